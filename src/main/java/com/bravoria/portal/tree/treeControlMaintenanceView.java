/*
 * Maintenance tree view that ignores selection; when a portal node expands, it adds the node's
 * children the first time and rechecks them on later expansions.
 */
package com.bravoria.portal.tree;

import com.bravoria.dashboard.jaf.IDocumentData;
import com.bravoria.dashboard.jaf.TreeNodeEx_portal;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class treeControlMaintenanceView extends treeControlBrowseView
{         
    public void onTreeSelection(Object userObj)
	{
	}
	
	public void onTreeWillExpand(Object userObj, DefaultMutableTreeNode node, TreePath selPath)
	{
		// Stores the expanding path in the inherited field before the node is filled.
		selpath = selPath;

		if((Object)node instanceof TreeNodeEx_portal){
		    TreeNodeEx_portal n = (TreeNodeEx_portal)(Object)node;
		  if(!n.Initialized()){
		      addChildrenToNode(n, (IDocumentData)userObj, n.getDocument(), true);
		  }
		  else
		     checkChildren(n, n.getDocument());
		 }
	}
	
	
}
