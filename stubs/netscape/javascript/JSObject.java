package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's Java-to-JavaScript bridge (part of the browser that hosts the
 * applet): there is no web page here, so it prints what the page is asked to do.
 */
public class JSObject {
    private final String path;

    private JSObject(String path) {
        this.path = path;
    }

    /**
     * The window of the page that holds the applet.
     */
    public static JSObject getWindow(Applet applet) {
        return new JSObject("window");
    }

    public Object getMember(String name) {
        return new JSObject(path + "." + name);
    }

    /**
     * Only prints and returns null; the real bridge runs the function.
     */
    public Object call(String function, Object[] args) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; args != null && i < args.length; i++) {
            buf.append(i == 0 ? "" : ", ").append(args[i]);
        }
        System.out.println("JavaScript call: " + path + "." + function + "(" + buf + ")");
        return null;
    }

    public Object eval(String script) {
        System.out.println("JavaScript eval: " + script);
        return null;
    }
}
