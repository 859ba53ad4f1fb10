/*
 * Static helpers for a portal customizer portlet. They find the node the portlet starts from,
 * either the session's "rootnode.id" or the content root or My Favorites page. They also turn
 * ObjectIDs into strings and back, emit JavaScript arrays of theme preview image URLs, build
 * portal URLs with CreateUrlCommand, and make return URLs for edit and config buttons.
 * getStringObjectID writes the string form that getObjectIDFromString reads back, and isPlace and
 * the URL builders rely on that pairing. Most failures come back as "invalid.condition", "" or
 * null instead of exceptions, so callers must check for these values.
 */
package com.ibm.wps.portlets.customizer.utils;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.ModelException;
import com.ibm.portal.ObjectID;
import com.ibm.portal.admin.Theme;
import com.ibm.portal.admin.ThemeList;
import com.ibm.portal.content.ContentModel;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.serialize.DeserializerFactory;
import com.ibm.portal.serialize.SerializationException;
import com.ibm.portal.serialize.SerializerFactory;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.model.LocaleHelper;
import com.ibm.wps.model.ModelUtil;
import com.ibm.wps.portlets.admin.AdminPortletUtils;
import com.ibm.wps.services.finder.Finder;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.ibm.wps.services.serialize.SerializationMgr;
import com.ibm.wps.util.CreateUrlCommand;

import java.io.StringWriter;
import java.util.Iterator;

import javax.servlet.ServletRequest;

import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;
import org.apache.jetspeed.portlet.PortletSession;
import org.apache.jetspeed.portlet.PortletURI;

/**
 * Stateless holder of static methods; the only shared state is the logger, and every log call is
 * guarded by a check for level 111.
 */
public class ContextInfo {

	private static Logger logger =
		LogManager.getLogManager().getLogger(ContextInfo.class);

	/**
	 * Returns the stored session id when one exists. Otherwise it serializes the ID of the content
	 * root, or of the My Favorites page in favorites-only mode. A ModelException, or a favorites
	 * page that cannot be found, gives "invalid.condition".
	 */
	public static String getParentNodeId(PortletRequest request) {
		if (logger.isLogging(111))
			logger.entry(111, "getParentNodeId", request);

		PortletSession session = request.getPortletSession(false);
		// getPortletSession(false) does not create a session; a request without one has no root node id.
		String rootnodeid = session == null ? null : (String) session.getAttribute("rootnode.id");
		if (rootnodeid == null) {
			if (logger.isLogging(111))
				logger.text(111, "getParentNodeId", "ROOTNODE_ID is null");
			try {
				ModelUtil model = ModelUtil.from(request);
				ContentModel contentModel = model.getContentModel();
				ContentNode root = (ContentNode) contentModel.getRoot();
				// When the portlet is set to show only favorites, the starting node is the My
				// Favorites page instead of the content root; if that page cannot be found, root
				// becomes null here and the marker below is returned.
				if (ContextInfo.isOrganizeFavoritesPortlet(request)) {
					root = ContextInfo.getMyFavoritePage(request);
				}
				if (root == null)
					return "invalid.condition";
				// The result uses the same string form that isPlace later turns back into an
				// ObjectID through getObjectIDFromString.
				return getStringObjectID(root.getObjectID());
			} catch (ModelException me) {
				if (logger.isLogging(111))
					logger.text(111, "getParentNodeId", "A ModelException is caught.", me);
				return "invalid.condition";
			}
		}
		if (logger.isLogging(111)) {
			logger.text(111, "getParentNodeId", "ROOTNODE_ID is " + rootnodeid);
			logger.exit(111, "getParentNodeId");
		}
		return rootnodeid;
	}

	/**
	 * Returns one of three strings rather than a boolean: "true", "false" or "invalid.condition".
	 */
	public static String isPlace(PortletRequest request) {
		if (logger.isLogging(111))
		    logger.entry(111, "isPlace");

		PortletSession session = request.getPortletSession(false);
		String rootnodeid = session == null ? null : (String) session.getAttribute("rootnode.id");
		// With no session or no stored root node id the caller is treated as being at the root, so
		// the answer is "true" without touching the model.
		if (rootnodeid == null) {
			if (logger.isLogging(111)) {
				logger.text(111, "isPlace", "RootNodeId is null.");
				logger.exit(111, "isPlace", true);
			}
			return "true";
		}
		try {
			ModelUtil model = ModelUtil.from(request);
			ContentModel contentModel = model.getContentModel();
			// The stored string must be in the form getStringObjectID produces;
			// getObjectIDFromString returns null when it cannot be read.
			ContentNode node = (ContentNode) contentModel.getLocator().findByID(getObjectIDFromString(rootnodeid));
			if (node != null) {
				// Equality with the content root decides the answer; "false" means the stored node
				// exists but is some node below the root.
				if (node.equals(contentModel.getRoot())) {
					if (logger.isLogging(111)) {
						logger.exit(111, "isPlace", true);
					}
					return "true";
				} else {
					if (logger.isLogging(111)) {
						logger.exit(111, "isPlace", false);
					}
					return "false";
				}
			} else {
				if (logger.isLogging(111))
					logger.exit(111, "isPlace");
				// The stored id no longer resolves to a node in the content model.
				return "invalid.condition";
			}
		} catch (ModelException me) {
			if (logger.isLogging(111)) {
				logger.text(111, "isPlace", "A ModelException is caught.", me);
				logger.exit(111, "isPlace");
			}
			return "invalid.condition";
		}
	}
	
