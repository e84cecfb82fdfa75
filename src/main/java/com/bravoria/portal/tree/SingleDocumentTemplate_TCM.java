package com.bravoria.portal.tree;

import com.bravoria.dashboard.jaf.AppletEx;
import com.bravoria.dashboard.jaf.Application;
import com.bravoria.dashboard.jaf.Document;
import com.bravoria.dashboard.jaf.DocumentTemplate;
import com.bravoria.dashboard.jaf.SingleDocumentTemplate;

/////////////////////////////////////////////////////////////////////////////////
// SingleDocumentTemplate_TCM=class SingleDocumentTemplate_TCM, derived from SingleDocumentTemplate
// Specialization of single doclevel template, to handle opening a new ViewOf the SingleTreeControlDocument
public class SingleDocumentTemplate_TCM extends SingleDocumentTemplate
{
	Document	mDocument;

	public SingleDocumentTemplate_TCM(
        Class FrameRuntimeClass, Class ViewRuntimeClass,
		Class DocRuntimeClass,   String szResourceName)
		{
        super( FrameRuntimeClass, ViewRuntimeClass,DocRuntimeClass, szResourceName);
		}

	public void openDocument(AppletEx appletEx, Object Parameter)
		{
        try
            {
            // Only the first call creates a document; later calls do nothing while mDocument is
            // set.
            if( mDocument == null )
                {
                Document pDoc = createNewDocument();
                // Assigned before the open calls; cleared again if they fail, so a later call retries.
                mDocument =  pDoc;
                // A null parameter starts a new document; anything else is passed on to be opened.
                if( Parameter == null )
                    pDoc.onNewDocument();
                else
                    pDoc.onOpenDocument(Parameter);
                // Let application know that we are running as an applet 
		Application.getApplication().setRunningAsApplet(true);

                // Create Frame and View for document
                // since this is an applet, set ShowFrame false, since
                // no need to display frame window, avoids having to close window
                createNewFrame(pDoc,false );

                }
            }
        catch ( Throwable t )
            {
            mDocument = null;
            t.printStackTrace();
            }
		}

	/**
	 * Same as the other overload but does not mark the application as an applet.
	 */
	public void openDocument(Object MessageObject, AppletEx appletEx )
		{
        try
            {
            if( mDocument == null )
                {
                Document pDoc = createNewDocument();
                mDocument =  pDoc;
                if( MessageObject == null )
                    pDoc.onNewDocument();
                else
                    pDoc.onOpenDocument(MessageObject);
                // Create Frame and View for document
                // since this is an applet, set ShowFrame false, since
                // no need to display frame window, avoids having to close window
                createNewFrame(pDoc,false );

                }
            }
        catch ( Throwable t )
            {
            mDocument = null;
            t.printStackTrace();
            }
		}
}
