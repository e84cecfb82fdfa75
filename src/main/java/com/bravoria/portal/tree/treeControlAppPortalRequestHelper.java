/*
 * Builds requests to the portal server's manager context and opens their results in browser
 * windows through the applet's JavaScript bridge. requestPage and requestOperation first send the
 * request with connect, which reads only the first response line, and then pass the same URL to
 * display. showPage and showLocalPage skip the request and only call display. Every path that
 * opens a window runs window.open through the applet.
 */
package com.bravoria.portal.tree;

import com.bravoria.dataTypes.nv_type;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import netscape.javascript.JSObject;

/**
 * treeControlAppPortalRequestHelper handles requests for Portal.
 */

public class treeControlAppPortalRequestHelper
{
    private String baseContext;
    private Applet myApplet;
    private static java.awt.Component glassPane;

    private MouseAdapter ourMouseAdapter;

    public treeControlAppPortalRequestHelper(String host, String port, String path, Applet myApplet)
    {
        baseContext= "http://" + host + ":" + port + path + "/manager";
        this.myApplet= myApplet;
        // An empty adapter; adding it to the glass pane makes the pane receive mouse events, so
        // clicks do not reach the components beneath it.
        ourMouseAdapter= new MouseAdapter() {};
    }

    public static void setGlassPane(java.awt.Component glass)
    {
        glassPane= glass;
    }
    public void requestPage(String operation, String artifactID, String templateID, String frame)
        throws MalformedURLException, IOException
    {
        URL url= new URL(baseContext + "/?operation=" + operation + "&artifactID=" +
                         artifactID + "&templateID=" + templateID);
        // connect runs before display, so a failed request throws IOException out of this method
        // and no window opens.
        connect(url);
        try {
        display(frame, baseContext + "/?operation=" + operation + "&artifactID=" + artifactID + "&templateID=" + templateID);
        } catch (Exception e){
           System.out.println(e);
        }

    }
    /**
     * Opens url with window.open via JSObject. Backslashes are doubled before quotes are escaped,
     * because the reverse order would also double the backslash just added before each quote; a"b
     * becomes a\"b.
     */
    private void display(String frame, String url) throws Exception {
       // the url is placed inside a JavaScript string literal
       url = url.replace("\\", "\\\\").replace("\"", "\\\"");
       if (frame.equals("main")){
      	JSObject myJSO = JSObject.getWindow(myApplet);
												String command = new StringBuffer("open(\"").append(url).append("\",\"").append("main").append("\",\"toolbar=yes,directories=yes,menubar=yes,scrollbars=auto,resizable=yes\")").toString();
												myJSO.eval(command);
											
      		} else {
      			// Any frame other than main is replaced by the current time in milliseconds, so
      			// each such call opens a new window instead of reusing a named one.
      			String newFrame = new StringBuffer("").append(System.currentTimeMillis()).toString();
      	JSObject myJSO = JSObject.getWindow(myApplet);
												String command = new StringBuffer("open(\"").append(url).append("\",\"").append(newFrame).append("\",\"toolbar=yes,directories=yes,menubar=yes,scrollbars=auto,resizable=yes\")").toString();
												myJSO.eval(command);
												
      			}
    }
    public void requestOperation(String operation, nv_type[] dataClips) throws MalformedURLException, IOException
    {
        int length= dataClips.length;
        StringBuffer buf= new StringBuffer(baseContext);
        buf.append("/?operation=");
        buf.append(operation);
        // Example: operation x with clips (a,1) and (b,2) builds
        // /?operation=x&dataClip0=a,1&dataClip1=b,2&DataCount=2.
        for(int i= 0; i < length; i++) {
            buf.append("&dataClip");
            buf.append(i);
            buf.append("=");
            buf.append(dataClips[i].name);
            buf.append(",");
            buf.append(dataClips[i].value);
        }
        buf.append("&DataCount=");
        buf.append(length);
        URL url= new URL(buf.toString());
        connect(url);
        try {
        // The fourth clip's value is used as the frame name, so callers pass at least four clips.
        display(dataClips[3].value, buf.toString());
        } catch (Exception e) {
           System.out.println(e);
        }
    }

    public void showPage(String url, String frame) throws MalformedURLException, IOException
    {
       if (url.indexOf("http://") < 0)
          url = baseContext.substring(0, baseContext.lastIndexOf("/")) + url;
        URL realURL= new URL(url);
        try {
        display(frame, url);
        } catch (Exception e) {
           System.out.println(e);
        }
    }
   
    
    public void showLocalPage(String page, String frame) throws MalformedURLException, IOException
    {
       System.out.println("in local page***********");
       URL codeBase = myApplet.getCodeBase();
       // page is resolved against the applet's code base.
       URL theURL = new URL(codeBase, page);
       String url = theURL.toString();
       System.out.println("local url is:" + url);
       System.out.println("frame is:" + frame);
        try {
        display(frame, url);
        } catch (Exception e) {
           System.out.println(e);
        }
    }

    /*
     * Sends the request and reads only the first line of the response.
     */
    private void connect(URL url) throws IOException
    {
        URLConnection urlcon= url.openConnection();
        urlcon.setDoOutput(true);
        urlcon.setDefaultUseCaches(false);
        InputStream inputStream= urlcon.getInputStream();
        InputStreamReader inputStreamReader= new InputStreamReader(inputStream);
        BufferedReader bufReader= new BufferedReader(inputStreamReader);
        String line= bufReader.readLine();
        inputStream.close();
        inputStream= null;
        inputStreamReader.close();
        inputStreamReader= null;
        bufReader.close();
        bufReader= null;
        line= null;
        urlcon= null;
        url= null;
        System.gc();
    }
    private void setGlassPane(boolean flg){
        if(flg) {
            glassPane.addMouseListener(ourMouseAdapter);
            glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            glassPane.setVisible(flg);
        } else {
            glassPane.removeMouseListener(ourMouseAdapter);
            glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            glassPane.setVisible(flg);
        }
    }

}
