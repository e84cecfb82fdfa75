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
        String[] icon = new String[2];
        PortalFixture.onEdt(() -> {
            for (int row = 0; row < PortalFixture.tree.getRowCount(); row++) {
                shown.add(PortalFixture.tree.getPathForRow(row).getLastPathComponent().toString());
            }
            TreePath path = PortalFixture.path("My pages");
            TCDefaultMutableTreeNode node = (TCDefaultMutableTreeNode)path.getLastPathComponent();
            JLabel rendered = (JLabel)PortalFixture.tree.getCellRenderer().getTreeCellRendererComponent(
                PortalFixture.tree, node, false, false, false, PortalFixture.tree.getRowForPath(path), false);
            icon[0] = ((ImageIcon)rendered.getIcon()).getDescription();
            icon[1] = ((ImageIcon)((treeControlUserObject)node.getUserObject()).getClosed()).getDescription();
        });
        assertEquals(Arrays.asList("Reports", "Guides", "My pages", "Unsorted", "Finance", "Human Resources",
            "Help", "Search"), shown);
        assertEquals(icon[1], icon[0]);
        assertTrue(icon[0], icon[0].endsWith("/portal/icons/DefaultClosed.gif"));
        // the tree options went into the startup parameters
        assertEquals("Portal", new NodeContext(new tcmlNode()).getStartupParameter("title"));
    }
}
