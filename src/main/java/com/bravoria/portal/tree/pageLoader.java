package com.bravoria.portal.tree;

import com.bravoria.dataTypes.nv_type;

/**
 * 
 * PageLoader: A class to handle the request of an artifact details page to
 *				be loaded into a child frame by calling the methods on the 
 *				remote PortalServer.
 *
 */
public class pageLoader {
	
	// constants
	public final String PORTAL = "portal";
	public final String PARENT = "parent";
	public final String LABEL  = "label";
	public final String STATIC = "static";
	public final String LOCAL = "local";
	
	// member variables
	private static treeControlAppPortalRequestHelper myHelper;
	
	
	
	/**
	 * Constructor
	 *
	 */
	public pageLoader(treeControlAppPortalRequestHelper requester) {
		super();
		this.myHelper = requester;
	}

	/**
	 * Asks the portal server to perform an operation with the given name/value pairs.
	 */
	public void loadPage(nv_type[] pairs) {
		
		try {
			// Failures are swallowed; the caller gets no sign that the request failed.
			this.myHelper.requestOperation("performOperation", pairs);
		} catch (Exception ex) {}
		
	}
	
	/**
	 * loadPage() loads the url for the details page into
	 *				the requested frame, depending on the node type.
	 *				Unknown node types load nothing.
	 * 
	 * @param String artifactID holds the unique id fo the artifact instance in the database.
	 * @param String nodeType holds the amount of different ways of getting to the page.
	 * @param String template is the unique path (including file and extentsion) to the template file
	 * @param String url is the complete URL to the page in order to pass into the frame that has been requested.
	 * @param String frame is the name of the requested frame that will hold the contents of the page.
	 */
	public void loadPage(String artifactID, String nodeType, String template, String url, String frame) {
		
		System.out.println("In loadPage ............");
		
		// nodeType must be non-null; a null value throws NullPointerException here.
		if (nodeType.equals(PORTAL)) {
			
			try {
				this.myHelper.requestPage("same", artifactID, template, frame);
			} catch (Exception ex) {
				System.out.println(ex);
			}
			
		} else if (nodeType.equals(PARENT)) {
			
			// Parent and label nodes load no page.
			return;
			
		} else if (nodeType.equals(LABEL)) {
		
			System.out.println("In the label part now!!!!!!!!!!!!!!!!!");
		
			return;
			
		} else if (nodeType.equals(STATIC) ) {
			
			try {
				// Static nodes show the given URL; local nodes use showLocalPage instead.
				this.myHelper.showPage(url, frame);
			} catch (Exception ex) {
				System.out.println(ex);
			}
			
		} else if (nodeType.equals(LOCAL) ) {
			
			try {
				this.myHelper.showLocalPage(url, frame);
			} catch (Exception ex) {
				System.out.println(ex);
			}
			
		}

		
	}
	
}
