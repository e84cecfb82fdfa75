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
 * Description: Local TreeControl User Object file
 *
 */
public class localTreeControlUserObject extends treeControlUserObject {

	/**
	 * Static: the first initialized node sets up host, helpers and loaders for all nodes.
	 */
	private static boolean valsInitialized = false;
	private boolean initialized = false;
	private static pageLoader myPageLoader;
	private static IconHolder myIconHolder;

	private static String host;
	private static String port;
	private static String path;
	private static Applet app;

	private String artifactID = null;
	private String nodeType = null;
	private String template = null;
	private String url = null;
	private String image = null;
	private String frame = "main";

	private static treeControlAppRequestHelper		myRequester;
	private static treeControlAppPortalRequestHelper 	myPortalRequester;
	
	
	
	/**
	 * Returns the leaf icon from the icons folder under the document base.
	 */
	public Icon getLeaf() {
		
		String urlStr = image;
		
		// An image element left as "<!--image" or "Default.gif" is replaced by the default leaf
		// image.
		if ("<!--image".equals(image)) {
			urlStr = "DefaultLeaf.gif";
		}
		
		if ("Default.gif".equals(image)) {
			urlStr ="DefaultLeaf.gif";
		}
		
		
		// "icons/" is resolved against the document URL, so it names the folder beside the page.
		urlStr = "icons/"+urlStr;
		
		System.out.println("urlStr for leaf image:"+urlStr);
		
		try {
			return new ImageIcon(new URL(app.getDocumentBase(), urlStr));	
		} catch (MalformedURLException e) {
		}
		
		return null;
	}	
	
	/**
	 * Returns the open icon from the icons folder under the document base.
	 */
	public Icon getOpen() {
		
		
		System.out.println("getOpen() is:"+image);
		
		String urlStr = image;
		
		if ("<!--image".equals(image)) {
			urlStr = "DefaultOpen.gif";
		}
		
		if ("Default.gif".equals(image)) {
			urlStr ="DefaultOpen.gif";
		}
		
		urlStr = "icons/"+urlStr;
		
		System.out.println("urlStr for open image:"+urlStr);
		
		try {
			return new ImageIcon(new URL(app.getDocumentBase(), urlStr));	
		} catch (MalformedURLException e) {}
		
		return null;
		
		
	}

	/**
	 * Returns the closed icon from the icons folder under the document base.
	 */
	public Icon getClosed() {
		
		
		String urlStr = image;
		
		if ("<!--image".equals(image)) {
			urlStr = "DefaultClosed.gif";
		}
		
		if ("Default.gif".equals(image)) {
			urlStr ="DefaultClosed.gif";
		}
		
		urlStr = "icons/"+urlStr;
		
		System.out.println("urlStr for closed image:"+urlStr);
		
		try {
			return new ImageIcon(new URL(app.getDocumentBase(), urlStr));	
		} catch (MalformedURLException e) {
			
			System.out.println(e);
		}
		
		return null;
		
		
		
	}
	

	/**
	 * Sets up the shared request helpers, icon holder and page loader.
	 */
	private void setAttributes() {

		System.out.println("Setting Attributes");

		// Writes static fields through this, so the values are shared by all instances.
		this.host	= (String)myContext.getStartupParameter("host");
		this.port	= (String)myContext.getStartupParameter("port");
		this.path	= (String)myContext.getStartupParameter("path");
		this.app	= myContext.getApplet();

		this.myRequester = new treeControlAppRequestHelper(this.host, this.port, this.path, this.app);
		this.myPortalRequester = new treeControlAppPortalRequestHelper(this.host, this.port, this.path, this.app);

		this.myIconHolder = new IconHolder(this.myRequester);
		this.myPageLoader = new pageLoader(this.myPortalRequester);

		// Set last, so a failure above leaves the flag false and the next node retries setup.
		this.valsInitialized = true;
	}

	/**
	 *
	 * Called when a node is expanded
	 *
	 */
	public void willExpand(TreePath path, TreeExpansionEvent treeExpansionevent)
	throws ExpandVetoException
	{		
		TCDefaultMutableTreeNode treenode = (TCDefaultMutableTreeNode)path.getLastPathComponent();
		if(!this.initialized)
		{
			try {
				// getChildAt(0) throws on a childless node, so both the null child and the
				// exception lead to loading children.
				if (treenode.getChildAt(0) == null) {
					super.myContext.getTree().addChildren(treenode,this.getChildren());
				}
			} catch(ArrayIndexOutOfBoundsException eoob) {
				super.myContext.getTree().addChildren(treenode,this.getChildren());
			}
			this.initialized = true;
			// The first expansion only loads children and skips the superclass handling.
			return;
		} 
		
		try {
			if (treenode.getChildAt(0) == null) {
				super.willExpand(path, treeExpansionevent);
			}
		} catch(ArrayIndexOutOfBoundsException eoob) {
				super.willExpand(path, treeExpansionevent);
		}

	}

	/**
	 *
	 * Called when a node is about to collapese
	 *
	 */
	public void willCollapse(TreePath path, TreeExpansionEvent treeExpansionevent)
	throws ExpandVetoException
	{
	}

	/**
	 *
	 * Called when a popup mouse event is requested
	 *
	 */
	public void doPopup(MouseEvent mouseEvent)
	{
		System.out.println(super.name + " Popup requested");
	}

	/**
	 *
	 * Called when a double click event is requested
	 *
	 */
	public void doDoubleClick(TreePath path)
	{
		System.out.println(super.name + " DoubleClick requested");	
	}
	
	/**
	 *
	 * The node has been selected.
	 *
	 */
	public void doSelection()
	{
		System.out.println(super.name + " Selected");
		
		
		try {
			// Every exception from loading, including a null nodeType, is printed.
			this.myPageLoader.loadPage(artifactID, nodeType, template, url, frame);
		} catch (Exception ex) {
			System.out.println(ex);
		}
	}

	/**
	 * initialize() is called when the object is displayed in the tree.
	 * Use this method to initialize any intrinsic data for this node.
	 */
	public void initialize() {

		// Initialize the Pseudo statics if they have not been
		if (!valsInitialized)
			setAttributes();
		
		this.artifactID = this.myContext.getElement("artifactID");
		this.nodeType = this.myContext.getElement("nodeType");
		this.template = this.myContext.getElement("template");
		this.url = this.myContext.getElement("url");
		this.image = this.myContext.getElement("image");
		// A missing frame element falls back to "main".
		this.frame = (this.myContext.getElement("frame")==null)?"main":this.myContext.getElement("frame");
		
	}
	
	

}
