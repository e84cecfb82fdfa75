/*
 * Supplies tree node icons by state, fetching them through a request helper and caching each
 * result in a table. getIcon picks leaf, expanded or collapsed, then tries the cache, a
 * state-specific file derived from the name, the plain name and finally a fixed default file for
 * that state. Any non-null result is stored under the name plus a state suffix.
 */
package com.bravoria.portal.tree;

import java.util.Hashtable;

import javax.swing.Icon;

/**
 * Icon holder class
 *
 */
public class IconHolder {

	/**
	 * Keys are the icon name plus "_leaf", "_expanded" or "_collapsed", so one name can hold up to
	 * three icons.
	 */
	private Hashtable iconList = new Hashtable();
	private static final int LEAF	 	= 0;
	private static final int EXPANDED 	= 1;
	private static final int COLLAPSED 	= 2;
	/**
	 * Static, so every constructor call replaces the helper that all instances use for server
	 * requests.
	 */
	private static treeControlAppRequestHelper myHelper;

   /**
    * Constructor
    *
    */
	public IconHolder(treeControlAppRequestHelper requester) {
		myHelper = requester;
		loadInitialIcons();
	}

	private void loadInitialIcons() {
	}

	/**
	 * Returns the cached icon for the given state, otherwise fetches the
	 * state specific icon, the plain icon or the default icon and caches it.
	 */
	public Icon getIcon(boolean expanded, boolean leaf, String theName) {
		Icon returnImage = null;

		if (leaf == true) {
			returnImage = (Icon)iconList.get(theName + "_leaf");
			if (returnImage == null) {
				// Drops the last four characters, a file extension such as ".gif", so "Folder.gif"
				// gives "FolderLeaf.gif". A name shorter than four characters throws
				// StringIndexOutOfBoundsException.
				String temp = theName.substring(0,theName.length() - 4);
				returnImage = getFromServer(temp + "Leaf.gif");
				if (returnImage == null) {
					returnImage = getFromServer(theName);
				}
				if (returnImage == null) {
					returnImage = getDefaultIcon(LEAF);
				}
				// When every source returns null, nothing is cached, so the next call for this
				// name asks the server again.
				if (returnImage != null) {
					iconList.put(theName + "_leaf", returnImage);
				}
			} else {
				return returnImage;
			}
		} else {
			if (expanded == true) {
				returnImage = (Icon)iconList.get(theName + "_expanded");
				if (returnImage == null) {
					String temp = theName.substring(0,theName.length() - 4);
					returnImage = getFromServer(temp + "Open.gif");
					if (returnImage == null) {
						returnImage = getFromServer(theName);
					}
					if (returnImage == null) {
						returnImage = getDefaultIcon(EXPANDED);
					}
					if (returnImage != null) {
						iconList.put(theName + "_expanded", returnImage);
					}
				} else {
					return returnImage;
				}
			} else {
				returnImage = (Icon)iconList.get(theName + "_collapsed");
				if (returnImage == null) {
					String temp = theName.substring(0,theName.length() - 4);
					returnImage =  getFromServer(temp + "Closed.gif");
					if (returnImage == null) {
						returnImage = getFromServer(theName);
					}
					if (returnImage == null) {
						returnImage = getDefaultIcon(COLLAPSED);
					}
					if (returnImage != null) {
						iconList.put(theName + "_collapsed", returnImage);
					}
				} else {
					return returnImage;
				}
			}
		}
		return returnImage;
	}

	private Icon getFromServer(String theName) {
		return myHelper.getIcon(theName);
	}

	private Icon getDefaultIcon(int type) {
		Icon theDefaultIcon = null;
		// Any other type value leaves the result null.
		switch(type){
			case LEAF:
				theDefaultIcon = myHelper.getIcon("PortalDefaultArtifactLeaf.gif");
				break;
			case EXPANDED:
				theDefaultIcon = myHelper.getIcon("PortalDefaultArtifactOpen.gif");
				break;
			case COLLAPSED:
				theDefaultIcon = myHelper.getIcon("PortalDefaultArtifactClosed.gif");
				break;
		}
		return theDefaultIcon;
	}

}
