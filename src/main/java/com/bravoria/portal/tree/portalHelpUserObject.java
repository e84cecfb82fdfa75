package com.bravoria.portal.tree;

import com.bravoria.tree.TCDefaultMutableTreeNode;
import com.bravoria.tree.treeControlUserObject;

import java.applet.Applet;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import netscape.javascript.JSObject;

/**
 * Description: Help UserObject
 *
 */
public class portalHelpUserObject extends treeControlUserObject {
  
	private String image;
	private Applet myApplet;
	private String host;
	private String port;
	private String path;
	private String iconBase;
	private Icon icon = null;
	private boolean initialized = false;
	

	/**
	 * Called when the node is selected; calls openHelp in the button frame
	 *
	 */
	public void doSelection() {		
		try{
	        // Walks top.frames.button in the browser window and calls its openHelp function with
	        // no arguments; any failure is ignored.
	        JSObject win = JSObject.getWindow(myApplet);
	        JSObject winDoc = (JSObject) win.getMember("top");
	        winDoc = (JSObject) winDoc.getMember("frames");
	        JSObject main = ( JSObject ) winDoc.getMember("button");
	        Object[] values = null;
	        main.call("openHelp",values);
		}catch(Exception ex){
		}//try
	}//doSelection

	/**
	* Returns Folder icon - Iconized state
	*/
	public Icon getClosed(){
		// Closed and open states share the leaf icon.
		return getLeaf();
	}
	
	/**
	* Returns Folder icon - Not Iconized state
	*/
	public Icon getLeaf(){
		// The icon is fetched once; if loading fails or yields nothing it stays null and is
		// retried on the next call.
		if(icon == null){
			try{
				URL iconURL = new URL(iconBase +"/"+image);
				URLConnection conn = iconURL.openConnection();
				int connLen = conn.getContentLength();
				// The icon is loaded only when the server reports a positive content length; an
				// unknown length (-1) yields null.
				if (connLen > 0){
					icon = new ImageIcon(myApplet.getAppletContext().getImage(iconURL));
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}//try
		}//if
	    return icon;
	}//getLeaf

	/**
	* Returns Folder icon - Jutting between Leaf & Close states
	*/
	public Icon getOpen(){
		return getLeaf();
	}//getOpen

	/**
	* Reads the node image and the startup parameters used to build
	* the base URL of the icons.
	*/
  	public void initialize(){
		image = super.myContext.getElement("image");
		myApplet = myContext.getApplet();
		host 		= (String)myContext.getStartupParameter("host");
		port 		= (String)myContext.getStartupParameter("port");
		path		= (String)myContext.getStartupParameter("path");
		iconBase = "http://"+host+":"+port+path+"/" + "icons";
	}//initialize
	
	/**
	 * Called when a node is expanded
	 */
	public void willExpand(TreePath path,TreeExpansionEvent treeExpansionevent) throws ExpandVetoException{
		TCDefaultMutableTreeNode treenode = (TCDefaultMutableTreeNode)path.getLastPathComponent();
		// Both branches do the same work; the flag only records the first expansion.
		if(!initialized){
			try {
				if(treenode.getChildAt(0) == null){
						// Loads children with an empty argument when the node has none.
						myContext.getTree().addChildren(treenode,"");
				}//if
			}catch(ArrayIndexOutOfBoundsException eoob) {
				 myContext.getTree().addChildren(treenode,"");
			}//try
			initialized = true;
			return;
		} else{
			try{
				if(treenode.getChildAt(0) == null){
						myContext.getTree().addChildren(treenode,"");
				}//if
			}catch(ArrayIndexOutOfBoundsException eoob) {
				 myContext.getTree().addChildren(treenode,"");
			}//try
		}//if
	}//willExpand
}//portalHelpUserObject