	/**
	 * Serializes one ObjectID into a StringBuffer-backed serializer and returns the buffer text.
	 * On a SerializationException it returns "", so callers cannot tell a failure from an empty
	 * result.
	 */
	public static String getStringObjectID(ObjectID oid) {

		try {
			StringBuffer sb = new StringBuffer();

			SerializerFactory sf = SerializationMgr.getSerialization().getStringBufferSerializerFactory(sb, false);

			ObjectID.Serializer s = (ObjectID.Serializer) sf.getSerializer(ObjectID.Serializer.class);

			// writing a single object ID...
			s.writeObjectID(oid);
			return sb.toString();
		} catch (SerializationException ex) {
		}
		return "";
	}

	/**
	 * Inverse of getStringObjectID; returns null when the string cannot be deserialized.
	 */
	public static ObjectID getObjectIDFromString(String s) {

		try {
			DeserializerFactory dsf = SerializationMgr.getSerialization().getStringDeserializerFactory(s, 0);
			ObjectID.Deserializer dser = (ObjectID.Deserializer) dsf.getDeserializer(ObjectID.Deserializer.class);
			return dser.readObjectID();
		} catch (SerializationException ex) {
			if (logger.isLogging(111)) {
				logger.text(111, "getObjectIDFromString", "A SerializationException is caught.", ex);
				logger.exit(111, "getObjectIDFromString");				
			}
			return null;
		}
	}
	
	/**
	 * Builds JavaScript assignments, one per theme, each ending in "\r". The default theme goes at
	 * index 0 and every theme from the list follows in iteration order. With varname "imgs" and a
	 * list of two themes, the result is imgs[0]="u0"; imgs[1]="u1"; imgs[2]="u2"; where each u is
	 * resolved by Finder for imageName under that theme's resource root.
	 */
	public static String getThemePreviewImages(PortletRequest request, String imageName, String varname) {

		if (logger.isLogging(111))
		    logger.entry(111, "getThemePreviewImages");

		StringBuffer sb = new StringBuffer();
		try {
			ModelUtil model = ModelUtil.from(request);
			ThemeList theme = model.getThemeList();
			Iterator itheme = theme.iterator();			
			Theme dt = theme.getDefault();
			
			if (logger.isLogging(111))
				logger.text(111, "getThemePreviewImages", "The default portal theme is "+LocaleHelper.getTitle(dt, request.getLocale()));

			String resourceRoot = dt.getResourceRoot();
			String aURL = Finder.findThemeResource(request, resourceRoot, imageName);
			sb.append(varname+"[0]=\""+aURL+"\";\r");
			int i = 1;
			while(itheme.hasNext()) {
				dt = (Theme) itheme.next();
				resourceRoot = dt.getResourceRoot();
				aURL = Finder.findThemeResource(request, resourceRoot, imageName);
				sb.append(varname+"["+i+"]=\""+aURL+"\";\r");
				i++;
			}
		} catch (Exception me) {
			if (logger.isLogging(111))
				logger.text(111, "getThemePreviewImages", "An Exception is caught.", me);
			// Any failure drops the partial output, so the caller gets "" and never a half-built
			// array.
			sb.setLength(0);
		}

		if (logger.isLogging(111))
			logger.exit(111, "getThemePreviewImages");
		return sb.toString();
	}


