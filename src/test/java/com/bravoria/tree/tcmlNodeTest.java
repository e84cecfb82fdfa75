/*
 * Checks tcmlNode.parse and createUserObject with no applet running, and sets the startup
 * parameters before any userobject is made.
 */
package com.bravoria.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import com.bravoria.portal.tree.portalHelpUserObject;
import com.bravoria.portal.tree.portalTreeControlUserObject;

public class tcmlNodeTest {

    @Test
    public void answerGivesUserObjectsWithNamesAndContext() throws Exception {
        Hashtable parameters = new Hashtable();
        parameters.put("host", "localhost");
        parameters.put("port", "8080");
        parameters.put("path", "/portal");
        NodeContext.setStartupParameters(parameters);

        // Two top-level elements give two nodes. Entities in attributes are decoded, so the name
        // reads Reports & Plans and the image reads <!--image.
        Vector nodes = tcmlNode.parse(
            "<node name=\"Reports &amp; Plans\" class=\"com.bravoria.portal.tree.portalTreeControlUserObject\""
            + " artifactID=\"10\" nodeType=\"portal\" image=\"&lt;!--image\"/>"
            + "<node name=\"Help\" class=\"com.bravoria.portal.tree.portalHelpUserObject\" image=\"Help.gif\"/>");
        assertEquals(2, nodes.size());

        treeControlUserObject reports = ((tcmlNode)nodes.elementAt(0)).createUserObject();
        treeControlUserObject help = ((tcmlNode)nodes.elementAt(1)).createUserObject();
        assertEquals(portalTreeControlUserObject.class, reports.getClass());
        assertEquals(portalHelpUserObject.class, help.getClass());
        assertEquals("Reports & Plans", reports.toString());
        assertEquals("Help", help.toString());
        // Attributes other than name and class become context elements, name and class are
        // removed, and an attribute not given reads null.
        assertEquals("10", reports.myContext.getElement("artifactID"));
        assertEquals("portal", reports.myContext.getElement("nodeType"));
        assertEquals("<!--image", reports.myContext.getElement("image"));
        assertEquals("Help.gif", help.myContext.getElement("image"));
        assertNull(help.myContext.getElement("artifactID"));
        assertNull(reports.myContext.getElement("frame"));

        // The private frame field is read by reflection, and with no frame attribute it is main.
        Field frame = portalTreeControlUserObject.class.getDeclaredField("frame");
        frame.setAccessible(true);
        assertEquals("main", frame.get(reports));
    }
}
