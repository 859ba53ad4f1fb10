package com.ibm.mwp.util.aggregation;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.util.ObjectIDHelper;
import com.ibm.mwp.util.TitleUtil;
import com.ibm.mwp.util.URLUtil;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.content.ContentNodeType;
import com.ibm.portal.navigation.NavigationNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * Holds the data needed to render a link to a child page or a portlet.
 */
public class LinkInfo {

    private static final long serialVersionUID = 1L;

    private static final String COPYRIGHT =
            "\n\n(C) Copyright Example Company 2004, 2005 All Rights Reserved.\n\n";

    protected String title = null;

    protected String oid = null;

    protected QueryURL selURL = null;

    protected QueryURL startNavURL = null;

    protected MetaData metadata = null;

    protected NavigationNode node = null;

    protected PortletInfo pi = null;

    /**
     * Create a link object for a navigation node
     *
     * @param title       title of the link
     * @param oid         serialized object ID of the node
     * @param node        navigation node the link points to
     * @param selURL      URL selecting the node
     * @param startNavURL URL starting navigation at the node
     * @param metadata    metadata of the node
     */
    public LinkInfo(String title,
                    String oid,
                    NavigationNode node,
                    QueryURL selURL,
                    QueryURL startNavURL,
                    MetaData metadata) {
        this.title = title;
        this.oid = oid;
        this.node = node;
        this.selURL = selURL;
        this.startNavURL = startNavURL;
        this.metadata = metadata;
    }

    /**
     * Create a link object for a portlet
     *
     * @param pi          PortletInfo representing the portlet
     * @param startNavURL URL for this link
     * @param request     current request
     */
    public LinkInfo(PortletInfo pi, QueryURL startNavURL, HttpServletRequest request) {
        // The title comes from TitleUtil for this request rather than from the caller, unlike the
        // navigation node constructor; node stays null for portlet links.
        this.title = TitleUtil.getTitle(request, pi);
        this.oid = pi.getOID();

        this.pi = pi;
        this.selURL = pi.getURL();
        this.startNavURL = startNavURL;
        this.metadata = pi.getMetaData();
    }

    /**
     * Gets the linkSize attribute of the LinkInfo object
     *
     * @return The linkSize value
     */
    public int getLinkSize() {
        // The estimated size is the UTF-8 or platform-encoded byte length of the title plus the
        // URL length plus a fixed per-link overhead from configuration; for example a 5-byte
        // title, a 40-character URL and an overhead of 20 give 65. Title and selURL must not be
        // null.
        return title.getBytes().length + selURL.length() + AggregatorConfig.getTreeWMLLinkSize();
    }

    /**
     * Gets the startNavSize attribute of the LinkInfo object
     *
     * @param caption caption shown for the start navigation link
     * @return The startNavSize value
     */
    public int getStartNavSize(String caption) {
        // Same estimate as getLinkSize but for the start-navigation link; caption and startNavURL
        // must not be null.
        return caption.getBytes().length + startNavURL.length() + AggregatorConfig.getTreeWMLLinkSize();
    }

    /**
     * Gets the title attribute of the LinkInfo object
     *
     * @return The title value
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the oID attribute of the LinkInfo object
     *
     * @return The oID value
     */
    public String getOID() {
        return oid;
    }

    /**
     * Gets the navigationNode attribute of the LinkInfo object
     *
     * @return The navigationNode value
     */
    public NavigationNode getNavigationNode() {
        return node;
    }

    /**
     * Gets the portletInfo attribute of the LinkInfo object
     *
     * @return The portletInfo value
     */
    public PortletInfo getPortletInfo() {
        return pi;
    }

    /**
     * Gets the uRL attribute of the LinkInfo object
     *
     * @return The uRL value
     */
    public QueryURL getURL() {
        return selURL;
    }

    /**
     * Gets the startNavURL attribute of the LinkInfo object
     *
     * @return The startNavURL value
     */
    public QueryURL getStartNavURL() {
        return startNavURL;
    }

    /**
     * Gets the metaData attribute of the LinkInfo object
     *
     * @return The metaData value
     */
    public MetaData getMetaData() {
        return metadata;
    }

