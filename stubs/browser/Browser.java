package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * Stand-in for the web browser that hosts the applet: it creates the applet class it is given,
 * hands it the parameters host, port and path of its page http://host:port{path}/tree.html (the
 * document base; its folder is the code base), loads the images it asks for, shows it in a window
 * and starts it.
 *
 * Usage: browser.Browser appletClass host port path
 */
public class Browser implements AppletStub, AppletContext {
    private final Applet applet;
    private final Hashtable parameters = new Hashtable();
    private final URL base;
    private final URL page;

    private Browser(Applet applet, String host, String port, String path) throws Exception {
        this.applet = applet;
        parameters.put("host", host);
        parameters.put("port", port);
        parameters.put("path", path);
        base = new URL("http://" + host + ":" + port + path + "/");
        page = new URL(base, "tree.html");
    }

    public static Applet open(String appletClass, String host, String port, String path) throws Exception {
        Applet applet = (Applet)Class.forName(appletClass).getDeclaredConstructor().newInstance();
        Browser browser = new Browser(applet, host, port, path);
        applet.setStub(browser);
        JFrame window = new JFrame(browser.page.toString());
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.getContentPane().add(applet);
        window.setSize(360, 520);
        applet.init();
        window.setVisible(true);
        applet.start();
        return applet;
    }

    public static void main(String[] args) throws Exception {
        open(args[0], args[1], args[2], args[3]);
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        return base;
    }

    public String getParameter(String name) {
        return (String)parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    /**
     * Ignored here, so the window stays 360 by 520 whatever size the applet asks for.
     */
    public void appletResize(int width, int height) {
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().createImage(url);
    }

    /**
     * Always null in this stub, where a real AppletContext returns a playable clip.
     */
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return Collections.enumeration(Collections.singleton(applet));
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    /**
     * Only prints, where a browser would show the document in the target frame.
     */
    public void showDocument(URL url, String target) {
        System.out.println("browser: show " + url + " in " + target);
    }

    public void showStatus(String status) {
        System.out.println("browser status: " + status);
    }

    /**
     * Streams are dropped here, so getStream always gives null, where a browser keeps them by key.
     */
    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return Collections.emptyIterator();
    }
}
