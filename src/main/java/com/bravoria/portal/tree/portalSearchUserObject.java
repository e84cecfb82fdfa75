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
 * Description: Search UserObject; opens the search page in a new window
 *              when selected.
 *
 */
public class portalSearchUserObject extends treeControlUserObject {
  
	private String image;
	private Applet myApplet;
	private String host;
	private String port;
	private String path;
	private String iconBase;
	private Icon icon = null;
	private boolean initialized = false;

  /**
   * Called when the node is selected
   *
   */
  public void doSelection(){
	try{
		JSObject win = JSObject.getWindow(myApplet);
        	// Opens search.htm in a popup named search_page; any failure is ignored.
        	win.eval("open(\"search.htm\",\"search_page\",\"toolbar=no,directories=no,menubar=no,scrollbars=yes,width=630,height=370,resizable=yes\")");
	}catch(Exception ex){
	}//try
  }//doSelection
  
	/**
	 * Returns Folder icon - Iconized state
	 */
	public Icon getClosed(){
		return getLeaf();
	}//getClosed
  
	/**
	 * Returns Folder icon - Not Iconized state
	 */
	public Icon getLeaf(){
		if(icon == null){
			try{
				URL iconURL = new URL(iconBase +"/"+image);
				URLConnection conn = iconURL.openConnection();
				int connLen = conn.getContentLength();
				// An unknown content length (-1) or an empty image leaves the icon null, so it is
				// retried on the next call.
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
		host = (String)myContext.getStartupParameter("host");
		port = (String)myContext.getStartupParameter("port");
		path = (String)myContext.getStartupParameter("path");
		iconBase = "http://"+host+":"+port+path+"/" + "icons";
	}//initialize
	
	/**
	 * Called when a node is expanded
	 */
	public void willExpand(TreePath path,TreeExpansionEvent treeExpansionevent) throws ExpandVetoException{
		TCDefaultMutableTreeNode treenode = (TCDefaultMutableTreeNode)path.getLastPathComponent();
		// The first expansion and later ones load children the same way; the flag is only
		// recorded.
		if(!initialized){
			try {
				if(treenode.getChildAt(0) == null){
					myContext.getTree().addChildren(treenode,"");
				}//if
			} catch(ArrayIndexOutOfBoundsException eoob) 
			{
				 myContext.getTree().addChildren(treenode,"");
			}//try
			initialized = true;
			return;
		} 
		
		try {
			if(treenode.getChildAt(0) == null){
				myContext.getTree().addChildren(treenode,"");
			}//if
		} catch(ArrayIndexOutOfBoundsException eoob) 
		{
			 myContext.getTree().addChildren(treenode,"");
		}//try
	}//willExpand

}//portalSearchUserObject
