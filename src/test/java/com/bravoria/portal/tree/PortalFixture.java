/*
 * Starts one PortalServer and one treeControlApp, opened through Browser, for all the tests in a
 * JVM, and copies everything written to System.out into a buffer. Tests take a mark, act, then
 * read the text printed since the mark, such as the server's request lines and the printed
 * JavaScript. The helpers run code on the event dispatch thread, poll a condition and find nodes
 * by name.
 */
package com.bravoria.portal.tree;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import browser.Browser;
import portal.PortalServer;

/**
 * Starts the portal server stand-in and treeControlApp in the browser stand-in, as the README's
 * start does, and keeps all that is printed.
 */
class PortalFixture {
    /**
     * The buffer is never cleared, and marks are byte offsets into it. It is locked because output
     * can come from more than one thread.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static PortalServer server;
    static treeControlApp applet;
    static JTree tree;

    static synchronized void start() throws Exception {
        // Every test class calls start, but only the first call does the work and the rest reuse
        // its server and applet.
        if (applet != null) {
            return;
        }
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                // Single bytes go through the array form, so both paths share the lock and reach
                // the buffer and the console alike.
                write(new byte[] {(byte)b}, 0, 1);
            }
            public void write(byte[] b, int off, int len) {
                synchronized (printed) {
                    printed.write(b, off, len);
                }
                console.write(b, off, len);
            }
        }, true));
        server = new PortalServer(0, "/portal");
        applet = (treeControlApp)Browser.open(treeControlApp.class.getName(), "localhost",
            String.valueOf(server.getPort()), "/portal");
        tree = find(applet, JTree.class);
    }

    /** Where the printed text ends now, for printedSince. */
    static int mark() {
        synchronized (printed) {
            return printed.size();
        }
    }

    static String printedSince(int mark) {
        synchronized (printed) {
            return printed.toString().substring(mark);
        }
    }

    static void onEdt(Runnable run) throws Exception {
        SwingUtilities.invokeAndWait(run);
    }

    static void waitUntil(BooleanSupplier condition) throws Exception {
        // Up to 200 checks 50 ms apart, about ten seconds, plus one final check before failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The path of the tree's nodes with these names, from the top. */
    static TreePath path(String... names) {
        TreeNode node = (TreeNode)tree.getModel().getRoot();
        TreePath path = new TreePath(node);
        for (String name : names) {
            TreeNode next = null;
            for (int i = 0; i < node.getChildCount() && next == null; i++) {
                // Names match each child's toString, and the first match wins when names repeat.
                if (name.equals(node.getChildAt(i).toString())) {
                    next = node.getChildAt(i);
                }
            }
            if (next == null) {
                throw new AssertionError("no node " + name + " under " + node);
            }
            node = next;
            path = path.pathByAddingChild(node);
        }
        return path;
    }

    static <T> T find(Container container, Class<T> type) {
        // Search is depth-first: a component is tested before its children, and null means none
        // was found.
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container)component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
