package com.ibm.mwp.util.tree;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.portal.ActiveFlag;
import com.ibm.portal.Localized;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.content.ContentNodeType;
import com.ibm.wps.model.LocaleHelper;
import com.ibm.wps.portlets.customizer.utils.ContextInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * A NavNode is a representation of a content node, which extends a
 * DefaultMutableTreeNode for easy construction and manipulation of
 * parent-child relationships in the navigator tree.
 *
 */
public class NavNode extends DefaultMutableTreeNode
	implements INavNode, Serializable 
{
    /** Copyright notice */
	static final String copyright = "\n\nLicensed Materials - Property of Example Corp. \n\n(C) Copyright Example Corp. All Rights Reserved. \n\n";

    //logger
    private static Logger logger = LogManager.getLogManager().getLogger( NavNode.class ); 

    /** The URL for asset content nodes. */  
    private static final String PAGE_ICON = "images/nav_page.gif";  
    /** The URL for label content nodes. */  
    private static final String LABEL_ICON = "images/nav_label.gif";  
    /** The URL for external and internal url content nodes. */  
    private static final String URL_ICON = "images/nav_url.gif";  
    /** Localized label of the content node.*/
    private String mLabel = null;
    /** The locale for the label. */
    private Locale mLocale = null;
    /** The content node ID for this node. */
    private ObjectID contentNodeID = null;
    /** A "cached" active flag for the content node. */
    private boolean isContentNodeActive = false;
    /** The content node type for this node. */
    private ContentNodeType contentNodeType = null;
    
    /** UID for serialization. */
    static final long serialVersionUID = 3454661699507480185L;

    /**
     * Constructs an navigator node.
     * 
     * @param inContentNode the related content node
     * @param inLocale the locale of the label
     */
    public NavNode(Object inContentNode, Locale inLocale) {
        // The cast runs before any field is set, so a non-ContentNode argument fails here with
        // ClassCastException; the ID is passed to the superclass but is replaced at once by
        // setUserObject below.
        super( ((ContentNode) inContentNode).getObjectID());
        // The locale must be stored before setUserObject, because that call reads mLocale to
        // resolve the label.
        mLocale = inLocale;
        setUserObject(inContentNode);
    }
    
    /**
     * Private no-argument constructor; it leaves every field null, so only deserialization-style
     * creation can use it.
     */
    private NavNode() {}
    
    private void init() {
    }
    
    //----------------
    // METHODS
    //----------------
    
    /**
     * Get the URL for the node's icon.
     * @return the icon URL
     */
    public String getIconURL() {
        String url = null;
        // A node without a content node type gets the page icon, as getNodeType gives "PNTC".
        ContentNodeType type = this.getContentNodeType();
        if (type == null || type.equals(ContentNodeType.COMPOSITION)) {
        	url = PAGE_ICON;
        } else
        if (type.equals(ContentNodeType.LABEL)) {
        	url = LABEL_ICON;
        } else 
        if (type.equals(ContentNodeType.EXTERNALURL) ||
        	type.equals(ContentNodeType.INTERNALURL)) {
        	url = URL_ICON;
        } else {
        	// Any type not matched above, including compositions, falls back to the page icon.
        	url = PAGE_ICON;
        }
        return url;
    }    
    
    /**
     * Return the display label of this node.
     * @return display label
     */
    public String getDisplayLabel() {
    	return mLabel;    	
    }
    
    /**
     * Get the display node type of this node.
     */
    public String getDisplayNodeType(){
    	// Throws NullPointerException when the content node type is null.
    	return getContentNodeType().toString();
    }
    
    /**
     * Returns the node type to be used in URLs.  These are the "PNT" constant string.
     */
    public String getNodeType() {
    	// Default is the composition code, so a null or unrecognised type yields "PNTC".
    	String nodeType = "PNTC";
        ContentNodeType cType = this.getContentNodeType();
        if (cType != null && cType.equals(ContentNodeType.LABEL)) {
            nodeType = "PNTL";
        } else 
        if (cType != null && cType.equals(ContentNodeType.EXTERNALURL)) {
            nodeType = "PNTE";
        } else 
        if (cType != null && cType.equals(ContentNodeType.INTERNALURL)) {
            nodeType = "PNTI";
        }
        return nodeType;
    }
    
    /**
     * Returns true if this is a page content node.
     * @return true if page
     */
    public boolean isPage() {
        boolean isPage = false;
        ContentNodeType type = this.getContentNodeType();
        if (type != null && type.equals(ContentNodeType.COMPOSITION))
          isPage = true;
        return isPage;
    }
    
    /**
     * Returns true if this is a label content node.
     * @return true if label
     */
    public boolean isLabel() {
        boolean isLabel = false;
        ContentNodeType type = this.getContentNodeType();
        if (type != null && type.equals(ContentNodeType.LABEL))
          isLabel = true;
        return isLabel;
    }
    
    /**
     * Returns true if this is an external or internal URL content node.
     * @return true if URL
     */
    public boolean isURL() {
        boolean isURL = false;
        ContentNodeType type = this.getContentNodeType();
        if (type != null && (type.equals(ContentNodeType.EXTERNALURL) ||
                            type.equals(ContentNodeType.INTERNALURL)) )
          isURL = true;
        return isURL;
    }
    
    /**
     * Get the ObjectID for the content node that this NavNode represents.
     * @return the contentNodeID
     */
    public ObjectID getObjectID() {
        // The ID comes from the cached field, not from the user object, so it survives
        // serialization even without the content node.
        return getContentNodeID();
    }
    
    /**
     * Returns the ObjectID of this NavNode as a String.
     */
    public String getObjectIDAsString() {
        return ContextInfo.getStringObjectID(this.getObjectID());
    }
    
    /**
     * Determines if this is reorderable based on whether there is a parent and checks
     * the permission for the current context.
     * @param request The portlet request
     * @return true if this node is reorderable
     */
    public boolean isReorderable(PortletRequest request) {
        // The cast assumes every parent in this tree is a NavNode; the root, with no parent, is
        // never reorderable.
        NavNode parent = (NavNode)getParent();
        boolean isReorderable = false; 
        if (parent != null
            && Permission.hasReorderSharedPagePermission(request, this.getObjectID())) {
            isReorderable = true;
        }
        return isReorderable;                  
    }
    
    /**
     * Determines if this is markable based on whether there is a parent and checks
     * the permission for the current context.
     * @param request A portlet request ojbect
     * @return true if this is markable
     */
    public boolean isMarkable(PortletRequest request) {
        // As in isReorderable, the root is never markable, whatever the permission.
        NavNode parent = (NavNode) this.getParent();
        boolean isMarkable = false; 
        if (parent != null 
            && Permission.hasMarkPagePermission(request, this.getObjectID())) 
        {
            isMarkable = true;
        }
        return isMarkable;                  
    }
    
    /**
     * Determines if this is exportable based on whether it is a page or label and checks
     * the permission for the current context.
     * @param request A portlet request ojbect
     * @return true if this is exportable
     */
    public boolean isExportable(PortletRequest request)
    {
        boolean isExportable = false;
        // Only compositions and labels qualify, which includes any unrecognised type because
        // getNodeType defaults to "PNTC".
        if (Permission.hasExportContentNodePermission(request, this.getObjectID())
            && ((this.getNodeType().equals("PNTC")) ||
                 (this.getNodeType().equals("PNTL"))))
        {
            isExportable = true;
        }
        return isExportable;
    }
    
    /**
     * Determines if this is the first child of the parent node.
     * @param request A portlet request object.
     * @return true this is the first child.
     */
    public boolean isFirst(PortletRequest request) {
        NavNode parent = (NavNode) getParent();
        // A node without a parent counts as first.
        boolean isFirst = true;
        if (parent !=null) {
            // getIndex returns -1 if this node is not among the parent's children, which also
            // counts as first.
            int pos = parent.getIndex(this);
            if (pos > 0)
              isFirst = false;
        }
        return isFirst;
    }
    
    /**
     * Determines if this is the last child of the parent node.
     * @param request A portlet request object.
     * @return true this is last child.
     */
   public boolean isLast(PortletRequest request) {
       NavNode parent = (NavNode) getParent();
       // A node without a parent counts as last.
       boolean isLast = true;
       if (parent !=null) {
           int pos = parent.getIndex(this);
           // An index of -1 (not found) is also treated as last.
           if (pos < parent.getChildCount() - 1 && pos >=0 ) {
               isLast = false;
           }
       }
       return isLast;
    }

    /**
     * Returns true if the content node has "visible" active flag.
     * @return true if the node is active, false if not or if the underlying 
     * resource (being an ActiveFlag) cannot be read.
     */
    public boolean isActive() {
        return isContentNodeActive();
    }

	/**
	 * Determines if this node can be activated or desactivated.  This 
	 * method returns true for asset content nodes and when user has permission.
	 * @param request portlet's request object
	 * @return true if the node can be activated
	 */
	public boolean isActivatable(PortletRequest request) {
        boolean isActivatable = false;
        ContentNodeType type = this.getContentNodeType();
        if (type!=null&&type.equals(ContentNodeType.COMPOSITION) 
          && Permission.hasEditSharedPagePermission(request, this.getObjectID()))
          isActivatable = true;
        return isActivatable;
	}
    
    /**
     * Swap the positions of adjacent child nodes toward first (direction = -1) or 
     * toward last (direction = 1).
     * 
     * @param index0 the index of the child to swap
     * @param direction the direction to swap nodes
     */
    public void swapChildren(int index0, int direction) {
		// Both indices refer to positions before the move; the child at index1 is taken out and
		// reinserted at index2, swapping the pair. For index0 = 2 moving down, the child at 2 goes
		// to 3; moving up, the child at 1 goes to 2.
		int index1 = -1;
		int index2 = -1;
        if (direction > 0) {
			// move down
			index1 = index0;
			index2 = index0 + 1;
		} else {
			// move up
			index1 = index0 - 1;
			index2 = index0;
		}

		// take the child out and reinsert it at the other position
		NavNode childToMove = (NavNode) this.getChildAt(index1);
		// No bounds check: moving the first child up or the last child down throws
		// ArrayIndexOutOfBoundsException.
		this.remove(index1);
		this.insert(childToMove, index2);
      
    }
    
    /**
     * Set user object.  This implementation downcasts to ContentNode and sets key 
     * properties of this tree node from the content node.
     * 
     * @see javax.swing.tree.DefaultMutableTreeNode#setUserObject(java.lang.Object)
     */
    public void setUserObject(Object inContentNode) {
        ContentNode contentNode = (ContentNode) inContentNode;
        // Only the ObjectID is kept as the Swing user object, not the content node itself, so the
        // tree holds no reference to it.
        super.setUserObject( contentNode.getObjectID() );
        this.setContentNodeID( contentNode.getObjectID() );
        
        // A content node that does not implement ActiveFlag is logged and leaves the previous
        // active flag unchanged, false for a new node.
        try {
            this.setContentNodeActive((( ActiveFlag )inContentNode).isActive());
        } catch ( Exception e ) {
            logger.text(111, "isActive()", "Exception casting to ActiveFlag", e);
        }
        
        this.setContentNodeType( contentNode.getContentNodeType() );
        // Uses mLocale, which the constructor sets before calling this method; the argument must
        // also implement Localized or a ClassCastException is thrown.
        mLabel = LocaleHelper.getTitle(( Localized )inContentNode, mLocale);
    }
    
    /**
     * Returns the first direct child whose ID equals id, or null; children is null until the first
     * child is added, and grandchildren are not searched.
     */
    public NavNode getChildByID(ObjectID id) {
        for (int i=0; children != null && i < children.size(); i++) {
            NavNode next = (NavNode) children.get(i);
            if (next.getObjectID().equals(id))
                return next;
        }
        return null;
    }

    /**
     * Returns the display label for this node.
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getDisplayLabel();
    }
    
    
	/**
	 * Returns true if this NavNode is equal to the other object (meaning
	 * ObjectIDs are the same).
	 * @param other The other NavNode or ContentNode for comparison.
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		if (other instanceof NavNode) {
		    NavNode navNode = (NavNode) other;
		    // Compares the string forms of the IDs; the ContentNode branch below compares the
		    // ObjectIDs directly. hashCode hashes the same string form.
		    return this.getObjectIDAsString().equals(navNode.getObjectIDAsString());
		} 
		if (other instanceof ContentNode) {
		    ContentNode contentNode = (ContentNode) other;
		  return this.getObjectID().equals(contentNode.getObjectID());
		} 

		return false;
	}

	public int hashCode() {
		return getObjectIDAsString().hashCode();
	}
	
    public ObjectID getContentNodeID() {
        return contentNodeID;
    }

    public void setContentNodeID(ObjectID objectID) {
        contentNodeID = objectID;
    }

    /**
     * Get the "cached" active flag for this node.
     * @return boolean "cached" active flag for this node
     */
    public boolean isContentNodeActive() {
        return isContentNodeActive;
    }
    /**
     * Set the "cached" active flag for this node.
     * @param inContentNodeActive  boolean "cached" active flag for this node
     */
    public void setContentNodeActive(boolean inContentNodeActive) {
        isContentNodeActive = inContentNodeActive;
    }
    
    /**
     * Get the content node's type.
     * @return ContentNodeType type of the content node
     */
    public ContentNodeType getContentNodeType() {
        return contentNodeType;
    }

    public void setContentNodeType(ContentNodeType inContentNodeType) {
        contentNodeType = inContentNodeType;
    }
    /**
     * Writes the non-null fields of this node.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException
    {
        // Null fields are left out of the stream; readObject then reads them back as the null
        // default.
        final ObjectOutputStream.PutField fields = out.putFields();
        fields.put("isContentNodeActive", isContentNodeActive);
        if ( null != mLocale ) fields.put("mLocale", mLocale);
        if ( null != contentNodeID ) fields.put("contentNodeID", contentNodeID);
        if ( null != mLabel ) fields.put("mLabel", mLabel);
        if ( null != contentNodeType ) fields.put("contentNodeType", contentNodeType);
        out.writeFields();
    }
    
    /**
     * Reads the fields of this node; a field that cannot be read is set to null.
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        final ObjectInputStream.GetField fields = in.readFields();
        // A missing flag defaults to false.
        isContentNodeActive = fields.get("isContentNodeActive", false);
        try{
            // Each field is read in its own try block, so one unreadable field only nulls that
            // field and does not abort the rest.
            mLocale = ( Locale ) fields.get("mLocale", null);
        } catch (Throwable t){
            logger.text(111, "readObject()", "error reading Locale:"+t);
            mLocale = null;
        }

        try{
            contentNodeID = ( ObjectID ) fields.get("contentNodeID", null);
        } catch (Throwable t) {
            logger.text(111, "readObject()", "error reading content node ObjectID:"+t);
            contentNodeID = null;
        }

        try{
            mLabel = ( String ) fields.get("mLabel", null);
        } catch (Throwable t) {
            logger.text(111, "readObject()", "error reading mLabel:"+t);
            mLabel = null;
        }

        try{
            contentNodeType = ( ContentNodeType ) fields.get("contentNodeType", null);
        } catch (Throwable t) {
            logger.text(111, "readObject()", "error reading node type:"+t);
            contentNodeType = null;
        }
        
        // restore user object:
        if ( null != contentNodeID )
            super.setUserObject( contentNodeID );
    }
}
