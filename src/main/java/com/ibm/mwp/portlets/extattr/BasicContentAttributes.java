/*
 * Collects, for one request, where the properties editor was launched from and what kind of node
 * it edits, then reports which edit mode applies. retrieveContext must run first: it reads the
 * navigation helper stored in the request attribute com.ibm.wps.ANH, copies its values into the
 * public fields, and maps the node type through setupContentType. The is... predicates then
 * combine launchType, contentType and isPlace, and two of them also consult PropertiesContextInfo
 * about the request. The object is Serializable, but the two provider fields are transient and are
 * null after deserialization.
 */
package com.ibm.mwp.portlets.extattr;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.portlets.extattr.utils.PropertiesContextInfo;
import com.ibm.portal.WpsException;
import com.ibm.portal.ibmportlet.service.model.ContentModelProvider;
import com.ibm.portal.ibmportlet.service.model.MarkupListProvider;
import com.ibm.wps.portlets.admin.shared.AdminNavigationHelper;

import java.io.Serializable;

import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletSession;

/**
 * Holds the content attributes of the Properties Portlet application, gathered from the
 * AdminNavigationHelper passed in with the request.
 */
public class BasicContentAttributes implements Serializable {
	static final String copyright = "\n\nLicensed Materials - Property of Contoso " +
		"\n\n5724-L24 " + 
		"\n\n(C) Copyright Contoso 2006, 2007 All Rights Reserved. " +
		"\n\nUS Government Users Restricted Rights - Use, duplication, or \ndisclosure restricted by GSA ADP Schedule Contract with " +
		"\nContoso.\n\n";
	
	
	private static Logger logger = 
		LogManager.getLogManager().getLogger(BasicContentAttributes.class);

    /**
     * These defaults hold until retrieveContext overwrites them, and a return-state request leaves
     * them untouched.
     */
    public String launchType = "PTE";
    public String contentType = "type.composition"; // default to composition
    public String parentContentNode = null;
    public String contextNode = null;
    /**
     * retrieveContext never assigns this, so it stays false unless a caller sets it; the
     * composition and label predicates split on it.
     */
    public boolean isPlace = false;
    public String currNode = null;
    public String title = "";
    public boolean isReturn = false;
    
    /**
     * Normalized to an empty string when the helper returns null, so readers can compare it
     * without a null check.
     */
    public String tableindex = "";
    
    
    /** The ContentModelProvider, not serialized */
    public transient ContentModelProvider provider;
    /** The MarkupListProvider, not serialized */
    public transient MarkupListProvider markupListProvider;
		
	/**
	 * retrieveContext
	 *
	 * Reads the launch type, table index, origin node, working node and content type
	 * from the AdminNavigationHelper in the request.
	 *  
	 *  If any tests fail, a NO_CONTEXT status message is set in the request,
	 *  the session status is set to "fl" and false is returned.
	 * 
	 * @param request the PortletRequest object
	 * @return boolean status of operation
	 */
	public boolean retrieveContext(PortletRequest request) {
        if (logger.isLogging(111))
            logger.entry(111, "retrieveContext", request);
        AdminNavigationHelper anh = (AdminNavigationHelper)request.getAttribute("com.ibm.wps.ANH");
        
        // Passing false means no new session is created here; the failure branches below write the
        // status "fl" into this session.
        PortletSession session = request.getPortletSession(false);
        
        // Test for ANH existence
        if (anh==null)
        {
            WpsException statusMsg = new WpsException(PropertiesMessages.NO_CONTEXT);
            request.setAttribute("STATUS_MESSAGE", statusMsg);
            session.setAttribute("properties.status","fl");
            return false;
        }
        
        // A return-state request exits before any other helper value is read, so launchType,
        // contextNode and contentType keep their earlier values; isReturn is set to true and this
        // method never sets it back to false.
        if (anh.getReturnState() != null) {
        	isReturn = true;
        	return true;
        }
        
        // The field is assigned before the null check, so a failed read leaves launchType null
        // rather than the "PTE" default.
        launchType = anh.getPropertiesActionType();
        if (launchType != null)
        {
            if (logger.isLogging(111)) logger.text(111, "retrieveContext", "launchType : " + launchType);
        }
        else
        {
            if (logger.isLogging(111)) logger.text(111, "retrieveContext", "launchType is null.");
            WpsException statusMsg = new WpsException(PropertiesMessages.NO_CONTEXT);
            request.setAttribute("STATUS_MESSAGE", statusMsg);
            session.setAttribute("properties.status","fl");
            return false;
        }
        
        // The manage pages table index; the value "-1010" marks a rules edit.
        tableindex = anh.getManagepagesTableIndex();
        if (tableindex == null) {
        	tableindex = "";
        	if (logger.isLogging(111)) logger.text(111, "retrieveContext", "Managepages table index is null");
        } else {
        	if (tableindex.equalsIgnoreCase("-1010")) 
        		request.setAttribute("editrules", "yes");
            if (logger.isLogging(111)) logger.text(111, "retrieveContext", "Managepages table index is " + tableindex);
        }
        
        // Origin Content Node
        contextNode = anh.getOriginContentNode();
        
        // As with launchType, contextNode is already overwritten with null when this branch fails.
        if (contextNode ==null)
        {
            if (logger.isLogging(111)) logger.text(111, "retrieveContext", "Origin ContentNode is null.");
            WpsException statusMsg = new WpsException(PropertiesMessages.NO_CONTEXT);
            request.setAttribute("STATUS_MESSAGE", statusMsg);
            session.setAttribute("properties.status","fl");
            return false;
        }
        if (logger.isLogging(111)) logger.text(111, "retrieveContext", "Context node name : "     + contextNode);
        
        // The working node is only checked for presence here; it is copied into currNode further
        // down, and only for launch type PTE.
        if (anh.getWorkingContentNode() == null)
        {
            if (logger.isLogging(111)) logger.text(111, "retrieveContext", "working ContentNode is not set.");
            WpsException statusMsg = new WpsException(PropertiesMessages.NO_CONTEXT);
            request.setAttribute("STATUS_MESSAGE", statusMsg);
            session.setAttribute("properties.status","fl");
            return false;
        }
        
        if (anh.getPropertiesContentNodeType() == null)
        {
            if (logger.isLogging(111)) logger.text(111, "retrieveContext", "ContentNodeType is not set.");
            WpsException statusMsg = new WpsException(PropertiesMessages.NO_CONTEXT);
            request.setAttribute("STATUS_MESSAGE", statusMsg);
            session.setAttribute("properties.status","fl");
            return false;
        }
        
        // Runs only after the node type has been checked for null, which the unguarded equals
        // calls in setupContentType rely on.
        setupContentType(request, anh);
        
        if (logger.isLogging(111)) logger.text(111, "retrieveContext" , "Content type : "     + contentType);
        
        // The working node was checked for null above, so the action type decides this branch:
        // currNode is set only for "PTE" and otherwise keeps its previous value, which is null on
        // a new object.
        if ((anh.getWorkingContentNode() != null) && ( (anh.getPropertiesActionType()).equals("PTE")))
        {
                currNode = anh.getWorkingContentNode();
                
                if (logger.isLogging(111)) logger.text(111, "retrieveContext" , "Current Node id : " + currNode);
        }
        else
        {
            if (logger.isLogging(111)) logger.text(111, "retrieveContext" , "No current node id");
        }
		return true;
	}
	
