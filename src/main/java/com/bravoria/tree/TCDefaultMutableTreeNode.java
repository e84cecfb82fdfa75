/*
 * Swing tree node that takes a unique, rising ID from a counter shared by all instances, and
 * reports one child until initialize is called, even with no children added.
 */
package com.bravoria.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class TCDefaultMutableTreeNode
        extends DefaultMutableTreeNode {

    private boolean initialized = false;

    private static Object syncObj = new Object();
    /**
     * Pre-incremented, so the first node created gets ID 124.
     */
    private static long startInternal = 123;
    private long internalID;

    public TCDefaultMutableTreeNode() {
        super();

        // The shared lock keeps nodes built on different threads from getting the same ID.
        synchronized(syncObj) {
            internalID = ++startInternal;
        }
    }

    public TCDefaultMutableTreeNode(Object userObject) {
        super(userObject);

        synchronized(syncObj) {
            internalID = ++startInternal;
        }
    }

    public TCDefaultMutableTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);

        synchronized(syncObj) {
            internalID = ++startInternal;
        }
    }

    public int getChildCount() {
        if(initialized)
            return super.getChildCount();
        else
            // return something not 0 in order to force expansion box
            return 1;
    }


    /**
     * There is no reset, so getChildCount reports the real count from here on.
     */
    public void initialize() {
        initialized = true;
    }

    public long internalID() {
        return(internalID);
    }

}
