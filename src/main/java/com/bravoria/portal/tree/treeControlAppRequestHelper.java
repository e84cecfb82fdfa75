/*
 * Sends tree-servlet requests under path/tree, fetches icons from path/icons, and returns each
 * response as one trimmed string. initiateSession and requestOperation turn that text into a
 * boolean. When getChildren sees errors, it returns an empty string at once and starts a
 * getUserNamePassword thread. That thread shows the shared login frame, waits on SyncObj until
 * ready is set, retries the request with the static username and password, and passes the final
 * reply to the tree. The login frame, the credentials and the ready flag are static, so every
 * helper instance shares them.
 */
package com.bravoria.portal.tree;

import com.bravoria.tree.NodeContext;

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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * treeControlAppRequestHelper handles requests for Portal.
 */

public class treeControlAppRequestHelper
{
    private static final int LEAF= 0;
    private static final int EXPANDED= 1;
    private static final int COLLAPSED= 2;

    private String baseContext;
    private String iconBase;
    private Applet myApplet;
    /**
     * Static credentials filled in through username(String) and password(String); the login thread
     * reads them once per try.
     */
    public static String username;
    public static String password;
    /**
     * Set true through ready(boolean) to release the login thread, which resets it to false so the
     * next prompt waits again.
     */
    public static boolean ready = false;
    /**
     * A single login frame, created on the first failed request and reused for every later one.
     */
    private static UPFrame login = null;
    /**
     * The login thread waits on this monitor in timed slices, so a set ready flag is noticed
     * within ten seconds even without a notify.
     */
    public static final Object SyncObj = new Object();
    private static final Object syc = new Object();
    private getUserNamePassword loginManager;

    private java.awt.Component glassPane;

    private MouseAdapter ourMouseAdapter;

    public treeControlAppRequestHelper(String host, String port, String path, Applet myApplet)
    {
        baseContext= "http://" + host + ":" + port + path + "/tree";
        iconBase= "http://" + host + ":" + port + path + "/" + "icons";
        this.myApplet= myApplet;
        ourMouseAdapter= new MouseAdapter() {};
    }

    public void setGlassPane(java.awt.Component glass)
    {
        glassPane= glass;
    }
    
    public static void username(String u) {
       username = u;
       }
    public static void password(String p) {
       password = p;
       }
    public void ready(boolean r) {
       ready = r;
       }


