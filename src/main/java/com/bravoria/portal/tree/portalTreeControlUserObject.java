package com.bravoria.portal.tree;

import com.bravoria.tree.TCDefaultMutableTreeNode;
import com.bravoria.tree.treeControlUserObject;

import java.applet.Applet;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * portalTreeControlUserObject defines the userobject of a Tree Node.
 * This one extends treeControlUserObject providing the userobject with
 * additional portal specific behavior and attributes.
 */

public class portalTreeControlUserObject extends treeControlUserObject {
   /**
    * checks if the set-up has been completed
    */
   private static boolean valsInitialized= false;
   /**
    * has this node been initialized?
    * used to decide whether to populate children in willExpand
    */
   private boolean initialized = false;
   /**
    * handles requests to the Portal server from the Tree
    */
   private static pageLoader myPageLoader;
   /**
    * handles icon requests from the icon servlet
    */
   private static IconHolder myIconHolder;
   /**
    * host of server
    */
   private static String host;
   /**
    * port of server
    */
   private static String port;
   /**
    * path of the server
    */
   private static String path;
   /**
    * the Applet if there is one
    */
   private static Applet app;
   /**
    * The artifactID of the artifact to send to server on selection.
    */
   private String artifactID= null;
   /**
    * The nodeType of the artifact to send to server on selection.
    */
   private String nodeType= null;
   /**
    * The templateID of the template to request artifact data for.
    */
   private String template= null;
   /**
    * The URL (if given) of the page to request from SERVER.
    */
   private String url= null;
   /**
    * The name of the image to display for this portal object.
    */
   private String image= null;
   /**
    * The name of the frame or window to place the new page into.
    */
   private String frame= "main";
   /**
    * Shared request helper for the tree servlet, used by the icon holder.
    */
   private static treeControlAppRequestHelper myRequester;
   /**
    * requests to request page data from Portal Server
    */
   private static treeControlAppPortalRequestHelper myPortalRequester;
   /**
    * Determines the image displayed for a leaf node.
    * @return Icon
    */

   public Icon getLeaf()
   {
      System.out.println("getLeaf() is:" + this.image);
      String urlStr= null;
      String im = this.image;
      // The "<!--image" marker and the generic artifact icon both map to the leaf variant of the
      // default icon. Any other image name is used as given.
      if (("<!--image").equals(this.image)) {
         im = "PortalDefaultArtifactLeaf.gif";
         }
      if (("PortalDefaultArtifact.gif").equals(this.image)) {
         im = "PortalDefaultArtifactLeaf.gif";
         }
      // The path is relative to the applet's document base. For example, image "folder.gif"
      // resolves to "icons/folder.gif" beside the page that holds the applet.
      if (null != app) {
         urlStr= "icons/" + im;
      }
      System.out.println("urlStr for leaf image:" + urlStr);
      try {
         // A MalformedURLException is dropped and null is returned, so the tree must accept a null
         // icon.
         return new ImageIcon(new URL(app.getDocumentBase(), urlStr));
      } catch (MalformedURLException e) {
      }
      return null;
   }
   /**
    * Determines the image displayed when the node is expanded.
    * @return Icon
    */

   public Icon getOpen()
   {
      System.out.println("getOpen() is:" + this.image);
      String urlStr= null;
      String im= this.image;
      // This is the same mapping as in getLeaf, but to the open variant of the default icon.
      if (("<!--image").equals(this.image)) {
         im = "PortalDefaultArtifactOpen.gif";
         }
      if (("PortalDefaultArtifact.gif").equals(this.image)) {
         im = "PortalDefaultArtifactOpen.gif";
         }
      if (null != app) {
         urlStr= "icons/" + im;
      }
      
      System.out.println("urlStr for open image:" + urlStr);
      try {
         return new ImageIcon(new URL(app.getDocumentBase(), urlStr));
      } catch (MalformedURLException e) {
      }
      return null;
   }
   /**
    * Determines the image displayed when the node is collapsed.
    * @return Icon
    */

