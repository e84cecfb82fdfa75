/*
 * Shows server-supplied nodes as a lazily filled JTree in a Swing applet and passes the tree's
 * events to each node's treeControlUserObject. init registers the applet with NodeContext and asks
 * the request helper for the initial answer. answer[1] holds options that become startup
 * parameters, and answer[0] holds the TCML of the top nodes. Expanding a node calls its
 * userobject's willExpand, whose default calls getChildren and hands the answer to addChildren.
 * Nodes with an artifactID are kept so that updateNode can fill them later.
 */
package com.bravoria.portal.tree;

import com.bravoria.tree.NodeContext;
import com.bravoria.tree.TCDefaultMutableTreeNode;
import com.bravoria.tree.tcmlNode;
import com.bravoria.tree.treeControlInterface;
import com.bravoria.tree.treeControlUserObject;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * treeControlApp is the applet that shows the portal's artifacts as a tree.
 * It loads the initial tree from the portal server and hands the tree's
 * events to the userobjects of the nodes.
 */

public class treeControlApp extends JApplet
    implements treeControlInterface, TreeWillExpandListener, TreeSelectionListener
{
    private treeControlAppRequestHelper myRequester;
    private TCDefaultMutableTreeNode root= new TCDefaultMutableTreeNode();
    private DefaultTreeModel model= new DefaultTreeModel(root);
    private JTree tree;
    /**
     * The nodes by artifactID, for children that arrive after a login.
     */
    private Hashtable artifactNodes= new Hashtable();

    /**
     * NodeContext is filled before the initial request, and the options are stored before
     * addChildren builds the top nodes, so each userobject created there already finds them among
     * the startup parameters.
     */
    public void init()
    {
        String host= getParameter("host");
        String port= getParameter("port");
        String path= getParameter("path");
        // All three parameters must be present, because Hashtable.put throws NullPointerException
        // on the null that getParameter gives for a missing one.
        Hashtable parameters= new Hashtable();
        parameters.put("host", host);
        parameters.put("port", port);
        parameters.put("path", path);
        NodeContext.setApplet(this);
        NodeContext.setStartupParameters(parameters);
        NodeContext.setTree(this);
        myRequester= new treeControlAppRequestHelper(host, port, path, this);
        myRequester.setGlassPane(getGlassPane());
        try {
            String answer[]= myRequester.initialTree();
            // the options are name=value pairs joined by '&'
            StringTokenizer options= new StringTokenizer(answer[1], "&");
            // A value is everything after the first '=', so "title=Portal" stores title -> Portal
            // and "a=b=c" stores a -> "b=c". An empty option string adds nothing. A token with no
            // '=' makes substring(0, -1) throw, and the IOException catch does not take that.
            while(options.hasMoreTokens()) {
                String option= options.nextToken();
                int pos= option.indexOf("=");
                NodeContext.putStartupParameter(option.substring(0, pos), option.substring(pos + 1));
            }
            addChildren(root, answer[0]);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        tree= new JTree(model);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addTreeWillExpandListener(this);
        tree.addTreeSelectionListener(this);
        // Popup triggers are checked on both press and release because platforms differ in which
        // of the two is the trigger.
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                popup(e);
            }
            public void mouseReleased(MouseEvent e)
            {
                popup(e);
            }
            public void mouseClicked(MouseEvent e)
            {
                TreePath path= tree.getPathForLocation(e.getX(), e.getY());
                if(path != null && e.getClickCount() == 2) {
                    userObject(path).doDoubleClick(path);
                }
            }
        });
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                Object userObject= ((TCDefaultMutableTreeNode)value).getUserObject();
                if(userObject instanceof treeControlUserObject) {
                    treeControlUserObject node= (treeControlUserObject)userObject;
                    // Leaf wins over expanded: a leaf uses getLeaf, an expanded inner node uses
                    // getOpen, and any other node uses getClosed.
                    Icon icon= leaf ? node.getLeaf() : expanded ? node.getOpen() : node.getClosed();
                    if(icon != null) {
                        setIcon(icon);
                    }
                }
                return this;
            }
        });
        getContentPane().add(new JScrollPane(tree));
    }

    /**
     * Adds the nodes of a TCML answer under the node and marks the node's
     * children as loaded, so that a node without children shows as a leaf.
     */
    public void addChildren(TCDefaultMutableTreeNode node, String children)
    {
        // The node is marked before parsing, so it counts as loaded even when the answer is "" or
        // fails to parse.
        node.initialize();
        try {
            // A parse error adds nothing, and an error while creating one userobject ends the
            // loop, keeping the children added before it.
            Vector nodes= tcmlNode.parse(children);
            for(int i= 0; i < nodes.size(); i++) {
                tcmlNode child= (tcmlNode)nodes.elementAt(i);
                TCDefaultMutableTreeNode childNode= new TCDefaultMutableTreeNode(child.createUserObject());
                node.add(childNode);
                // Only children with an artifactID can be reached by updateNode, and a later node
                // with the same artifactID replaces the earlier one.
                Object artifactID= child.getContextData().get("artifactID");
                if(artifactID != null) {
                    artifactNodes.put(artifactID, childNode);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        model.nodeStructureChanged(node);
    }

    /**
     * A context without a nodeID selects the one-argument request: the tests see artifactID 10
     * alone, but artifactID 13 with nodeID 2. A failed request gives "", which addChildren turns
     * into a loaded node with no children.
     */
    public String getChildren(NodeContext context)
    {
        String artifactID= context.getElement("artifactID");
        String nodeID= context.getElement("nodeID");
        try {
            if(nodeID == null) {
                return myRequester.getChildren(artifactID);
            }
            return myRequester.getChildren(artifactID, nodeID);
        }
        catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The lookup and addChildren run later on the event dispatch thread, as Swing model changes
     * must, so this method returns at once. The artifactID must belong to a node registered by
     * addChildren, or the lookup gives null.
     */
    public void updateNode(final String artifactID, final String children)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                addChildren((TCDefaultMutableTreeNode)artifactNodes.get(artifactID), children);
            }
        });
    }

    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
    {
        userObject(event.getPath()).willExpand(event.getPath(), event);
    }

    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
    {
        userObject(event.getPath()).willCollapse(event.getPath(), event);
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        // Only a newly selected path acts, and a path leaving the selection is ignored.
        if(e.isAddedPath()) {
            userObject(e.getPath()).doSelection();
        }
    }

    private void popup(MouseEvent e)
    {
        TreePath path= tree.getPathForLocation(e.getX(), e.getY());
        if(path != null && e.isPopupTrigger()) {
            userObject(path).doPopup(e);
        }
    }

    private treeControlUserObject userObject(TreePath path)
    {
        return (treeControlUserObject)((TCDefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    }
}
