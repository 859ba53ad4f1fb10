package com.ibm.mwp.util.tree;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.ObjectID;
import com.ibm.portal.puma.User;
import com.ibm.wps.ac.ACManager;
import com.ibm.wps.ac.ActionSet;
import com.ibm.wps.ac.AuthorizationDataException;
import com.ibm.wps.ac.PermissionCollection;
import com.ibm.wps.ac.factories.ActionFactory;
import com.ibm.wps.ac.factories.NodePermissionFactory;
import com.ibm.wps.ac.factories.PortalSettingsPermissionFactory;
import com.ibm.wps.portlets.admin.shared.ContextUtil;
import com.ibm.wps.services.ac.AccessControl;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * This class includes the permission related utility methods which can be
 * used across the portal
 */

public class Permission
{
	final static String copyright = "\n"
		+ "\n"
		+ "Licensed Materials - Property of IBM \n"
		+ "\n" 
		+ "5724-L24 \n"
		+ "\n" 
		+ "(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. \n"
		+ "\n" 
		+ "US Government Users Restricted Rights - Use, duplication, or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with \n"
		+ "IBM Corp.\n" + "\n";
	
	private static Logger logger = 
			LogManager.getLogManager().getLogger(Permission.class);
		
	/**
	 * This method will determine if the current user will have the
	 * permission needed to create a new shared page
	 * @param	nodeId	the node ID of the node
	 * @return	true if the current user has the permission
	 */
	public static boolean hasCreatedSharedPagePermission(PortletRequest request,ObjectID nodeId)
	{
		final AccessControl ac = ACManager.getAccessControl();
		final NodePermissionFactory npf = ac.getNodePermissionFactory();
		// Only the shared-node permission is checked here; a user with private-page create rights
		// alone gets false.
		final PermissionCollection pc = npf.getCreateSharedNodePermissions(nodeId);
		return (checkPermission(request, ac, pc));
	}
	
	/**
	 * This method will determine if the current user will have the
	 * permission to create a new private or shared page
	 * @param	nodeId	the node ID of the node
	 * @return	true if the current user has the permission
	 */	
	public static boolean hasCreatePagePermission(PortletRequest request,ObjectID nodeId)
	{
		if(logger.isLogging(111)) 
           logger.entry(111,"hasCreatePagePermission");        
		final AccessControl ac = ACManager.getAccessControl();
		final NodePermissionFactory npf = ac.getNodePermissionFactory();
		final PermissionCollection pc = npf.getCreatePrivateNodePermissions(nodeId);
		// Both collections are built up front even though the shared one is consulted only when
		// the private check fails.
		final PermissionCollection spc = npf.getCreateSharedNodePermissions(nodeId);	
		try
		{
			// The user is resolved from the request separately for each check; either private or
			// shared create permission is enough.
			if(ac.hasPermission(ac.createPrincipal(ContextUtil.getUser(request)), pc)||
				ac.hasPermission(ac.createPrincipal(ContextUtil.getUser(request)), spc))
			{
				if(logger.isLogging(111))
	                 logger.exit(111,"hasCreatePagePermission",true);
			     	return true;
			}
			else{
				if(logger.isLogging(111))
	                 logger.exit(111,"hasCreatePagePermission",false);
			     	return false;
			}			
		}
		catch(AuthorizationDataException ae)
		{
			if(logger.isLogging(111)) 
	        	logger.text(111,"hasCreatePagePermission","An AuthorizationDataException is caught.",ae);
		    return false;		
		}
	}
	
	/**
	 * This method will determine if the current user will have the
	 * permission to reorder the shared page
	 * @param	nodeId	the node ID of the node
	 * @return	true if the current user has the permission	
	 */
	public static boolean hasReorderSharedPagePermission(PortletRequest request,ObjectID nodeId)
	{
		// Delegates so the request-based and user-based checks always apply the same rule.
		final User user = ContextUtil.getUser(request);
		return (hasReorderSharedPagePermission(user, nodeId));
	}
	
