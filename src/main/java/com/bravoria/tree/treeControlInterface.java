package com.bravoria.tree;

/**
 * treeControlInterface is the tree that holds the nodes; NodeContext.getTree() returns it.
 */
public interface treeControlInterface {

    /**
     * Adds the nodes of a TCML answer ("" for none) under the node.
     */
    public void addChildren(TCDefaultMutableTreeNode node, String children);

    /**
     * Asks the server for the children of the node that has this context.
     * @return String the TCML answer
     */
    public String getChildren(NodeContext context);

    /**
     * Adds the children that arrived later, after a login, under the node of the artifactID.
     */
    public void updateNode(String artifactID, String children);
}
