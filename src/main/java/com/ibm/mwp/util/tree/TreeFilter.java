/*
 * Decides whether a content node or a markup name matches the one markup name given at
 * construction, comparing case-insensitively: allowNode accepts a node if any of its markups
 * matches, and allowsMarkup checks a single name.
 */
package com.ibm.mwp.util.tree;

import com.ibm.portal.ListModel;
import com.ibm.portal.ModelException;
import com.ibm.portal.content.ContentNode;

import java.io.Serializable;
import java.util.Iterator;

public class TreeFilter implements Serializable 
{
    
    static final String copyright = "\n"
       + "\n"
       + "Licensed Materials - Property of IBM \n"
       + "\n"
       + "5724-L24 \n"
       + "\n"
       + "(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. \n"
       + "\n"
       + "US Government Users Restricted Rights - Use, duplication, or \n"
       + "disclosure restricted by GSA ADP Schedule Contract with \n"
       + "IBM Corp.\n"
       + "\n";

    private String mFilterBy;
    
    public TreeFilter(String filterBy)
    {
	mFilterBy = filterBy;
    }
    
    public boolean allowNode( ContentNode node )
	throws ModelException
    {
	ListModel list = node.getMarkups();
	
	Iterator it = list.iterator();
	while (it.hasNext())
	{
	    // Each entry is cast to String, so the markup list must hold strings, and the first
	    // case-insensitive match ends the scan.
	    String supportedMarkup = (String) it.next();
	    if (supportedMarkup.equalsIgnoreCase(mFilterBy))
	    {
		return true;
	    }
	}
	// An empty markup list, or one with no match, rejects the node.
	return false;
    }
    
    public boolean allowsMarkup( String markup )
    {
	return mFilterBy.equalsIgnoreCase(markup);
    }
    
    public String toString()
    {
	return mFilterBy;
    }
}
