package com.ibm.mwp.util.aggregation;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.util.ObjectIDHelper;
import com.ibm.mwp.util.TitleUtil;
import com.ibm.mwp.util.URLUtil;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.navigation.NavigationNode;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps track of a card's state within a Wireless Markup Language 
 * document/IAggregator page.
 */
public class CardInfo {
	
    private static final long serialVersionUID = 1L;
    private static final String COPYRIGHT = 
	    "\n\n" +
	    "(C) Copyright IBM Corp. 2004, 2005" +
	    " All Rights Reserved.\n\n";

	/* Buffer size estimates, read from the configuration. */
    int WML_BUFFER_PAGE_OVERHEAD = AggregatorConfig.getTreeWMLDeckSize();
    /**
     * Read from the configuration once for each new card, so a later change to the configured
     * sizes only affects cards created after it. The page (deck) overhead is kept here but
     * getBufferUsage never adds it, so the deck total has to be counted by whoever sums the cards.
     */
    int WML_BUFFER_CARD_OVERHEAD = AggregatorConfig.getTreeWMLCardSize();
    int WML_BUFFER_LINK_OVERHEAD = AggregatorConfig.getTreeWMLLinkSize();

    /* The title associatd with the card. */
    protected String cardTitle = null;
    
    /* The unique identifier for this card. */
    protected String cardID = null;
    
    /* The parent composition page of the card. */
    protected NavigationNode parentNode = null;
    
    /* The parent node's metadata.  Note that this parameter can be null. */
    protected MetaData parentMetadata = null;
    
    /* This arraylist contains the node's children. */
    protected ArrayList childNodes = null;
    
    /* Children's metadata. */
    protected ArrayList childMetadata = null;
    
    /* The URLs generated for each child node. */
    protected ArrayList childURLs = null;
    
    /* This arraylist contains the title for a given node. The location
     * index of this ArrayList matches the index of the corresponding child node. */
    protected ArrayList childTitles = null;
    
    /* If multiple cards are provided, the immediately previous card's title
     * is recorded for later WML generation. */
    protected String prevLabel = null;
    /* If multiple cards are provided, the immediately previous card's URL is 
     * recorded for later WML generation. */
    protected QueryURL prevURL = null;
    /* If multiple cards are provided, the immediately following card's label is 
     * recorded for later WML generation. */
    protected String nextLabel = null;
    /* If multiple cards are provided, the immediately following card's URL is 
     * recorded for later WML generation. */
    protected QueryURL nextURL = null;
       
    /**
     * The "up one level" link. It stays null until setUpOneLevelURL is called.
     */
    protected QueryURL parentURL = null;
    
    /**
     * Creates a card with the given title and ID for the given parent node.
     * 
     * @param cardTitle Contains the title/header of the card that should be displayed.
     *  
     * @param cardID The unique identifier of the card. 
     */
    public CardInfo(String cardTitle, String cardID, NavigationNode parentNode, 
            MetaData parentMetadata) {
        // The four child lists start empty and are only ever appended to together, so index i in
        // each list describes the same child.
        this.cardTitle = cardTitle;
        this.cardID = cardID;
        childNodes = new ArrayList();
        childMetadata = new ArrayList();
        childURLs = new ArrayList();
        childTitles = new ArrayList();
        this.parentNode = parentNode;
        this.parentMetadata = parentMetadata;
    }