	/**
	 * This method will determine if the given user will have the
	 * permission to reorder the shared page
	 * @param user the user to check
	 * @param nodeId node ID of the node
	 */
	public static boolean hasReorderSharedPagePermission(User user,ObjectID nodeId)
	{
		final AccessControl ac = ACManager.getAccessControl();
		final NodePermissionFactory npf = ac.getNodePermissionFactory();
		// Reordering is governed by the modify permission on the node, the same one used for
		// renaming.
		final PermissionCollection pc = npf.getModifyNodePermissions(nodeId);
		try
		{
			return (ac.hasPermission(ac.createPrincipal(user), pc));
		}
		catch(AuthorizationDataException ae)
		{
			return false;		
		}	
	}
	
	/**
	 * This method will determine if the current user will have the
	 * permission needed to delete a shared page
	 * @param	nodeId	the node ID of the node
	 * @return	true if the current user has the permission
	 */		
	
	public static boolean hasDeleteSharedPagePermission(PortletRequest request,ObjectID nodeId)
	{
		final AccessControl ac = ACManager.getAccessControl();
		final NodePermissionFactory npf = ac.getNodePermissionFactory();
		final PermissionCollection pc = npf.getDeleteNodePermissions(nodeId);
		return (checkPermission(request, ac, pc));
	}
	
	/**
     * This method will determine if the current user will have the
     * permission needed to edit(rename) a shared page
     * @param request Rename request
     */
	public static boolean hasEditSharedPagePermission(PortletRequest request,ObjectID nodeId)
	{
		final AccessControl ac = ACManager.getAccessControl();
        final NodePermissionFactory npf = ac.getNodePermissionFactory();
        // Renaming uses the modify permission, so it grants exactly what reordering does.
        final PermissionCollection pc = npf.getModifyNodePermissions(nodeId);
		return (checkPermission(request, ac, pc));
	}
	 /**
     * This method will determine if the current user will have the
     * permission needed to list child pages of a node
     */
	public static boolean hasListChildPagePermission(PortletRequest request,ObjectID nodeId)
	{
		final AccessControl ac = ACManager.getAccessControl();
      	final NodePermissionFactory npf = ac.getNodePermissionFactory();
       	// Listing children requires traverse permission on the parent node, not view permission on
       	// the children.
       	final PermissionCollection pc = npf.getTraverseNodePermissions(nodeId);
		return (checkPermission(request, ac, pc));
	}


    /**
     * This method will determine if the current user will have the
     * permission needed to change the access rights of a node
     * @param nodeId node ID
     */
	public static boolean hasEditResourceViewPermission(PortletRequest request,ObjectID nodeId)
	{
		final AccessControl ac = ACManager.getAccessControl();
    	final NodePermissionFactory npf = ac.getNodePermissionFactory();
      	final PermissionCollection pc = npf.getChangeAccessRightsPermissions(nodeId);
		return (checkPermission(request, ac, pc));		
	}
	
	/**
     * This method will determine if the current user will have the
     * permission needed to edit content layout
     * @param nodeId the ID of the content node(document/cattree)
     */
	public static boolean hasEditContentLayoutPermission(PortletRequest request,ObjectID nodeId)
	{
		final AccessControl ac = ACManager.getAccessControl();
    	final NodePermissionFactory npf = ac.getNodePermissionFactory();
    	final PermissionCollection pc = npf.getModifyNodePermissions(nodeId);
		// Either modify rights or the right to create an implicitly derived node allow editing the
		// layout.
		final PermissionCollection pci = npf.getCreateImplicitlyDerivedNodePermissions(nodeId);
		try
		{
			if(ac.hasPermission(ac.createPrincipal(ContextUtil.getUser(request)),pc)||
				ac.hasPermission(ac.createPrincipal(ContextUtil.getUser(request)),pci))
			{
				// No matching entry trace is written for this method, so traces show only its
				// exit.
				if(logger.isLogging(111))
	                 logger.exit(111,"hasEditContentLayoutPermission",true);
			     	return true;
			}
			else{
				if(logger.isLogging(111))
	                 logger.exit(111,"hasEditContentLayoutPermission",false);
			     	return false;
			}
			
		}
		catch(AuthorizationDataException ae)
		{
			if(logger.isLogging(111))
	                 logger.exit(111,"hasEditContentLayoutPermission",false);
			return false;
		}
	}
	
	

