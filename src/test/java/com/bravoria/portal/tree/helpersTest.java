/*
 * Exercises the request helpers against the running server by reading the printed lines after a
 * mark. It covers pageLoader's performOperation request and window, IconHolder's icon name
 * fallback and caching, and the session check of treeControlAppRequestHelper.
 */
package com.bravoria.portal.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.junit.BeforeClass;
import org.junit.Test;

import com.bravoria.dataTypes.nv_type;

public class helpersTest {
    private static String port;

    @BeforeClass
    public static void start() throws Exception {
        PortalFixture.start();
        port = String.valueOf(PortalFixture.server.getPort());
    }

    @Test
    public void loadPagePerformsTheOperationAndShowsItInTheFourthPairsFrame() throws Exception {
        int mark = PortalFixture.mark();
        new pageLoader(new treeControlAppPortalRequestHelper("localhost", port, "/portal", PortalFixture.applet))
            .loadPage(new nv_type[] {new nv_type("report", "12"), new nv_type("year", "2025"),
                new nv_type("format", "pdf"), new nv_type("frame", "main")});
        String printed = PortalFixture.printedSince(mark);
        assertTrue(printed, printed.contains("manager: performOperation report,12; year,2025; format,pdf; frame,main"));
        // Each pair becomes dataClipN=name,value with N counting from 0, DataCount gives the
        // number of pairs, and the window name main is the value of the frame pair.
        assertTrue(printed, printed.contains("JavaScript eval: open(\"http://localhost:" + port + "/portal/manager/"
            + "?operation=performOperation&dataClip0=report,12&dataClip1=year,2025&dataClip2=format,pdf"
            + "&dataClip3=frame,main&DataCount=4\",\"main\","));
    }

    @Test
    public void iconsFallBackFromStateToNameToDefaultAndAreAskedOnce() throws Exception {
        IconHolder icons = new IconHolder(new treeControlAppRequestHelper("localhost", port, "/portal", PortalFixture.applet));
        // The state suffix goes before .gif, with Leaf for a leaf. The first name is found here,
        // so nothing else is asked.
        assertEquals("FolderLeaf.gif", iconsAsked(icons, false, true, "Folder.gif"));
        assertEquals("ReportOpen.gif Report.gif", iconsAsked(icons, true, false, "Report.gif"));
        // A name the server lacks falls back from MissingClosed.gif to Missing.gif and then to the
        // default closed icon.
        assertEquals("MissingClosed.gif Missing.gif PortalDefaultArtifactClosed.gif",
            iconsAsked(icons, false, false, "Missing.gif"));
        // Asking again for the same state and name requests nothing, so the earlier result is
        // kept, while a new state of Folder.gif still asks anew.
        assertEquals("", iconsAsked(icons, false, true, "Folder.gif"));
        assertEquals("FolderClosed.gif Folder.gif", iconsAsked(icons, false, false, "Folder.gif"));
    }

    /** The icons asked of the server for this call, each once, in order. */
    private static String iconsAsked(IconHolder icons, boolean expanded, boolean leaf, String name) {
        int mark = PortalFixture.mark();
        Icon icon = icons.getIcon(expanded, leaf, name);
        assertNotNull(icon);
        StringBuffer asked = new StringBuffer();
        // Captures the icon path from each server request line, and indexOf drops names already
        // listed, so repeated requests count once.
        Matcher request = Pattern.compile("portal server: /portal/icons/(\\S+)").matcher(PortalFixture.printedSince(mark));
        while (request.find()) {
            if (asked.indexOf(request.group(1)) < 0) {
                asked.append(asked.length() == 0 ? "" : " ").append(request.group(1));
            }
        }
        return asked.toString();
    }

    /**
     * Operations are refused before a session and a session with another IOR is refused. Once the
     * session starts, only its own IOR gets operations through.
     */
    @Test
    public void sessionIsOkOnlyForTheServersIor() throws Exception {
        treeControlAppRequestHelper helper =
            new treeControlAppRequestHelper("localhost", port, "/portal", PortalFixture.applet);
        String ior = "IOR:000000000000portaltree";
        assertFalse(helper.requestOperation(ior, "report", "7"));
        assertFalse(helper.initiateSession("IOR:0000other"));
        assertTrue(helper.initiateSession(ior));
        assertTrue(helper.requestOperation(ior, "report", "7"));
        assertFalse(helper.requestOperation("IOR:0000other", "report", "7"));
    }
}
