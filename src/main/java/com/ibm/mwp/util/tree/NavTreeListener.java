/*
 * Makes the node at the end of the new lead selection path the current node of the NavTreeModel
 * that raised a tree selection change, so the model's getCurrent follows the user's selection.
 */
package com.ibm.mwp.util.tree;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.psw.wcl.components.tree.ExtendedTreeSelectionEvent;
import com.ibm.psw.wcl.components.tree.IExtendedTreeSelectionListener;

import java.io.Serializable;

/**
 * Sets the current node of the tree model when the tree selection changes.
 */
public class NavTreeListener implements IExtendedTreeSelectionListener, Serializable {
    static final String copyright = "\n\nLicensed Materials - Property of Example Corp. \n\n(C) Copyright Example Corp. All Rights Reserved. \n\n";

    private static Logger logger = LogManager.getLogManager().getLogger(NavTreeListener.class);
    
    static final long serialVersionUID = -649762925351419179L;

    /**
     * @see com.ibm.psw.wcl.components.tree.IExtendedTreeSelectionListener#valueChanged(com.ibm.psw.wcl.components.tree.ExtendedTreeSelectionEvent)
     */
    public void valueChanged(ExtendedTreeSelectionEvent e) {
        logger.entry(111, "valueChanged(ExtendedTreeSelectionEvent e)");
        // The new lead selection path must be non-null and end in a NavNode, or this line throws.
        NavNode node = (NavNode)e.getNewLeadSelectionPath().getLastPathComponent();
        // The event source must be the NavTreeModel itself; its current node is replaced outright.
        NavTreeModel treeModel = (NavTreeModel) e.getSource();
        treeModel.setCurrent(node);
        // The guard skips building the log strings unless level 111 is logged.
        if (logger.isLogging(111)) {
            logger.text(111, "valueChanged(ExtrndedTreeSelectionEvent e)", "treeModel=" +treeModel);
            logger.exit(111, "valueChanged() NavTreeListener set mCurrent=" +node.getDisplayLabel());
        }    
    }
}