	/**
	 * Prepares a solo-state URL. The content node comes from the given id string, and the
	 * composition node from the control object id that AdminPortletUtils derives from the request
	 * and that id. The executed command is returned, not a string, so the caller can still use
	 * addQueryData and then render it with getPortletURL(CreateUrlCommand). A CommandException
	 * gives null.
	 */
	public static CreateUrlCommand getPortletSoloURL(ServletRequest request, String uniqueNameId) {

		if (logger.isLogging(111))
		    logger.entry(111, "getPortletSoloURL");

		try {
	        RunData runData = RunData.from(request);
	        // Create the Command and set values into the Bean.
	        
	        CreateUrlCommand cuc = new CreateUrlCommand();
	        cuc.setRunData(runData);
	        cuc.setContentNode(getObjectIDFromString(uniqueNameId));
	        String theControlObjectID = AdminPortletUtils.getStringControlObjectID(request, uniqueNameId);
	        cuc.setCompositionNode(getObjectIDFromString(theControlObjectID));
	        cuc.setPortletWindowState("Solo");
        
	        // 		Execute the Command
	        cuc.execute();
        
	        // Get the Url of the Portlet and store into a String.
	        if (cuc.getURL() != null) {
	        	if (logger.isLogging(111))
	        		logger.text(111, "getPortletSoloURL", "Solo Url made available: " + cuc.getURL().toString());
	        } else {
	        	if (logger.isLogging(111))
	        		logger.text(111, "getPortletSoloURL", "Solo Url is null.");
	        }

	        if (logger.isLogging(111))
	        	logger.exit(111,"getPortletSoloURL");
	        return cuc;
		} catch (CommandException ex) {
	        if (logger.isLogging(111)) {
	        	logger.text(111, "getPortletSoloURL", "A Command Exception is caught.", ex);
	        	logger.exit(111,"getPortletSoloURL");
	        }
			return null;
		}
	}
	
	/**
	 * Same steps as getPortletSoloURL without a composition node or window state, so only the
	 * content node shapes the URL; null on CommandException.
	 */
	public static CreateUrlCommand getPortletURL(ServletRequest request, String uniqueNameId) {

		if (logger.isLogging(111))
		    logger.entry(111, "getPortletURL", uniqueNameId);

		try {
	        RunData runData = RunData.from(request);
	        // Create the Command and set values into the Bean.
	        
	        CreateUrlCommand cuc = new CreateUrlCommand();
	        cuc.setRunData(runData);
	        cuc.setContentNode(getObjectIDFromString(uniqueNameId));
        
	        // 		Execute the Command
	        cuc.execute();
        
	        // Get the Url of the Portlet and store into a String.
	        if (cuc.getURL() != null) {
	        	if (logger.isLogging(111))
	        		logger.text(111, "getPortletURL", "URL made available: " + cuc.getURL().toString());
	        } else {
	        	if (logger.isLogging(111))
	        		logger.text(111, "getPortletURL", "URL is null");
	        }

	        if (logger.isLogging(111))
	        	logger.exit(111,"getPortletURL");
	        return cuc;
		} catch (CommandException ex) {
	        if (logger.isLogging(111)) {
	        	logger.text(111, "getPortletURL", "A CommandException is caught.", ex);
	        	logger.exit(111,"getPortletURL");
	        }
			return null;
		}
	}	
	
	/**
	 * Builds and renders a page URL in one call by reusing the rendering overload below. A
	 * CommandException gives "".
	 */
	public static String getPageURL(PortletRequest request, ContentNode pageNode) {
		
		try {
			RunData runData = RunData.from(request);
			CreateUrlCommand cuc = new CreateUrlCommand();
			cuc.setRunData(runData);
			cuc.setContentNode(pageNode.getObjectID());
			cuc.execute();
			return getPortletURL(cuc);
		} catch (CommandException ex) {
			if (logger.isLogging(111)) {
				logger.text(111, "getPortletURL", "A CommandException is caught.", ex);
			}			
			return "";
		}
	}
	/**
	 * Replaces the command's query data with a single name/value pair. It resets the command, adds
	 * the pair, and executes again so the URL reflects the pair. A null command is ignored. A
	 * CommandException is only logged, so the caller cannot tell whether the URL was rebuilt.
	 */
	public static void addQueryData(CreateUrlCommand cuc, String aName, String aValue) {

		if (logger.isLogging(111))
		    logger.entry(111, "addQueryData", aName, aValue);

		try {
			if (cuc==null)
				return;
			// Without reset, execute would run on the command's earlier state.
			cuc.reset();
			cuc.addQueryData(aName, aValue);
			cuc.execute();
		} catch (CommandException ex) {
			if (logger.isLogging(111))
				logger.text(111, "addQueryData", "A CommandException is caught.", ex);
		}
	
        if (logger.isLogging(111))
        	logger.exit(111,"addQueryData");
	}