    /**
     * Create the link objects for the child pages and portlets of a node
     *
     * @param parentNode parent of these child nodes
     * @param children   iterator over the child NavigationNodes
     * @param portlets   iterator over the PortletInfo objects
     * @param request    HttpServletRequest object
     * @param response   HttpServletResponse object
     * @param context    JSP page context
     * @return List of LinkInfo objects
     * @exception Exception if a link cannot be created
     */
    public static List createLinkObjects(
            NavigationNode parentNode,
            Iterator children,
            Iterator portlets,
            HttpServletRequest request,
            HttpServletResponse response,
            PageContext context
    ) throws Exception {
        List linkObjs = null;

        MetaDataRepository repository = MetaDataRepository.getInstance();
        MetaData parentMetadata =
                repository.getNodeMetaData(parentNode.getContentNode());

        // The configuration flag only decides order: portlet links come before child page links
        // when true, after them otherwise; both lists are always built.
        boolean portletsFirst = AggregatorConfig.getTreePortletAboveNav();
        if (portletsFirst) {
            // The first list is mutable, so the second list can be appended to it.
            linkObjs = createPortletLinkObjects(repository,
                    parentMetadata,
                    parentNode,
                    portlets,
                    request,
                    response,
                    context);
            linkObjs.addAll(createChildPageLinkObjects(repository,
                    parentMetadata,
                    parentNode,
                    children,
                    request,
                    response,
                    context));
        } else {
            linkObjs = createChildPageLinkObjects(repository,
                    parentMetadata,
                    parentNode,
                    children,
                    request,
                    response,
                    context);
            linkObjs.addAll(createPortletLinkObjects(repository,
                    parentMetadata,
                    parentNode,
                    portlets,
                    request,
                    response,
                    context));
        }
        return linkObjs;
    }

    /**
     * Create a List of LinkInfo objects for the portlets
     *
     * @return List of LinkInfo objects
     * @throws Exception if a link cannot be created
     */
    private static List createPortletLinkObjects(
            MetaDataRepository repository,
            MetaData parentMetadata,
            NavigationNode parentNode,
            Iterator portlets,
            HttpServletRequest request,
            HttpServletResponse response,
            PageContext context) throws Exception {
        ArrayList linkObjs = new ArrayList();

        while (portlets.hasNext()) {
            PortletInfo pi = (PortletInfo) portlets.next();
            // apply the content rules to decide whether to show the link
            if (ContentRule.allowContent(context, pi.getMetaData())) {
                // A fresh URL is built per portlet because query parameters are added to it in
                // place; sharing one would pile up parameters from every link.
                QueryURL startNavURL =
                        URLUtil.createNavigationURL(request,
                                response, parentNode, parentMetadata, false);
                // The start-navigation link points back at the parent node, with the target's ID
                // carried in "mwp.startnav".
                startNavURL.addQueryParm("mwp.startnav", pi.getOID());
                startNavURL.addQueryParm("mwp.pln.skip", "true");

                LinkInfo lInfo = new LinkInfo(pi, startNavURL, request);
                linkObjs.add(lInfo);
            }
        }
        return linkObjs;
    }

    /**
     * Create a List of LinkInfo objects for the child pages, skipping labels
     *
     * @return List of LinkInfo objects
     * @throws Exception if a link cannot be created
     */
    private static List createChildPageLinkObjects(
            MetaDataRepository repository,
            MetaData parentMetadata,
            NavigationNode parentNode,
            Iterator children,
            HttpServletRequest request,
            HttpServletResponse response,
            PageContext context
    ) throws Exception {
        ArrayList linkObjs = new ArrayList();

        while (children.hasNext()) {
            NavigationNode node =
                    (NavigationNode) children.next();

            //
            // If the node's type is "label", the link should not be
            // rendered.
            //
            if (node != null) {
                // Types are compared by their string form, not by identity.
                boolean nodeIsLabel =
                        ContentNodeType.LABEL.toString().equals(node.getContentNode().getContentNodeType().toString());

                // A label node is skipped by advancing to the next child in the same pass; this
                // consumes the iterator, so the outer loop continues after the first non-label
                // node found.
                while (nodeIsLabel && children.hasNext()) {
                    node = (NavigationNode) children.next();
                    nodeIsLabel =
                            ContentNodeType.LABEL.toString().equals(node.getContentNode().getContentNodeType().toString());
                }

                // If the children ran out while still on a label, there is nothing to link, so the
                // node is dropped.
                if (nodeIsLabel) {
                    node = null;
                }
            }

            if (node != null) {

                ContentNode contNode = node.getContentNode();

                MetaData metadata = repository.getNodeMetaData(contNode);

                // apply the content rules to decide whether to show the link
                if (ContentRule.allowContent(context, metadata)) {

                    String title =
                            TitleUtil.getTitle(request, metadata, node);

                    String oid =
                            ObjectIDHelper.getSerializedID(node.getContentNode().getObjectID());

                    QueryURL selURL =
                            URLUtil.createNavigationURL(request, response, node, metadata);

                    // As with portlets, each link gets its own start-navigation URL since
                    // addQueryParm changes the URL in place.
                    QueryURL startNavURL =
                            URLUtil.createNavigationURL(request, response, parentNode, parentMetadata, false);

                    startNavURL.addQueryParm("mwp.startnav", oid);
                    startNavURL.addQueryParm("mwp.pln.skip", "true");

                    LinkInfo lInfo = new LinkInfo(title, oid, node,
                            selURL,
                            startNavURL, metadata);

                    linkObjs.add(lInfo);
                }
            }
        }
        return linkObjs;
    }
}
