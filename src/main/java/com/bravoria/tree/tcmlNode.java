package com.bravoria.tree;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * tcmlNode is one node of a TCML answer: an element whose name and class
 * attributes name the node and its userobject, and whose other attributes
 * are the node's context data.
 */
public class tcmlNode {
    private String name;
    private String className;
    private Hashtable contextData = new Hashtable();

    /**
     * Parses a TCML answer, a run of elements, into its nodes.
     * @return Vector of tcmlNode
     */
    public static Vector parse(String tcml) throws Exception {
        Vector nodes = new Vector();
        // Wrapping in <tcml> turns a run of sibling elements into one well-formed document. The
        // parser decodes entities such as &amp;.
        Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
            new InputSource(new StringReader("<tcml>" + tcml + "</tcml>"))).getDocumentElement();
        for (Node child = top.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Text between the elements is skipped.
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                tcmlNode node = new tcmlNode();
                NamedNodeMap attributes = child.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    Node attribute = attributes.item(i);
                    node.contextData.put(attribute.getNodeName(), attribute.getNodeValue());
                }
                // name and class are removed, so contextData keeps only the other attributes. If
                // either attribute is missing, its field is null.
                node.name = (String)node.contextData.remove("name");
                node.className = (String)node.contextData.remove("class");
                nodes.addElement(node);
            }
        }
        return nodes;
    }

    public Hashtable getContextData() {
        return contextData;
    }

    /**
     * Makes the userobject of the class the node names, with its name and
     * context, and initializes it.
     */
    public treeControlUserObject createUserObject() throws Exception {
        treeControlUserObject userObject =
            (treeControlUserObject)Class.forName(className).getDeclaredConstructor().newInstance();
        userObject.name = name;
        userObject.myContext = new NodeContext(this);
        // The name and context are set first, so initialize can read them.
        userObject.initialize();
        return userObject;
    }
}
