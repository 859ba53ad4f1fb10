package com.ibm.mwp.util.tree;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.psw.wcl.components.tree.DefaultExtendedTreeModel;
import com.ibm.psw.wcl.components.tree.ExtendedTreeSelectionEvent;
import com.ibm.psw.wcl.components.tree.IExtendedTreeSelectionListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The Navigator TreeModel holds NavNode objects together with a current node,
 * a display locale and a filter.
 * 
 * @see javax.swing.tree.TreeModel
 */
public class NavTreeModel 
	   extends DefaultExtendedTreeModel
	   implements INavTreeModel, IExtendedTreeSelectionListener, Serializable {
    static final String copyright = "\n\nLicensed Materials - Property of Example Corp. \n\n(C) Copyright Example Corp. All Rights Reserved. \n\n";
	    
	 private static Logger logger = LogManager.getLogManager().getLogger(NavTreeModel.class);

	// ---------------- Properties ----------------

    private NavNode mCurrent = null;
    /**
     * Defaults to US until a constructor or setLocale replaces it.
     */
    private Locale mLocale = Locale.US;
    private TreeFilter mFilter = null;

    static final long serialVersionUID = -7854930546364861821L;
	// ---------------- Lifecycle ----------------

    /**
     * Constructor for NavTreeModel.
     * @param root TreeNode representing the top-most node in the tree.
     * @param inLocale Locale for display
     */
    public NavTreeModel(TreeNode root, Locale inLocale) {
        super(root);
        // The root must be a NavNode, or the cast throws; it starts as the current node.
        mCurrent = (NavNode) root;
        mLocale = inLocale;
    }

	// ---------------- Public Methods ----------------
    
    /**
     * Returns the display label of the given node, or null if the node is null.
     */
	public String getDisplayLabel(Object node) {
	    String label = null;
	    if (node != null) {
	        label = ((NavNode)node).getDisplayLabel();
	    }
	    return label;
	}
	
	/**
     * Returns the icon URL of the given node, or null if the node is null.
     */
	public String getIconURL(Object node) {
	    String url = null;
	    if (node != null) {
	        url = ((NavNode)node).getIconURL();
	    }
	    return url;
	}
	/**
     * Ignores the request to set the icon URL.
     */
	public void setIconURL(Object node, String url) {
	}
    /**
     * @return Returns the mCurrent.
     */
    public NavNode getCurrent() {
        // Ensures current is initially root
        if (mCurrent == null) {
            mCurrent = (NavNode)getRoot();
        }
		return mCurrent;
	}

	/**
	 * Sets current node of focus.
	 *
	 * @param current The mCurrent to set.
	 */
	public void setCurrent(NavNode current) {
		this.mCurrent = current;
	}

	/** 
	 * Inserts node into parent at given index.
	 * 
	 * @see com.ibm.psw.wcl.components.tree.DefaultExtendedTreeModel#insertNodeInto(javax.swing.tree.MutableTreeNode, javax.swing.tree.MutableTreeNode, int)
	 */
	public void insertNodeInto(MutableTreeNode node, MutableTreeNode parent, int index) {
		super.insertNodeInto(node, parent, index);	
	}
    
	/**
	 * Remove node from its parent.  Also fixes current if the node being removed is current.
	 * It does this by selecting the child now at the removed index, or if that index 
	 * is past the end, the last child, or the parent if no children are left.
	 * 
     * @see com.ibm.psw.wcl.components.tree.DefaultExtendedTreeModel#removeNodeFromParent(
     *      javax.swing.tree.MutableTreeNode)
     */
    public void removeNodeFromParent(MutableTreeNode node) {
        NavNode parent = (NavNode) node.getParent();
        // The index is taken before removal, because after super.removeNodeFromParent the node no
        // longer has a parent. A node without a parent throws NullPointerException here.
        int index = parent.getIndex(node);    
        super.removeNodeFromParent(node);
        
        // Compares by reference, not equals, so only the exact current instance triggers
        // reselection. Example: parent has children A, B, C and current B is removed; index 1 <
        // length 2, so C becomes current; removing C at index 2 with length 2 selects B.
        if (node == mCurrent) {
            int length = parent.getChildCount();
            if (length == 0) {
                setCurrent(parent);
            } else if (index < length) {
                setCurrent((NavNode)parent.getChildAt(index));
            } else {
                setCurrent((NavNode)parent.getChildAt(length-1));
            }
        }
    }
    
    /**
     * @return Returns the mLocale.
     */
    public Locale getLocale() {
        return mLocale;
    }
	/**
	 * @param inLocale The mLocale to set.
	 */
	public void setLocale(Locale inLocale) {
		this.mLocale = inLocale;
	}
    
    public static void swapChildren(NavNode node, int index, int direction) {
    	node.swapChildren(index, direction);
    }
    
    /** 
	 * @see com.ibm.psw.wcl.components.tree.IExtendedTreeSelectionListener#valueChanged(
	 *          com.ibm.psw.wcl.components.tree.ExtendedTreeSelectionEvent)
	 */
	public void valueChanged(ExtendedTreeSelectionEvent e) {
		logger.entry(111, "valueChanged(ExtendedTreeSelectionEvent e)" );
		// Uses getPath, while NavTreeListener uses getNewLeadSelectionPath.
		setCurrent((NavNode) e.getPath().getLastPathComponent());
		logger.exit(111, "valueChanged() --> mCurrent=" +mCurrent.getDisplayLabel());
	}

    /**
     * @return Returns the mFilter.
     */
    public TreeFilter getFilter() {
        return mFilter;
    }
    
    /**
     * @param filter The mFilter to set.
     */
    public void setFilter(TreeFilter filter) {
        mFilter = filter;
    }
    
    /**
     * Writes the non-null fields of this model.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException
    {
        final ObjectOutputStream.PutField fields = out.putFields();
        // The current node is written together with its subtree and parent links, because
        // DefaultMutableTreeNode serializes those references.
        if ( null != mCurrent ) fields.put("mCurrent", mCurrent);
        if ( null != mLocale ) fields.put("mLocale", mLocale);
        if ( null != mFilter ) fields.put("mFilter", mFilter);
        out.writeFields();
        // getCurrent may assign the root to mCurrent as a side effect; it is called after
        // writeFields, so the stream is not affected.
        logger.text(111, "NavTreeModel: writeObject", "CURRENT=" +getCurrent().getDisplayLabel());
    }
    
    /**
     * Reads the fields of this model; a field that cannot be read is set to null.
     * Then expands the selection path.
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        final ObjectInputStream.GetField fields = in.readFields();
        
        try{
            mLocale = ( Locale ) fields.get("mLocale", null);
        } catch (Throwable t){
            logger.text(111, "readObject()", "error reading Locale:"+t);
            mLocale = null;
        }

        try{
            mCurrent = ( NavNode ) fields.get("mCurrent", null);
        } catch (Throwable t) {
            logger.text(111, "readObject()", "error reading content node mCurrent:"+t);
            mCurrent = null;
        }
        
        try{
            mFilter = ( TreeFilter ) fields.get("mFilter", null);
        } catch (Throwable t) {
            logger.text(111, "readObject()", "error reading mFilter:"+t);
            mFilter = null;
        }
        
        // Runs after the superclass state is restored, so the selection path is available again.
        expandPath(getSelectionPath(), null);
        logger.text(111, "NavTreeModel: readObject", "CURRENT=" +getCurrent().getDisplayLabel());
    } 

}
