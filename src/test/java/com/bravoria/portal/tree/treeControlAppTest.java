/*
 * Checks the initial tree and the lazy loading of children. It covers the top nodes in the order
 * the server sent them, the renderer's icon choice, the options stored as startup parameters, one
 * request per node however often it is expanded, and leaves for childless nodes.
 */
package com.bravoria.portal.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bravoria.tree.NodeContext;
import com.bravoria.tree.TCDefaultMutableTreeNode;
import com.bravoria.tree.tcmlNode;
import com.bravoria.tree.treeControlUserObject;

public class treeControlAppTest {

    @BeforeClass
    public static void start() throws Exception {
        PortalFixture.start();
    }

    @Test
    public void startShowsTopNodesWithTheirIcons() throws Exception {
        List<String> shown = new ArrayList<String>();
        String[] icon = new String[3];
        PortalFixture.onEdt(() -> {
            Object root = PortalFixture.tree.getModel().getRoot();
            for (int i = 0; i < PortalFixture.tree.getModel().getChildCount(root); i++) {
                shown.add(PortalFixture.tree.getModel().getChild(root, i).toString());
            }
            TreePath path = PortalFixture.path("My pages");
            TCDefaultMutableTreeNode node = (TCDefaultMutableTreeNode)path.getLastPathComponent();
            // Called directly with expanded and leaf false, so the renderer must use getClosed,
            // and icon[0] equal to icon[1] shows it took the userobject's icon.
            JLabel rendered = (JLabel)PortalFixture.tree.getCellRenderer().getTreeCellRendererComponent(
                PortalFixture.tree, node, false, false, false, PortalFixture.tree.getRowForPath(path), false);
            icon[0] = ((ImageIcon)rendered.getIcon()).getDescription();
            icon[1] = ((ImageIcon)((treeControlUserObject)node.getUserObject()).getClosed()).getDescription();
            node = (TCDefaultMutableTreeNode)PortalFixture.path("Reports").getLastPathComponent();
            icon[2] = ((ImageIcon)((treeControlUserObject)node.getUserObject()).getClosed()).getDescription();
        });
        assertEquals(Arrays.asList("Reports", "Guides", "My pages", "Unsorted", "Finance", "Human Resources",
            "Help", "Search"), shown);
        assertEquals(icon[1], icon[0]);
        // My pages falls back to DefaultClosed.gif, while Reports has its own Folder.gif.
        assertTrue(icon[0], icon[0].endsWith("/portal/icons/DefaultClosed.gif"));
        assertTrue(icon[2], icon[2].endsWith("/portal/icons/Folder.gif"));
        // the tree options went into the startup parameters
        assertEquals("Portal", new NodeContext(new tcmlNode()).getStartupParameter("title"));
    }

    @Test
    public void expandingLoadsChildrenOnce() throws Exception {
        int mark = PortalFixture.mark();
        List<String> children = new ArrayList<String>();
        boolean[] leaf = new boolean[2];
        PortalFixture.onEdt(() -> {
            TreePath reports = PortalFixture.path("Reports");
            // The second expansion must not ask again, which the count of artifactID 10 requests
            // below checks.
            PortalFixture.tree.expandPath(reports);
            PortalFixture.tree.collapsePath(reports);
            PortalFixture.tree.expandPath(reports);
            for (int i = 0; i < PortalFixture.tree.getModel().getChildCount(reports.getLastPathComponent()); i++) {
                children.add(PortalFixture.tree.getModel().getChild(reports.getLastPathComponent(), i).toString());
            }
            PortalFixture.tree.expandPath(PortalFixture.path("Reports", "Archive"));
            PortalFixture.tree.expandPath(PortalFixture.path("Reports", "Sales"));
            PortalFixture.tree.expandPath(PortalFixture.path("Help"));
            // Sales and Help have no children after their expansion, so the model reports them as
            // leaves.
            leaf[0] = PortalFixture.tree.getModel().isLeaf(PortalFixture.path("Reports", "Sales").getLastPathComponent());
            leaf[1] = PortalFixture.tree.getModel().isLeaf(PortalFixture.path("Help").getLastPathComponent());
        });
        assertEquals(Arrays.asList("Sales", "Forecast", "Archive"), children);
        PortalFixture.path("Reports", "Archive", "2025");
        assertTrue("a childless node shows as a leaf", leaf[0] && leaf[1]);
        String requests = PortalFixture.printedSince(mark);
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one is
        // the number of matches.
        assertEquals(requests, 1, requests.split("getChildren&artifactID=10\\n", -1).length - 1);
        // Archive's context has a nodeID, so its request takes the two-argument form.
        assertTrue(requests, requests.contains("getChildren&artifactID=13&nodeID=2\n"));
        // Three getChildren requests in all for the five expansions.
        assertEquals(requests, 3, requests.split("operation=getChildren", -1).length - 1);
    }
}