   public Icon getClosed()
   {
      System.out.println("getClosed() is:" + this.image);
      String urlStr= null;
      String im= this.image;
      // This is the same mapping as in getLeaf, but to the closed variant of the default icon.
      if (("<!--image").equals(this.image)) {
         im = "PortalDefaultArtifactClosed.gif";
         }
      if (("PortalDefaultArtifact.gif").equals(this.image)) {
         im = "PortalDefaultArtifactClosed.gif";
         }
      if (null != app) {
         urlStr= "icons/" + im;
      }
      System.out.println("urlStr for closed image:" + urlStr);
      try {
         return new ImageIcon(new URL(app.getDocumentBase(), urlStr));
      }
      catch (MalformedURLException e)
         {
            System.out.println(e);
         }
      return null;
   }
/**
 * Reads the startup parameters and creates the shared helpers.
 */

   private void  setAttributes()
   {
      System.out.println("Setting Attributes");
      // These are static fields, so every node shares the host, port, path and applet read by the
      // first node that initializes.
      host= (String) super.myContext.getStartupParameter("host");
      port= (String) super.myContext.getStartupParameter("port");
      path= (String) super.myContext.getStartupParameter("path");
      app= super.myContext.getApplet();
      myRequester= new treeControlAppRequestHelper(host, port, path, app);
      myPortalRequester= new treeControlAppPortalRequestHelper(host, port, path, app);
      // The icon holder wraps the tree-servlet requester and the page loader wraps the portal
      // requester. Both must be created after those requesters.
      myIconHolder= new IconHolder(myRequester);
      myPageLoader= new pageLoader(myPortalRequester);
      // This flag is set last, so it is true only once every shared helper exists.
      valsInitialized= true;
   }

   /**
    * Checks if this node has been initialized, exapand if not.
    * This prevents getChildren() from being called with each expand only the first
    * time the node is expanded does getChilren() get called.  On later expands
    * super.willExpand is called only if the node has no children.
    */
   public void willExpand(TreePath path, TreeExpansionEvent event)
       throws ExpandVetoException
   {
       TCDefaultMutableTreeNode node= (TCDefaultMutableTreeNode)path.getLastPathComponent();
       // On the first expansion, children come from getChildren() only if the node has none yet.
       // An ArrayIndexOutOfBoundsException from getChildAt is handled the same way as an empty
       // first child.
       if (!initialized) {
           try {
               if (node.getChildAt(0) == null)  {
                   super.myContext.getTree().addChildren(node, this.getChildren());
               }
           }
           catch (ArrayIndexOutOfBoundsException e) {
               super.myContext.getTree().addChildren(node, this.getChildren());
           }
           // This is set even when children were already present, so getChildren() is asked at
           // most once per node object.
           initialized= true;
           return;
       }
       // Later expansions defer to the superclass only while the node is still childless.
       try {
           if (node.getChildAt(0) == null)  {
               super.willExpand(path, event);
           }
       }
       catch (ArrayIndexOutOfBoundsException e) {
           super.willExpand(path, event);
       }
   }
   /**
    * If the tree wants to collapse the node, do this.
     */
   public void  willCollapse(TreePath path, TreeExpansionEvent event)
       throws ExpandVetoException
   {
   }
   /**
    * Custom Popup menu support.
    * @param e MouseEvent
    */

   public void doPopup(MouseEvent e)
   {
       System.out.println(super.name + " Popup requested");
   }
   /**
    * If this object is double clicked upon, do this.
    */

   public void doDoubleClick(TreePath path)
   {
       System.out.println(super.name + " DoubleClick requested");
   }
   /**
    * If this object is selected by the user's action, then do this.
    */
   public void doSelection()
   {
      System.out.println(super.name + " Selected");
      try {
      // Any exception from loading the page is printed and dropped, so selection handling always
      // returns normally.
      myPageLoader.loadPage(artifactID, nodeType, template, url, frame);
      } catch (Exception e) {
         System.out.println(e);
      }
   }
   /**
    * Reads this node's attributes from the context, setting up the shared helpers first if needed.
    */
   public void initialize()
   {
      // The first node to initialize creates the shared static helpers, and later nodes reuse
      // them.
      if(!valsInitialized) {
         setAttributes();
      }
      artifactID= super.myContext.getElement("artifactID");
      nodeType= super.myContext.getElement("nodeType");
      template= super.myContext.getElement("template");
      url= super.myContext.getElement("url");
      image= super.myContext.getElement("image");
      // A missing frame element falls back to "main", which display() opens as the fixed window
      // named "main" rather than a new one.
      frame= super.myContext.getElement("frame") == null ? "main" : super.myContext.getElement("frame");
   }
}
