package com.ibm.wps.portlets.customizer.tags;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.ModelException;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentModel;
import com.ibm.portal.content.ContentNode;
import com.ibm.wps.model.LocaleHelper;
import com.ibm.wps.model.ModelUtil;
import com.ibm.wps.portlets.customizer.utils.ContextInfo;

import java.io.IOException;

import javax.servlet.jsp.tagext.TagSupport;

import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portletcontainer.util.ThreadAttributesManager;

/**
 * Prints the localized title of a content node.
 <ul>
 <li><code>nodeid</code> the id of the content node whose title is printed</li>
 </ul>
 */
public class ContentNodeTitleTag extends TagSupport {

    private static final String COPYRIGHT = 
        "Licensed Materials - Property of IBM, 5724-E76, 5724-E77, and 5655-M44, (C) Copyright IBM Corp. 2001, 2006 - All Rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
   // Creates a default logger.
    private static Logger logger = LogManager.getLogManager().getLogger(
            ContentNodeTitleTag.class);
	private String nodeId = null;
    /**
     * Writes the title of the node, in the locale of the portlet request, to the page.
     */
	public int doStartTag() {
        // Entry and exit traces come in pairs on every path, including the early return for a
        // missing node id.
        if (logger.isLogging(111)) {
            logger.entry(111, "doStartTag");
        }
		
		// With no node id the tag writes nothing and the page goes on rendering.
		if(nodeId == null) {
			if (logger.isLogging(111)) {
	            logger.text(111, "doStartTag", "NodeId is null.");
				logger.exit(111, "doStartTag");
			}
			return SKIP_BODY;
		}

		// The string id is turned into an ObjectID before any model lookup.
		ObjectID nodeObjectId = ContextInfo.getObjectIDFromString(nodeId);

		// The locale comes from the portlet request kept in thread attributes, not from the
		// servlet request. If that attribute is absent, getLocale fails and the failure lands in
		// the Throwable handler below, so nothing is printed.
		PortletRequest portletRequest = (PortletRequest) ThreadAttributesManager
				.getAttribute("org.apache.jetspeed.portletcontainer.portlet.request");
		try {
			ModelUtil modelFacade = ModelUtil.from(this.pageContext.getRequest());
			ContentModel content = modelFacade.getContentModel();
			ContentNode contentNode = (ContentNode) content.getLocator()
					.findByID(nodeObjectId);
			// An id that matches no node prints nothing rather than failing.
			if (contentNode != null) {
				if (logger.isLogging(111)) {
		            logger.text(111, "doStartTag", "Node Title : " + LocaleHelper.getTitle(contentNode, portletRequest.getLocale()));
				}
				// The title is escaped before it is written, so characters like < or & in a title
				// show as text instead of becoming markup.
				this.pageContext.getOut().print(escapeHtml(LocaleHelper.getTitle(contentNode, portletRequest.getLocale())));
				this.pageContext.getOut().flush();
			}
		} catch (ModelException e1) {
			if (logger.isLogging(111)) {
	            logger.text(111, "doStartTag", "A ModelException is encounterred.", e1);
			}
		} catch (IOException e1) {
			if (logger.isLogging(111)) {
	            logger.text(111, "doStartTag", "An IOException is encounterred.", e1);
			}
		} catch (Throwable t) {
			if (logger.isLogging(111)) {
	            logger.text(111, "doStartTag", "A Throwable is encounterred.", t);
			}
		}
		if (logger.isLogging(111)) {
	        logger.exit(111, "doStartTag");
		}

        return SKIP_BODY;
	}

	/**
	 * Encodes the characters of the given text that have a meaning in HTML.
	 * @param text the text to encode
	 * @return String the encoded text
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// The 16 extra chars leave room for entity expansion. For example, "a<b" (3 chars) becomes
		// "a&lt;b" (6 chars).
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// The apostrophe is escaped too, so the output also fits inside single-quoted
				// attribute values.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Set the nodeid
	 * @param nodeId parent node id
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	
	/**
	 * Get the nodeid
	 * @return String nodeId parent node id
	 */
	public String getNodeId() {
		return this.nodeId;
	}
}
