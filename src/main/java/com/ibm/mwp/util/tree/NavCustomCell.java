package com.ibm.mwp.util.tree;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.psw.wcl.core.cell.DefaultHyperlinkCell;
import com.ibm.psw.wcl.core.markup.WHyperlink;
import com.ibm.psw.wcl.core.markup.WImage;

/**
 * DefaultHyperlinkCell with a pre-loaded image component.
 * <br><br>
 * This component is used to display a page tree item.
 * <dl>
 * <dt>Responsibilities:
 * <dd>To provide hyperlink cell with page icon for tree node item
 * </dl>
 *
 */
public class NavCustomCell extends DefaultHyperlinkCell
{
    static final String copyright =
        "\n\nLicensed Materials - Property of IBM \n\n5724-L24 "
        + "\n\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved. "
        + "\n\nUS Government Users Restricted Rights - Use, duplication, or"
        + " \ndisclosure restricted by GSA ADP Schedule Contract with "
        + "\nIBM Corp.\n\n";
      

    private static Logger logger = LogManager.getLogManager().getLogger(NavCustomCell.class);
    
    /**
     * no arg constructor uses DefaultHyperlinkCell with a
     * default page image icon
     */
    public NavCustomCell()
    {
        // The image must sit at child 0, because getImage and setImage both address that index.
        super(new WHyperlink());

        // the superclass has created a WHyperlink, we
        // need to add a WImage to the hyperlink component
        // at child 0 (zero based)
        WImage img = new WImage("/images/nav_page.gif");
        getHyperlink().add(img,0);
        if (logger.isLogging(111))
            logger.entry(111,"NavCustomCell()");

        this.init();
    }

    /**
     * constructor with param for image component
     * @param imageComponent
     */
    public NavCustomCell(WImage imageComponent)
    {
        // the superclass has created a WHyperlink, we
        // need to add a WImage to the hyperlink component
        // at child 0 (zero based)
        getHyperlink().add(imageComponent,0);
        if (logger.isLogging(111))
            logger.entry(111,"NavCustomCell(imageComp)");

        // init reads child 0 as a WImage, so the image has to be added before this call.
        this.init();
    }

    /**
     * constructor with params for image and hyperlink components
     * @param imageComponent
     * @param linkComponent
     */
    public NavCustomCell(WImage imageComponent,WHyperlink linkComponent)
    {
        // The supplied hyperlink becomes the cell's link, and the image is put in front of any
        // children it already has.
        super(linkComponent);

        // the superclass has created a WHyperlink, we
        // need to add a WImage to the hyperlink component
        // at child 0 (zero based)
        getHyperlink().add(imageComponent,0);
        if (logger.isLogging(111))
            logger.entry(111,"NavCustomCell(imageComp, linkComp)");

        this.init();
    }

    /**
     * init method
     */
    private void init()
    {
        if (logger.isLogging(111))
            logger.entry(111,"init()");

        WImage img = this.getImage();
        // These are fixed defaults for every icon: no border, vertical centring next to the label,
        // and empty alt text.
        img.setBorder("0");
        img.setAlign("absmiddle");
        img.setAltText("");

        if (logger.isLogging(111))
            logger.exit(111,"init()");
    }

    /**
     * get method for image component
     * @return WImage component
     * @throws ClassCastException
     * <br><br>
     * Due to previous constructors that require an Image object in addition
     * to the Hyperlink, we will preserve that functionality yet allow a
     * user to set / get just the image at any point in time.  Because this
     * method is called getImage, it will throw class cast exceptions if the
     * child of the Hyperlink is not an image.  If this is a problem, we
     * should change our previous constructors to require the user to always
     * pass in a image.
     */
    public WImage getImage()
    throws ClassCastException
    {
        // Throws ClassCastException if child 0 is not a WImage.
        return (WImage)this.getHyperlink().getChildComponent(0);
    }

    /**
     * set method for the image component
     * @param imageComponent
     *
     * Due to previous constructors that require an Image object in addition
     * to the Hyperlink, we will preserve that functionality yet allow a
     * user to set / get just the image at any point in time.
     */
    public void setImage(WImage imageComponent)
    {
        // Replacing at index 0 keeps the image where getImage looks for it.
        getHyperlink().replace(0,imageComponent);
    }

}
