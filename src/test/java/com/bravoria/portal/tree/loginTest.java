/*
 * Checks the login that expanding Finance opens: a UPFrame labelled with the node's name, with the
 * applet's glass pane shown under a wait cursor. A wrong password leaves the same frame up. The
 * right one lets the node's children arrive later and hides the glass pane. A second such node
 * reuses the same frame.
 */
package com.bravoria.portal.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

public class loginTest {

    @BeforeClass
    public static void start() throws Exception {
        PortalFixture.start();
    }

    @Test
    public void pointProductAsksForLoginUntilItIsRight() throws Exception {
        PortalFixture.onEdt(() -> PortalFixture.tree.expandPath(PortalFixture.path("Finance")));
        UPFrame login = shownLogin();
        assertEquals("Finance", PortalFixture.find(login.getContentPane(), JLabel.class).getText());
        assertTrue(PortalFixture.applet.getGlassPane().isVisible());
        assertEquals(Cursor.WAIT_CURSOR, PortalFixture.applet.getGlassPane().getCursor().getType());

        submit(login, "ann", "wrong");
        assertEquals(login, shownLogin());
        submit(login, "ann", "ledger");
        // The children arrive after the expansion has returned, so the test polls until the one
        // child is there.
        PortalFixture.waitUntil(() -> childCount("Finance") == 1);
        PortalFixture.path("Finance", "Ledger");
        PortalFixture.waitUntil(() -> !PortalFixture.applet.getGlassPane().isVisible());

        // a second point product asks again
        PortalFixture.onEdt(() -> PortalFixture.tree.expandPath(PortalFixture.path("Human Resources")));
        assertEquals("Human Resources", PortalFixture.find(shownLogin().getContentPane(), JLabel.class).getText());
        // A password containing '&' must still log in.
        submit(login, "bob", "people&co");
        PortalFixture.waitUntil(() -> childCount("Human Resources") == 1);
        PortalFixture.path("Human Resources", "Staff");
        assertFalse(login.isVisible());
    }

    private static UPFrame shownLogin() throws Exception {
        UPFrame[] shown = new UPFrame[1];
        // Each poll scans every frame and keeps the last visible UPFrame, and the one-element
        // array lets the lambda set it.
        PortalFixture.waitUntil(() -> {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof UPFrame && frame.isVisible()) {
                    shown[0] = (UPFrame)frame;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    private static void submit(UPFrame login, String username, String password) throws Exception {
        PortalFixture.onEdt(() -> {
            PortalFixture.find(login.getContentPane(), JTextField.class).setText(username);
            PortalFixture.find(login.getContentPane(), JPasswordField.class).setText(password);
            PortalFixture.find(login.getContentPane(), JButton.class).doClick();
        });
    }

    private static int childCount(String name) {
        int[] count = new int[1];
        try {
            // The count is read on the event dispatch thread, and checked exceptions become
            // AssertionError because a BooleanSupplier cannot throw them.
            PortalFixture.onEdt(() -> count[0] = ((TreeNode)PortalFixture.path(name).getLastPathComponent()).getChildCount());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return count[0];
    }
}