	/**
	 * Expects launchType to be non-null, as it is after a successful retrieveContext; "PTC" and
	 * "PTQ" both count as create.
	 */
	public boolean isActionCreate() {
		if ( (launchType.equals("PTC")) || (launchType.equals("PTQ")) )
			return true;
		else
			return false;
	}

	public boolean isActionEdit() {
		if (launchType.equals("PTE"))
			return true;
		else
			return false;
	}
		
	/**
	 * Maps the helper's node type code to contentType; for example "PNTL" gives "type.label" and
	 * "PNTI" gives "type.internal.url". The four codes match case-sensitively and "node.portlet"
	 * matches case-insensitively. An unmatched type leaves contentType unchanged, which is
	 * "type.composition" on a new object.
	 */
	private void setupContentType(PortletRequest request, AdminNavigationHelper anh) {
		String type = anh.getPropertiesContentNodeType();
		
		if (type.equals("PNTC"))
			contentType = "type.composition";
		if (type.equals("PNTL"))
			contentType = "type.label";
		if (type.equals("PNTE"))
			contentType = "type.url";
		if (type.equals("PNTI"))
			contentType = "type.internal.url";
		if (type.equalsIgnoreCase("node.portlet"))
			contentType = "node.portlet";
		
	}
	
	/**
	 * startsWith accepts any content type that begins with "type.composition"; this predicate and
	 * isEditCompositionPlace split composition edits on isPlace.
	 */
	public boolean isEditComposition() {
		if (isActionEdit() && (contentType.startsWith("type.composition") && !isPlace))
			return true;
		else
			return false;
	}
	
	public boolean isEditPortlet() {
		if (isActionEdit() && (contentType.startsWith("node.portlet")))
			return true;
		else
			return false;
	}
	
	public boolean isPortlet() {
		return (contentType.startsWith("node.portlet"));
	}
	
	/**
	 * Both the external and the internal URL types count as a URL edit.
	 */
	public boolean isEditURL(PortletRequest request) {
		if (isActionEdit() && (contentType.equals("type.url") || contentType.equals("type.internal.url")))
			return true;
		else
			return false;
	}
	
	/**
	 * A label edit counts as non-place when isPlace is false, or when the request comes from
	 * organizing favorites even though it is a place. For every label edit, exactly one of this
	 * method and isEditLabelPlace returns true.
	 */
	public boolean isEditLabel(PortletRequest request) {
		if (isActionEdit() && (contentType.equals("type.label") && (!isPlace || PropertiesContextInfo.isFromOrganizeFavorite(request))))
			return true;
		else
			return false;
	}
		
	public boolean isEditCompositionPlace() {
		if (isActionEdit() && (contentType.startsWith("type.composition") && isPlace))
			return true;
		else
			return false;
	}

	/**
	 * This is the exact complement of isEditLabel's place condition: isPlace must be true and the
	 * request must not come from organizing favorites.
	 */
	public boolean isEditLabelPlace(PortletRequest request) {
		if (isActionEdit() && (contentType.equals("type.label") && (isPlace && !PropertiesContextInfo.isFromOrganizeFavorite(request))))
			return true;
		else
			return false;
	}
}
