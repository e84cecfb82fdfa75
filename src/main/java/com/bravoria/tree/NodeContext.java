package com.bravoria.tree;

import java.applet.Applet;
import java.util.Hashtable;

/**
 * The NodeContext class contains context information for the current node.
 */
public class NodeContext {
    private Hashtable elementList;
    private boolean initialized = false;
    int elementPos = -1;
    int elementCount = -1;

    private static treeControlInterface myTree;
    private static boolean hasApplet = false;
    private static Applet app = null;
    private static Hashtable startupParameters;


    /**
     * Stores the node's context table as returned; getElement fails if that table is null.
     */
    public NodeContext(tcmlNode node) {
        elementList = node.getContextData();
    }

        /**
         * This method returns the applet.
         * @return Applet
         */
        public Applet getApplet() {
            // Shared by every NodeContext; null until setApplet is called with a non-null applet.
            return app;
        }

        public String getElement(String name) {
            return(String)elementList.get(name);
        }

        public Object getStartupParameter(String key) {
            // Throws NullPointerException if setStartupParameters was never called or was given
            // null.
            return startupParameters.get(key);
        }

        /**
         * This method returns the tree.
         * @return treeControlInterface
         */
        public static treeControlInterface getTree() {
            return myTree;
        }

        /**
         * This method returns true if there is an applet.
         * @return boolean
         */
        public boolean hasApplet() {
            return hasApplet;
        }

        public static void putStartupParameter(String key, Object val) {
            // Silently drops the value when no startup table has been set, so callers get no
            // error.
            if(startupParameters != null)
                startupParameters.put(key, val);
        }

        /**
         * This method sets the applet.
         * @param a Applet
         */
        public static void setApplet( Applet a ) {
            app = a;
            // Once true, hasApplet stays true even if setApplet(null) is called later, while
            // getApplet then returns null.
            if(app != null)
                hasApplet = true;
        }


        /**
         * The table is held by reference, so later puts through putStartupParameter change the
         * caller's table.
         */
        public static void setStartupParameters(Hashtable sp) {
            startupParameters = sp;
        }


    /**
     * This method sets the tree.
     * @param tree treeControlInterface
     */
    public static void setTree( treeControlInterface tree ) {
        myTree = tree;
    }


}
