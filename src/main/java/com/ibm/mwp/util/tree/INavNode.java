/*
 * Declares two string accessors that implementers supply: a display label and an icon URL.
 */
package com.ibm.mwp.util.tree;

/**
 * <code>INavNode</code>
 */
public interface INavNode
{
    String getDisplayLabel();
    String getIconURL();
}
