/*
 * Registers the maintenance application's single document template, which pairs the tree frame,
 * maintenance view and document classes with a resource bundle name.
 */
package com.bravoria.portal.tree;

public class treeControlMaintenanceApp extends treeControlApp
{
	public treeControlMaintenanceApp()
	{
			 super();
	}

	static Class treeControlFrameClass;
	static Class treeControlMaintenanceViewClass;
	static Class treeControlDocumentClass;

	/**
	 * Loads a class by name and turns a missing class into NoClassDefFoundError, so onAppInit
	 * needs no checked handling.
	 */
	static Class loadClass(String className)
	{
		try {
      return Class.forName(className);
		}
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
		}		 
	}
	
	
	public void onAppInit()
	{
		// Each class is loaded on first use and cached in its static field for later calls.
		SingleDocumentTemplate_TCM tcmDocumentTemplate = new SingleDocumentTemplate_TCM
		(treeControlFrameClass != null? treeControlFrameClass : (treeControlFrameClass = loadClass("com.bravoria.portal.tree.treeControlFrame")),
		treeControlMaintenanceViewClass != null ? treeControlMaintenanceViewClass : (treeControlMaintenanceViewClass = loadClass("com.bravoria.portal.tree.treeControlMaintenanceView")),
		treeControlDocumentClass != null ? treeControlDocumentClass : (treeControlDocumentClass = loadClass("com.bravoria.portal.tree.treeControlDocument")),
		"com.bravoria.portal.tree.treeControlResources");

		this.addDocumentTemplate("MainFrameDocTemplate", tcmDocumentTemplate);
				}
}
