package com.ibm.mwp.util.aggregation;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.portal.navigation.NavigationNode;

/**
 * A navigation card that can report the buffer size its links need.
 */
public class NavInfo extends CardInfo {

    private static final long serialVersionUID = 1L;
    private static final String COPYRIGHT =
            "\n\n(C) Copyright Example Company 2004, 2005 All Rights Reserved.\n\n";

    /**
     * This per-link overhead is read from configuration once, when the card is constructed.
     */
    int HTML_BUFFER_LINK_OVERHEAD = AggregatorConfig.getTreePaginationLinkTagSize();


    /**
     * Constructor
     * Construct a navigation card
     *
     * @param cardTitle      title for this card
     * @param cardID         ID for this card
     * @param parentNode     parent of this card
     * @param parentMetadata metadata of the parent
     */
    public NavInfo(String cardTitle,
                   String cardID,
                   NavigationNode parentNode,
                   MetaData parentMetadata) {
        super(cardTitle, cardID, parentNode, parentMetadata);
    }

    /**
     * Check which will be the buffer size required by this navigation subtree
     *
     * @return int
     */
    public int getBufferUsage() {
        // The total is the sum of the byte sizes of all links on the card: for each link, the
        // overhead plus the label bytes plus the URL length.
        int bufferUsage = 0;
        //
        // Add size of Previous link
        //
        if (prevLabel != null && prevURL != null) {
            // The previous link counts only when both its label and URL are set.
            bufferUsage += HTML_BUFFER_LINK_OVERHEAD + prevLabel.getBytes().length + prevURL.length();
        }
        //
        // Add size of Next link
        //
        if (nextLabel != null && nextURL != null) {
            bufferUsage += HTML_BUFFER_LINK_OVERHEAD + nextLabel.getBytes().length + nextURL.length();
        }
        // Assumes childURLs holds at least as many entries as childTitles, matched by index.
        for (int c = 0; c < childTitles.size(); c++) {
            String tempTitle = (String) childTitles.get(c);
            QueryURL tempURL = (QueryURL) childURLs.get(c);
            bufferUsage += HTML_BUFFER_LINK_OVERHEAD + tempTitle.getBytes().length + tempURL.length();
        }
        return bufferUsage;
    }
}