    /** Sets the title for the given card. */
    public void setTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }
    
    public String getTitle() {
        // May be null, and getBufferUsage then skips the title.
        return this.cardTitle;
    }

    /** Return the parent's navigation node. */
    public NavigationNode getParentNode() {
        return this.parentNode;
    }

    public MetaData getParentMetadata() {
        return this.parentMetadata;
    }

    /** Returns the serialized OID of the parent node. */
    public String getParentOID() {
        // Needs a non-null parent node with a content node.
        return ObjectIDHelper.getSerializedID(parentNode.getContentNode().getObjectID());
    }
    
    /** Get that one level up reference! */
    public QueryURL getUpOneLevelURL() {
        return parentURL;
    }
    
    /** Set that one level up reference. */
    public void setUpOneLevelURL(QueryURL parentURL) {
        this.parentURL = parentURL;
    }
    
    /**
     * Returns null when the card has no children. Otherwise it returns the parent's navigation URL
     * with the start-node parameter set to the first child's OID, and mwp.pln.skip set to true.
     */
    public QueryURL getCardURL(HttpServletRequest request, HttpServletResponse response) throws Exception {
        QueryURL url = null;
        if (childNodes.size() > 0) {
	        url = CardInfo.getNodeUrl(request, response, 
	                 parentNode, 
	                 parentMetadata, 
	                 AggregatorConstants.QUERY_START_NAV, getNodeOID(0));
	    	url.addQueryParm("mwp.pln.skip", "true");
        }
        return url;
    }
    public QueryURL getCardAnchor() {
        // An in-deck fragment reference. It only resolves if the card is written out with cardID
        // as its id.
        return new QueryURL("#" + cardID);
    }
    
    public String getID() {
        return cardID;
    }
    
    /**
     * Builds the child's URL and title before touching any list. If either call throws, the card
     * is left unchanged and the lists stay aligned.
     */
    public void addNode(NavigationNode node, MetaData metadata,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception {
        ContentNode contNode = node.getContentNode();
        MetaDataRepository repository;
        repository = MetaDataRepository.getInstance();
        // The URL is built from the metadata held in the repository for the content node. The
        // stored metadata and the title use the metadata passed in, and the two need not be the
        // same object.
        MetaData nodeMetaData = repository.getNodeMetaData(contNode);
        QueryURL childURL = CardInfo.getNodeUrl(request, response, node,
                nodeMetaData);
        String childTitle = TitleUtil.getTitle(request, metadata, node);
        
	    childNodes.add(node);
	    childMetadata.add(metadata);
	    childURLs.add(childURL);
	    childTitles.add(childTitle);
    }
    
    /**
     * Stores the PortletInfo itself as the child node. getNodeOID then reads its OID instead of a
     * content node ID.
     */
    public void addNode(PortletInfo pi, HttpServletRequest request) {
        String title = TitleUtil.getTitle(request, pi);
	    childNodes.add(pi);
	    childMetadata.add(pi.getMetaData());
	    childURLs.add(pi.getURL());
	    childTitles.add(title);
    }
    
    /**
     * Takes the navigation node when the link has one, and otherwise the portlet info. The
     * metadata, URL and title are always taken from the link as they are.
     */
    public void add(LinkInfo li) {
        if (li.getNavigationNode() != null) {
    	    childNodes.add(li.getNavigationNode());
        } else {
    	    childNodes.add(li.getPortletInfo());
        }
	    childMetadata.add(li.getMetaData());
	    childURLs.add(li.getURL());
	    childTitles.add(li.getTitle());
    }
    /**
     * Replaces the URL at an existing index without changing the child count. An index outside
     * 0..count-1 throws IndexOutOfBoundsException from ArrayList.
     */
    public void setNodeURL(int index, QueryURL nodeURL) {
        // The new URL takes over the slot that getBufferUsage and getNodeURL read.
        childURLs.set(index, nodeURL);
    }
    public Object getNode(int index) {
        // An index at or past the end returns null instead of throwing. A negative index still
        // throws.
        if (childNodes.size() > index) {
            return childNodes.get(index);
        }
        return null;
    }
    public MetaData getNodeMetadata(int index) {
        // The cast follows the add methods, which store a MetaData, or the result of
        // pi.getMetaData or li.getMetaData, at each index. Out-of-range indexes throw.
        return (MetaData) childMetadata.get(index);
    }
    /**
     * Matches on the serialized content node OID for navigation nodes, or on PortletInfo.getOID
     * for portlet children, in insertion order.
     */
    public boolean contains(String oid) {
        for (int c=0; c<childNodes.size(); c++) {
            if (getNodeOID(c).equals(oid)) {
                return true;
            }
        }
        return false;
    }
    public String getNodeTitle(int index) {
        return (String) childTitles.get(index);
    }
    public QueryURL getNodeURL(int index) {
        return (QueryURL) childURLs.get(index);
    }
    /**
     * Returns null for an out-of-range index, or for a child that is neither a NavigationNode nor
     * a PortletInfo.
     */
    public String getNodeOID(int index) {
        Object child = getNode(index);
        String oid = null;
        if (child != null) {
	        if (child instanceof NavigationNode) {
	            NavigationNode node = (NavigationNode) child;
	            oid = ObjectIDHelper.getSerializedID(node.getContentNode().getObjectID());
	        } else if (child instanceof PortletInfo) {
	            PortletInfo pi = (PortletInfo) child;
	            oid = pi.getOID();
	        }
        }
        return oid;
    }
    public int getNodeCount() {
        // All four child lists have this same size.
        return childNodes.size();
    }
    
    /**
     * Estimates the size of the card from its title, ID, previous/next links,
     * child links and the configured WML card and link overhead values.
     * 
     * @return The estimated buffer usage of this card.
     */
    public int getBufferUsage() {
        // Estimates the card's output size. With the default card overhead 42 and link overhead
        // 20, a card titled "Home" with ID "c1" and one child "News" whose URL is 30 characters
        // gives 42 + 4 + 2 + (20 + 4 + 30) = 102.
        int bufferUsage = WML_BUFFER_CARD_OVERHEAD;
        
        if (cardTitle != null) {
            // This counts bytes in the platform default charset, not characters. A non-ASCII title
            // can therefore add more than its length.
            bufferUsage += cardTitle.getBytes().length;
        }
        if (cardID != null) {
            bufferUsage += cardID.getBytes().length;
        }
        // A previous link is counted only when both its label and URL are set, matching
        // setPrevURL, which sets the pair together.
        if (prevLabel != null && prevURL != null) {
            bufferUsage += WML_BUFFER_LINK_OVERHEAD + prevLabel.getBytes().length + prevURL.length();
        }
        if (nextLabel != null && nextURL != null) {
            bufferUsage += WML_BUFFER_LINK_OVERHEAD + nextLabel.getBytes().length + nextURL.length();
        }
        // This relies on childTitles and childURLs having the same length and order. Every add
        // method appends to both, and a null title or URL at any index would end the estimate with
        // an exception.
        for (int c=0; c<childTitles.size(); c++) {
            String tempTitle = (String) childTitles.get(c);
            QueryURL tempURL = (QueryURL) childURLs.get(c);
            bufferUsage += WML_BUFFER_LINK_OVERHEAD + tempTitle.getBytes().length + tempURL.length();
        }
        return bufferUsage;
    }
    
    /**
     * Sets the previous label and URL for this card. Used when adding multiple card
     * support.
     *
     */
    public void setPrevURL(String label, QueryURL url) {
        // The label and URL are set as a pair. getBufferUsage only counts the link when both are
        // non-null.
        this.prevLabel = label;
        this.prevURL = url;
    }
    
    /**
     * Returns the previous label.
     *
     */
    public String getPrevLabel() {
        return prevLabel;
    }
    
    /**
     * Returns the previous URL.
     *
     */
    public QueryURL getPrevURL() {
        return prevURL;
    }
    /**
     * Sets the next label and URL for this card. Used when adding multiple card
     * support.
     *
     */
    public void setNextURL(String label, QueryURL url) {
        // Set as a pair, like the previous link, and counted only when both values are present.
        this.nextLabel = label;
        this.nextURL = url;
    }
    
    /**
     * Returns the next label.
     *
     */
    public String getNextLabel() {
        return nextLabel;
    }
    
    /**
     * Returns the next URL.
     *
     */
    public QueryURL getNextURL() {
        return nextURL;
    }

    /**
     * Returns the navigation URL associated with the node and the specified Query String 
     * parameter.
     * 
     * @param request The servlet request.
     * @param response The servlet response.
     * @param node The navigation node used to generate the URL.
     * @param nodeMetaData The node's metadata.
     * @param paramName The name of the query parameter to add.
     * @param paramValue The value of the query parameter to add.
     * @return The navigation URL with the added parameter.
     * @throws Exception If the URL can not be created.
     */
    public static QueryURL getNodeUrl(HttpServletRequest request, HttpServletResponse response, NavigationNode node, MetaData nodeMetaData, String paramName, String paramValue) throws Exception {
        // Builds the plain navigation URL first and then appends one query parameter to that new
        // instance.
        QueryURL tempURL = CardInfo.getNodeUrl(request, response, node, nodeMetaData);    
        tempURL.addQueryParm(paramName, paramValue);
        return tempURL;
    }
    
    public static QueryURL getNodeUrl(HttpServletRequest request, HttpServletResponse response, NavigationNode node, MetaData nodeMetaData) throws Exception {
        // Every child and card URL in this class is produced through this single call.
        return URLUtil.createNavigationURL(request, response, node, nodeMetaData);
    }
}