	/**
	 * Writes the command's URL into a StringWriter and returns the text; a null command, as
	 * returned by the URL builders on failure, gives "".
	 */
	public static String getPortletURL(CreateUrlCommand cuc) {
		if (logger.isLogging(111))
			logger.entry(111, "getPortletURL");
		
		StringWriter wt = new StringWriter();
		if (cuc!=null) {
			cuc.getURL().write(wt);
			wt.flush();
			if (logger.isLogging(111)) {
				logger.text(111, "getPortletURL", "Url : "+wt.toString());
				logger.exit(111,"getPortletURL");
			}
			return wt.toString();
		} else {
			if (logger.isLogging(111)) {
				logger.text(111, "getPortletURL", "CreateUrlCommand is null.");
				logger.exit(111,"getPortletURL");
			}
			return "";
		}
	}
	
	/**
	 * Resolves a portal unique name to its ObjectID, then returns that ID in the string form used
	 * throughout this class.
	 */
	public static String getStringObjectIDFromUniqueName(String uniquename) {
		StringBuffer sb = new StringBuffer();
		sb.append(uniquename);
		ObjectID id = IdentificationMgr.getIdentification().resolveUniqueName(sb.toString());
		return getStringObjectID(id);
	}

	/**
	 * Same resolution as above, returning the ObjectID itself.
	 */
	public static ObjectID getObjectIDFromUniqueName(String uniquename) {
		StringBuffer sb = new StringBuffer();
		sb.append(uniquename);
		return IdentificationMgr.getIdentification().resolveUniqueName(sb.toString());
	}
	
	/**
	 * True only when the node's unique name equals the unique name AdminPortletUtils gives for
	 * "MY_FAVORITES" or for "ORGANIZE_FAVORITES". Nodes without a unique name are false.
	 */
	public static boolean isFavoritePage(ContentNode node) {
		if (node.getObjectID().getUniqueName()!=null && ((node.getObjectID().getUniqueName().equals(AdminPortletUtils.getUniqueName("MY_FAVORITES"))) || (node.getObjectID().getUniqueName().equals(AdminPortletUtils.getUniqueName("ORGANIZE_FAVORITES"))))) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Looks the My Favorites page up by unique name; a ModelException gives null, which
	 * getParentNodeId turns into "invalid.condition".
	 */
	public static ContentNode getMyFavoritePage(PortletRequest request) {
		try {
			ModelUtil modelUtil = ModelUtil.from(request);
			ContentModel contentModel = modelUtil.getContentModel();
			return (ContentNode) contentModel.getLocator().findByUniqueName(AdminPortletUtils.getUniqueName("MY_FAVORITES"));
		} catch(ModelException me) {
			return null;
		}
	}
	/**
	 * Favorites-only mode is on when the portlet setting "showonlyfavorites" is "yes" in any
	 * letter case. A missing setting is false, because equalsIgnoreCase returns false for null.
	 */
	public static boolean isOrganizeFavoritesPortlet(PortletRequest request) {
		if ("yes".equalsIgnoreCase(request.getPortletSettings().getAttribute("showonlyfavorites"))) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Plain return URL carrying the "edit.cancel" action; the config variant below differs only in
	 * the action name.
	 */
	public static String getEditCancelButtonUrl(PortletResponse response){
		PortletURI cancelurl = response.createReturnURI();
		cancelurl.addAction("edit.cancel");
		return cancelurl.toString();
	}
	public static String getConfigCancelButtonUrl(PortletResponse response){
		PortletURI cancelurl = response.createReturnURI();
		cancelurl.addAction("config.cancel");
		return cancelurl.toString();
	}
	/**
	 * The OK URL is wrapped as a JavaScript call, e.g. javascript:<namespace>doSubmit('<return URL
	 * with edit.ok>'). The page must therefore define a doSubmit function under this portlet's
	 * namespace to submit the form to that URL.
	 */
	public static String getEditOkButtonUrl(PortletResponse response){
		PortletURI okurl = response.createReturnURI();
		okurl.addAction("edit.ok");
		StringBuffer sb = new StringBuffer();
		sb.append("javascript:");
		sb.append(response.encodeNamespace("doSubmit"));
		sb.append("('");
		sb.append(okurl.toString());
		sb.append("')");
		return sb.toString();
	}
	/**
	 * Same wrapping as getEditOkButtonUrl, with the "config.ok" action.
	 */
	public static String getConfigOkButtonUrl(PortletResponse response){
		PortletURI okurl = response.createReturnURI();
		okurl.addAction("config.ok");
		StringBuffer sb = new StringBuffer();
		sb.append("javascript:");
		sb.append(response.encodeNamespace("doSubmit"));
		sb.append("('");
		sb.append(okurl.toString());
		sb.append("')");
		return sb.toString();
	}
}
