package com.bravoria.tree;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * treeControlUserObject is the userobject of a Tree Node. Subclasses read their
 * data from myContext and override what they react to.
 */
public abstract class treeControlUserObject {
    protected NodeContext myContext;
    protected String name;

    /**
     * Called once the node's context is set.
     */
    public void initialize() {
    }

    /**
     * Asks the tree for the children of this node.
     * @return String the children as TCML
     */
    public String getChildren() {
        // Passes this node's context so the tree can read its artifactID and nodeID.
        return NodeContext.getTree().getChildren(myContext);
    }

    /**
     * Loads the children of the node into the tree.
     */
    public void willExpand(TreePath path, TreeExpansionEvent event)
        throws ExpandVetoException
    {
        // Runs before the node opens, so the children it adds show in this expansion. A "" answer
        // adds none. It never vetoes.
        NodeContext.getTree().addChildren((TCDefaultMutableTreeNode)path.getLastPathComponent(), getChildren());
    }

    public void willCollapse(TreePath path, TreeExpansionEvent event)
        throws ExpandVetoException
    {
    }

    public void doSelection() {
    }

    public void doDoubleClick(TreePath path) {
    }

    public void doPopup(MouseEvent e) {
    }

    public Icon getLeaf() {
        return null;
    }

    public Icon getOpen() {
        return null;
    }

    public Icon getClosed() {
        return null;
    }

    /**
     * The tree shows the node by its name.
     */
    public String toString() {
        // This is null when the TCML had no name attribute.
        return name;
    }
}
