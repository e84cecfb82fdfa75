/*
 * Checks what selecting nodes, a double click and a popup press print: the server's manager lines
 * and the JavaScript the browser is asked to run. start expands Reports, Guides and My pages once
 * so that their children exist for path lookups.
 */
package com.bravoria.portal.tree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bravoria.tree.TCDefaultMutableTreeNode;
import com.bravoria.tree.tcmlNode;
import com.bravoria.tree.treeControlUserObject;

public class selectionTest {
    private static String server;

    @BeforeClass
    public static void start() throws Exception {
        PortalFixture.start();
        server = "http://localhost:" + PortalFixture.server.getPort() + "/portal/";
        PortalFixture.onEdt(() -> {
            PortalFixture.tree.expandPath(PortalFixture.path("Reports"));
            PortalFixture.tree.expandPath(PortalFixture.path("Guides"));
            PortalFixture.tree.expandPath(PortalFixture.path("My pages"));
        });
    }

    private static String select(String... names) throws Exception {
        int mark = PortalFixture.mark();
        PortalFixture.onEdt(() -> {
            // Clearing first makes selecting the already selected node fire a new added path,
            // which valueChanged needs before it acts.
            PortalFixture.tree.clearSelection();
            PortalFixture.tree.setSelectionPath(PortalFixture.path(names));
        });
        return PortalFixture.printedSince(mark);
    }

    @Test
    public void selectingNodesOpensTheirPages() throws Exception {
        String printed = select("Reports", "Sales");
        // Sales sends operation same with its artifactID 11 and template, then opens the resulting
        // page in the main window.
        assertTrue(printed, printed.contains("manager: same artifactID=11 templateID=report.htm"));
        assertTrue(printed, printed.contains("JavaScript eval: open(\"" + server
            + "manager/?operation=same&artifactID=11&templateID=report.htm\",\"main\","));

        printed = select("Reports", "Forecast");
        // Forecast opens the same kind of page, but in a window whose name is only digits, so a
        // regex is used.
        assertTrue(printed, printed.matches("(?s).*JavaScript eval: open\\(\"" + server
            + "manager/\\?operation=same&artifactID=12&templateID=report.htm\",\"\\d+\",.*"));

        printed = select("Guides", "Getting started");
        // The Guides child and My pages open addresses built from the server base, not manager
        // requests.
        assertTrue(printed, printed.contains("JavaScript eval: open(\"" + server + "guides/start.htm\",\"main\","));

        printed = select("My pages");
        assertTrue(printed, printed.contains("JavaScript eval: open(\"" + server + "local/index.htm\",\"main\","));
    }

    @Test
    public void parentLabelAndUntypedNodesLoadNothing() throws Exception {
        // The three selections together must print neither a manager request nor any JavaScript.
        // The Sales check after them shows that selection itself still works.
        String printed = select("Reports", "Archive") + select("Guides") + select("Unsorted");
        assertFalse(printed, printed.contains("manager"));
        assertFalse(printed, printed.contains("JavaScript"));
        assertTrue(select("Reports", "Sales").contains("JavaScript eval"));
    }

    @Test
    public void helpAndSearchNodesReachThePage() throws Exception {
        String printed = select("Help");
        assertTrue(printed, printed.contains("JavaScript call: window.top.frames.button.openHelp()"));
        printed = select("Search");
        // Search opens the relative search.htm in the search_page window.
        assertTrue(printed, printed.contains("JavaScript eval: open(\"search.htm\",\"search_page\","));

        int mark = PortalFixture.mark();
        treeControlUserObject help = (treeControlUserObject)
            ((TCDefaultMutableTreeNode)PortalFixture.path("Help").getLastPathComponent()).getUserObject();
        assertNotNull(help.getLeaf());
        // A Help node whose image the server lacks gets no leaf icon, though the icon was
        // requested.
        treeControlUserObject missing = ((tcmlNode)tcmlNode.parse(
            "<node name=\"Help\" class=\"com.bravoria.portal.tree.portalHelpUserObject\" image=\"Missing.gif\"/>")
            .elementAt(0)).createUserObject();
        assertNull(missing.getLeaf());
        assertTrue(PortalFixture.printedSince(mark).contains("/portal/icons/Missing.gif"));
    }

    @Test
    public void doubleClickAndPopupArePrinted() throws Exception {
        int mark = PortalFixture.mark();
        PortalFixture.onEdt(() -> {
            Rectangle reports = PortalFixture.tree.getPathBounds(PortalFixture.path("Reports"));
            // A MOUSE_CLICKED with click count 2 just inside the Reports row reaches mouseClicked
            // and so doDoubleClick.
            PortalFixture.tree.dispatchEvent(new MouseEvent(PortalFixture.tree, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, reports.x + 4, reports.y + 4, 2, false, MouseEvent.BUTTON1));
            Rectangle local = PortalFixture.tree.getPathBounds(PortalFixture.path("My pages"));
            // A press flagged as popup trigger reaches popup through mousePressed and so the
            // doPopup of the My pages userobject.
            PortalFixture.tree.dispatchEvent(new MouseEvent(PortalFixture.tree, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, local.x + 4, local.y + 4, 1, true,
                MouseEvent.BUTTON3));
        });
        String printed = PortalFixture.printedSince(mark);
        assertTrue(printed, printed.contains("Reports DoubleClick requested"));
        assertTrue(printed, printed.contains("My pages Popup requested"));
    }
}
