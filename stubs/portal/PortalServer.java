package portal;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the portal server, which is not part of this project. It listens on this machine
 * only and answers the applet from the data file stubs/portal/portal.xml:
 * {path}/tree/?operation=initialTree, initialTreeOptions, getChildren (with the point products'
 * logins), initiate and requestOperation; {path}/manager/?operation=... with one line naming
 * what it was asked; {path}/icons/NAME with the placeholder GIFs of stubs/portal/icons.
 * It prints every request it gets.
 *
 * Usage: portal.PortalServer port path
 */
public class PortalServer {
    private static final File DATA = new File("stubs/portal");

    private final Element portal;
    /** Point products that a right username and password opened. */
    private final HashSet openProducts = new HashSet();
    /** IORs that were initiated as sessions. */
    private final HashSet sessions = new HashSet();
    private final HttpServer server;

    public PortalServer(int port, String path) throws Exception {
        portal = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File(DATA, "portal.xml")).getDocumentElement();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path + "/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            System.out.println("portal server: " + uri);
            String part = exchange.getRequestURI().getPath().substring(path.length());
            Hashtable query = query(exchange.getRequestURI().getRawQuery());
            if (part.startsWith("/icons/")) {
                File icon = new File(DATA, "icons/" + part.substring("/icons/".length()));
                send(exchange, icon.isFile() ? Files.readAllBytes(icon.toPath()) : null);
            } else if (part.equals("/tree/")) {
                send(exchange, bytes(tree(query)));
            } else if (part.equals("/manager/")) {
                send(exchange, bytes(manager(query)));
            } else {
                send(exchange, null);
            }
        });
        server.start();
    }

    public static void main(String[] args) throws Exception {
        new PortalServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("portal server: listening on localhost:" + args[0] + args[1]);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private synchronized String tree(Hashtable query) {
        String operation = (String)query.get("operation");
        if ("initialTree".equals(operation)) {
            return tcml(portal);
        } else if ("initialTreeOptions".equals(operation)) {
            return portal.getAttribute("options");
        } else if ("getChildren".equals(operation)) {
            return children(query);
        } else if ("initiate".equals(operation)) {
            if (portal.getAttribute("ior").equals(query.get("serverIOR"))) {
                sessions.add(query.get("serverIOR"));
                return "ok";
            }
            return "notok";
        } else if ("requestOperation".equals(operation)) {
            return sessions.contains(query.get("sessionID")) ? "ok" : "notok";
        }
        return null;
    }

    /**
     * The children of the artifact (and nodeID, when asked), once its point product, if it has
     * one, is open.
     */
    private String children(Hashtable query) {
        Element node = null;
        NodeList nodes = portal.getElementsByTagName("node");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element candidate = (Element)nodes.item(i);
            if (candidate.getAttribute("artifactID").equals(query.get("artifactID"))
                && (!query.containsKey("nodeID") || candidate.getAttribute("nodeID").equals(query.get("nodeID")))) {
                node = candidate;
            }
        }
        if (node == null) {
            return "";
        }
        String product = node.getAttribute("product");
        if (!product.isEmpty() && !openProducts.contains(product)) {
            if (!query.containsKey("username")) {
                return "errors:loginRequired:" + product;
            }
            if (!isUser(product, (String)query.get("username"), (String)query.get("password"))) {
                return "errors:accessDenied:" + product;
            }
            openProducts.add(product);
        }
        return tcml(node);
    }

    private boolean isUser(String product, String username, String password) {
        NodeList users = portal.getElementsByTagName("user");
        for (int i = 0; i < users.getLength(); i++) {
            Element user = (Element)users.item(i);
            if (user.getAttribute("product").equals(product) && user.getAttribute("username").equals(username)
                && user.getAttribute("password").equals(password)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The node elements under the parent, one a line, without their own children and without
     * the point product, which only the server needs.
     */
    private static String tcml(Element parent) {
        StringBuffer buf = new StringBuffer();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeName().equals("node")) {
                buf.append("<node");
                NamedNodeMap attributes = child.getAttributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    Node attribute = attributes.item(i);
                    if (!attribute.getNodeName().equals("product")) {
                        buf.append(' ').append(attribute.getNodeName()).append("=\"")
                            .append(attribute.getNodeValue().replace("&", "&amp;").replace("<", "&lt;")
                                .replace("\"", "&quot;"))
                            .append('"');
                    }
                }
                buf.append("/>\n");
            }
        }
        return buf.toString();
    }

    /**
     * One line naming what the manager was asked: the operation and the artifact and template,
     * or for performOperation the DataCount data clips.
     */
    private static String manager(Hashtable query) {
        String operation = (String)query.get("operation");
        StringBuffer answer = new StringBuffer("manager: ").append(operation);
        if ("performOperation".equals(operation)) {
            int count = Integer.parseInt((String)query.get("DataCount"));
            for (int i = 0; i < count; i++) {
                answer.append(i == 0 ? " " : "; ").append(query.get("dataClip" + i));
            }
        } else {
            answer.append(" artifactID=").append(query.get("artifactID"))
                .append(" templateID=").append(query.get("templateID"));
        }
        System.out.println(answer);
        return answer.toString();
    }

    private static Hashtable query(String rawQuery) {
        Hashtable query = new Hashtable();
        StringTokenizer pairs = new StringTokenizer(rawQuery == null ? "" : rawQuery, "&");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            int pos = pair.indexOf('=');
            if (pos > 0) {
                query.put(URLDecoder.decode(pair.substring(0, pos)), URLDecoder.decode(pair.substring(pos + 1)));
            }
        }
        return query;
    }

    private static byte[] bytes(String answer) {
        return answer == null ? null : answer.getBytes();
    }

    /**
     * Sends the body with its length, or a 404 with no body when there is none.
     */
    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
