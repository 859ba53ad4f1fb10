package com.ibm.mwp.util.tree;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.util.WebUtil;
import com.ibm.psw.wcl.components.tree.TreeCellInfo;
import com.ibm.psw.wcl.core.RenderingContext;
import com.ibm.psw.wcl.core.cell.CellInfo;
import com.ibm.psw.wcl.core.cell.DefaultHyperlinkCell;
import com.ibm.psw.wcl.core.markup.WImage;
import com.ibm.psw.wcl.renderers.tree.html.HTMLTreeCellRenderer;

import java.io.Serializable;

/**
 * Navigator Tree Cell Renderer providing appropriate node image.
 * The renderer has a text label and a url for its image.
 */
public class NavTreeCellRenderer extends HTMLTreeCellRenderer implements Serializable {
    /** Copyright notice */
	static final String copyright = "\n\nLicensed Materials - Property of Example Corp. \n\n(C) Copyright Example Corp. All Rights Reserved. \n\n";

    //logger
    private static Logger logger = LogManager.getLogManager().getLogger( NavTreeCellRenderer.class ); 

    /**
     * Empty constructor.
     *
     */    
    public NavTreeCellRenderer() {
        if (logger.isLogging(111))        
          logger.entry(110, "NavTreeCellRenderer()");
    }
    
    /**
     * @see com.ibm.psw.wcl.renderers.tree.html.HTMLTreeCellRenderer#getText(com.ibm.psw.wcl.core.RenderingContext, com.ibm.psw.wcl.core.cell.CellInfo)
     */
    public String getText(RenderingContext context, CellInfo cellInfo) {
       Object val = cellInfo.getValue();
       String dispVal = null;
       // The instanceof test already excludes null; any other value is shown as
       // String.valueOf(val), which gives "null" for null.
       if (val != null && val instanceof NavNode) {  
           dispVal = ((NavNode) val).getDisplayLabel();
           if (logger.isLogging(111))        
             logger.text(111, "NavTreeCellRenderer.getText()", "(NavNode) val) ="+dispVal);
           /** Look for an encoded string via the '&' character. */
           int pos = dispVal.indexOf("&");
           // Only labels containing '&' are decoded; other labels are passed through unchanged.
           if (pos != -1) {
               /** Decode the encoded display label. */
               dispVal = WebUtil.decode(dispVal);
               if (logger.isLogging(111))        
                 logger.text(111, "NavTreeCellRenderer.getText()", "decoded dispVal ="+dispVal);
           }
           return dispVal;
       } else {
           return String.valueOf(val);
       }
    }
    
    /**
     * Prepare a cell.
     * @param context request to determine its target markup
     * @param cell the cell to prepare
     * @param cellInfo info about the cell
     * @return the prepared cell
     */
    public DefaultHyperlinkCell prepareCell(RenderingContext context, 
                                                DefaultHyperlinkCell cell,
                                                TreeCellInfo cellInfo) 
    {                                          
        //let the superclass prepare the cell first.
        super.prepareCell(context, cell, cellInfo);

        if (logger.isLogging(111))        
          logger.entry(110, "prepareCell()");
      
        // Only NavCustomCell cells receive the icon and decoded text; other cells keep what the
        // superclass prepared.
        if (cell instanceof NavCustomCell) {    
        	// color applied to the selected row
            cell.setBackgroundSelectedColor("#e0e0e0");
            
        	NavCustomCell imageCell = (NavCustomCell) cell;
            Object val = cellInfo.getValue();       
      
            if (val != null && val instanceof NavNode) {  
                NavNode eNode = (NavNode) val;

                WImage anImage = imageCell.getImage();
                //get the icon url for the node's type.
                String anImageUrl = eNode.getIconURL();
                // The icon path is relative, so it is passed through the rendering context's URL
                // encoding.
                anImage.setURL(context.encodeURL(anImageUrl));
                imageCell.setImage(anImage);
                
                String dispVal = eNode.getDisplayLabel();
                /** Look for an encoded string via the '&' character. */
                int pos = dispVal.indexOf("&");
                if (pos != -1) {
                  if (logger.isLogging(111))        
                    logger.text(111, "NavTreeCellRenderer.prepareCell()", "dispVal ="+dispVal);
                    /** Decode the encoded display label. */
                    dispVal = WebUtil.decode(dispVal);
                  if (logger.isLogging(111))
                    logger.text(111, "NavTreeCellRenderer.prepareCell", " decoded display val ="+dispVal);
                }
      
                imageCell.setText(dispVal);
                if (logger.isLogging(111))        
                  logger.text(111, "NavTreeCellRenderer.prepareCell", "setText with dispVal ="+dispVal);
            }    
        }              
                                                    
        if (logger.isLogging(111))        
          logger.exit(110, "prepareCell()");
          
         return cell;
    }

}
