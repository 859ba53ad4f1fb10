package com.ibm.mwp.util.tree;

import com.ibm.psw.wcl.components.tree.IExtendedTreeModel;

/**
 * Interface that tree model items should implement to provide
 * navigation tree information.
 * <dl>
 * <dt>Applies to: <dd>Model data provider
 * </dl>
 * <dl>
 * <dt>Responsibilities:
 * <dd>To provide access to navigation specific tree model information
 * </dl>
 */
public interface INavTreeModel extends IExtendedTreeModel
{
    /**
     * This method implements the interface to get the
     * display label of the input object.
     */
    public String getDisplayLabel(Object obj);

    /**
     * This method implements the interface to get the
     * icon url of the input object.
     */
    public String getIconURL(Object obj);
}