   public boolean initiateSession(String password)
       throws MalformedURLException, IOException
   {
       URL url= new URL(baseContext + "/?operation=" + "initiate" + "&serverIOR=" +
                        password);
       String value= connect(url);
       // notok is tested first because it contains ok; an empty or unrecognised reply gives false.
       if(value.indexOf("notok") > -1) {
           return false;
       }
       else if(value.indexOf("ok") > -1) {
           return true;
       }
       else {
           return false;
       }
   }
    public Icon getIcon(String image)
    {
        ImageIcon imageIcon= null;
        try {
            URL iconURL= new URL(iconBase + "/" + image);
            // Only a positive content length yields an icon; a zero or unknown (-1) length, or any
            // URL or I/O error, returns null.
            if(iconURL.openConnection().getContentLength() > 0) {
                imageIcon= new ImageIcon(myApplet.getAppletContext().getImage(iconURL));
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return imageIcon;
    }

    public boolean requestOperation(String sessionID, String operationType, String operationID)
        throws MalformedURLException, IOException
    {
        URL url= new URL(baseContext + "/?operation=requestOperation" + "&sessionID=" +
                         sessionID + "&OperationType=" + operationType + "&operationID=" +
                         operationID);

        String value= connect(url);
        if(value.indexOf("notok") > -1) {
            return false;
        }
        else if(value.indexOf("ok") > -1) {
            return true;
        }
        else {
            return false;
        }
    }
    public String  getChildren(String artifactID)
        throws MalformedURLException, IOException
    {
        URL url= new URL(baseContext + "/?operation=getChildren" + "&artifactID=" +
                         artifactID);
        String value= connect(url);
        if (value.indexOf("errors") >= 0) {
            //the point product follows the last ':'
            System.out.println("Error Getting Children artifactID only");
            // Example: errors:login:Sales passes Sales as the point product; with no colon, pos is
            // -1 and the whole reply is passed.
            int pos = value.lastIndexOf(":");
            loginManager = new getUserNamePassword(this);
            loginManager.setOptions(baseContext + "/?operation=getChildren" + "&artifactID=" +
                         artifactID,value.substring(pos + 1, value.length()), this, artifactID);
            loginManager.start();
            // The caller receives an empty string now; the children arrive later, when the login
            // thread calls updateNode with its final reply.
            value = "";
            }
        return value;
    }
    public String  getChildren(String artifactID, String nodeID)
        throws MalformedURLException, IOException
    {
        URL url= new URL(baseContext + "/?operation=getChildren" + "&artifactID=" +
                         artifactID + "&nodeID=" + nodeID);
        String value= connect(url);
        if (value.indexOf("errors") >= 0) {
            //the point product follows the last ':'
            System.out.println("Error Getting Children artifactID and NodeID");
            int pos = value.lastIndexOf(":");
            loginManager = new getUserNamePassword(this);
            // The retry URL keeps nodeID, but the later tree update is keyed by artifactID only.
            loginManager.setOptions(baseContext + "/?operation=getChildren" + "&artifactID=" +
                         artifactID + "&nodeID=" + nodeID,value.substring(pos + 1, value.length()), this, artifactID);
            loginManager.start();
            value = "";
            }
        return value;
    }
    public String [] initialTree()
        throws MalformedURLException, IOException
    {
        URL url= new URL(baseContext + "/?operation=initialTree");
        URL url2= new URL(baseContext + "/?operation=initialTreeOptions");
        String tmp[]= new String[2];
        // The two requests run one after the other; index 0 holds the tree and index 1 its
        // options.
        tmp[0]= connect(url);
        tmp[1]= connect(url2);
        return tmp;
    }

    protected String connect(URL url) throws IOException
    {
        StringBuffer tmpBuf= new StringBuffer();
        URLConnection urlcon= url.openConnection();
        urlcon.setDoOutput(true);
        urlcon.setDefaultUseCaches(false);
        InputStream inputStream= urlcon.getInputStream();
        InputStreamReader inputStreamReader= new InputStreamReader(inputStream);
        BufferedReader bufReader= new BufferedReader(inputStreamReader);
        String line= bufReader.readLine();
        while(line != null)
        {
            // Lines are appended with no separator, so the reply loses its line breaks; only the
            // joined result is trimmed.
            tmpBuf.append(line);
            line= bufReader.readLine();
        }
        final String s= tmpBuf.toString();
        inputStream.close();
        inputStream= null;
        inputStreamReader.close();
        inputStreamReader= null;
        bufReader.close();
        bufReader= null;
        line= null;
        tmpBuf= null;
        url= null;
        urlcon= null;
        System.gc();
        return s.trim();
    }

  /**
   * Login retry worker. It keeps the retry URL, the point product shown in the login frame, and
   * val, the latest reply. val starts as error so that the loop runs at least once.
   */
  static class getUserNamePassword extends Thread {
     private String urlbase;
     private String pointProduct;
     private String val;
     private treeControlAppRequestHelper parent;
     private String artifactID;
     private final treeControlAppRequestHelper helper;

     getUserNamePassword(treeControlAppRequestHelper helper) {
        this.helper = helper;
        val = "error";
        }

     /**
      * Called before start; p becomes the login frame's agent, and artifactID names the node to
      * update on success.
      */
     public void setOptions(String base, String pp, treeControlAppRequestHelper p, String artifactID) {
        urlbase = base;
        pointProduct = pp;
        parent = p;
        this.artifactID = artifactID;
        }

      public void run(){
         boolean success = true;
         boolean firstTry = false;
         //put up the glass pane.
         setGlassPane(true);
         while (val.indexOf("error") >= 0){
             // After the first pass, a reply still containing error ends the loop as a failure
             // unless it also contains accessDenied or loginRequired, which prompt again. For
             // example, error:accessDenied asks again and error:timeout stops.
             if (firstTry == true && val.indexOf("accessDenied") < 0)
                if (val.indexOf("loginRequired") < 0){
                   success = false;
                   break;
                }
            firstTry = true;
            if (login == null) {
               login = new UPFrame("Login");
               login.init();
               login.setAgent(parent);
               }
            login.setPointProduct(pointProduct);
            login.pack();
            login.setVisible(true);
            synchronized(SyncObj){
               try {
                  // Waits in ten-second slices until ready is set; an interrupt ends the wait
                  // without setting it.
                  while ( !ready ){
                     SyncObj.wait(10000);
                  }
               } catch (InterruptedException ex) {
               }
            }
            ready = false;
            URL url;
            try {
               url = new URL(urlbase + "&username=" + URLEncoder.encode(username, StandardCharsets.UTF_8) +
                             "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
               } catch (MalformedURLException ex) {
                  success = false;
                  break;
               }
               // The credentials are cleared once they are in the retry URL, so the static fields
               // do not keep them between tries.
               username = "";
               password = "";
               try {
                  val = helper.connect(url);
                  } catch (IOException ex) {
                     success = false;
                     break;
                  }
               }
            // Every break leaves success false, so the tree is updated only after a reply without
            // error; the glass pane is taken down in both cases.
            if (success) {
               updateNode(artifactID);
            }
         //take down the glass pane
         setGlassPane(false);
         }


         public void updateNode(String artifactID){
            NodeContext.getTree().updateNode(artifactID, val);
         }




         /**
          * Uses the owning helper's glass pane and adapter, adding the wait cursor and the
          * listener that takes mouse events while the login runs and removing both afterwards.
          */
         private void setGlassPane(boolean flg){
            if(flg) {
               helper.glassPane.addMouseListener(helper.ourMouseAdapter);
               helper.glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
               helper.glassPane.setVisible(flg);
            } else {
               helper.glassPane.removeMouseListener(helper.ourMouseAdapter);
               helper.glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
               helper.glassPane.setVisible(flg);
            }
         }}

}