	 /**
     * Returns the serialized ActionSet for viewing resources.
     */
	public static String getViewActionSet() 
    {
		if(logger.isLogging(111)) 
           logger.entry(111,"getViewActionSet");        
		/* get a reference to the factory for this access control domain */
        ActionFactory af = ACManager.getAccessControl().getActionFactory();
      
		/* get the action set for displaying a resource */
        ActionSet as =
            af.getDisplayResourceActions();
             
        // The exit trace is written before serialization, so a later NumberFormatException appears
        // after the exit line.
        if(logger.isLogging(111))
        	logger.exit(111,"getViewActionSet");      
		// If serialization throws NumberFormatException the caller receives an empty string rather
		// than an exception.
		String result ="";			
		try{
			result = as.serialize();
		}catch(NumberFormatException nfe){
			if(logger.isLogging(111)) 
        		logger.text(111,"getViewActionSet","A NumberFormatException is caught.",nfe);
		}
        return result;
    }
	
	/**
	 * This method will determine if the current user will have the
	 * permission needed to export a node
	 * @param request Export request
	 * @param nodeId node id of the cm content
	 */
	public static boolean hasExportContentNodePermission(PortletRequest request,ObjectID nodeId)
	{
		if(logger.isLogging(111)) 
           logger.entry(111,"hasExportContentNodePermission");        
		final AccessControl ac = ACManager.getAccessControl();
		final PortalSettingsPermissionFactory pspf = 
		  								ac.getPortalSettingsPermissionFactory();
		// Export is gated by the portal-wide XML access permission; nodeId does not take part in
		// the check.
		final PermissionCollection pc = pspf.getExecuteXMLAccessPermissions();
			
		return (checkPermission(request, ac, pc));
	}
	
	/**
	 * Check if the current user has permission to move the node to a specified
	 * location.
	 * @param nodeId ObjectID of the node being moved
	 * @param newParentId ObjectID of the node that is destination folder
	 * @return true if the user has permission
	 */
	public static boolean hasMoveContentNodePermission(PortletRequest request,ObjectID nodeId,ObjectID newParentId)
	{
		if(logger.isLogging(111)) 
           logger.entry(111,"hasMoveContentNodePermission");        
		final AccessControl ac = ACManager.getAccessControl();
		final NodePermissionFactory npf = ac.getNodePermissionFactory();
		// The permission covers both the source node and the destination parent, so both must be
		// supplied.
		final PermissionCollection pc = npf.getMoveNodePermissions(nodeId,newParentId);
		return (checkPermission(request, ac, pc));
	}
	
	
	
	/**
	 * Shared check for a single collection: any AuthorizationDataException yields false, so
	 * callers never see it.
	 */
	private static boolean checkPermission(PortletRequest req,final AccessControl ac,final PermissionCollection pc)
	{
		if(logger.isLogging(111)) 
           logger.entry(111,"checkPermission");	
        boolean result = false;
        try
		{			
			if(ac.hasPermission(ac.createPrincipal(ContextUtil.getUser(req)), pc))
			{
				result = true;	
			}
        }
        catch(AuthorizationDataException ade)
        {        				
        	if(logger.isLogging(111)) 
        		logger.text(111,"checkPermission","An AnthorizationDataException is caught.",ade);
        }	
        if(logger.isLogging(111))
 			logger.exit(111,"checkPermission",result);
        return result;
	}
	
	/**
	 * Check to see if the user has permission to mark a page.
	 * This uses the same check as the delete page operation.
	 * @param objectID ObjectID of the page
	 * @return true if the user has permission
	 */
	public static boolean hasMarkPagePermission(PortletRequest request, ObjectID objectID) {
		// Marking deliberately reuses the delete check; changing delete rules changes marking too.
		return hasDeleteSharedPagePermission(request, objectID);
	}

}
