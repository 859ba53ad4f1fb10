package com.ibm.mwp.tags.xdime;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Empty tag that writes one img element, chosen from the request metadata, with a configured
 * default as fallback. All work happens in doEndTag, so no state carries over from doStartTag.
 */
public class Image extends TagSupport
{
    /**
     * Required for serialization.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Constant that stores the copyright notice.
     */
    public static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;

    /**
     *  Used for trace purpose
     */
    public static final String CLASS_NAME = "Image";

    /**
     * Logger variable to collect all the log/traces from this class
     */
    private static final Logger logger = LogManager.getLogManager().getLogger(
        Image.class);

    /** 
     * Stores the intended mode 
     */
    protected String viewmode = null;

    /** 
     * Stores the node type
     */
    protected String nodetype = null;

    /** 
     * Stores the pane where the image is destined to appear
     */
    protected String pane = null;

    public Image()
    {
        super();
    }

    /**
     * Method used to create the appropriate image markup.
     * 
     * @param src The src tag.
     * @param url The URL to the image.
     * @param paneMarkup The pane markup, if any.
     * @return The appropriate image tag.
     */
    protected String createImageMarkup(String src, String url, String paneMarkup)
    {
        // Null when both arguments are null. doEndTag then falls back to the default image.
        String output = null;

        // Prioritize to an  "src" image over a "url" image.
        if (src != null)
        {
            output =
                "<img src=\""
                    + src
                    + "\" "
                    + paneMarkup
                    + "/>";
        }
        else if (url != null)
        {
            output =
                "<img url=\""
                    + url
                    + "\" "
                    + paneMarkup
                    + "/>";
        }
        
        return output;
    }

    /**
     * The method is used to read the meta data from the 
     * http servlet request and compute the appropriate 
     * image to insert in the markup.
     * 
     * @return int The constant {@link javax.servlet.jsp.tagext.Tag#EVAL_PAGE
     * EVAL_PAGE}
     */
    public int doEndTag() throws JspException
    {
        final String METHOD = "doEndTag()";
        if (logger.isLogging(112))
        {
            logger.entry(112, METHOD);
        }

        // If the Toolkit is turned off, ignore this tag.
        if (AggregatorConfig.getTagImageEnable())
        {
            // Compute the img output tag.
            String defaultsrc = 
                AggregatorConfig.getDefaultImageResource(viewmode, nodetype);
            String defaulturl = null;

            String url = null;
            String src = null;

            MetaData data = (MetaData) super
                .pageContext
                .getRequest()
                .getAttribute("mwp.metadata");
            if (data != null)
            {
                // Order of priority:
                //     1. iconResource.[mode]
                //     2. iconURL.[mode]
                //     3. default.iconResource
                //     4. default.iconURL
                if (!AggregatorConfig.getViewMode().equals(viewmode))
                {
                    // Check for [iconResource].[mode] if the requested viewmode
                    // is not the default mode.
                    MetaData iconRsource = 
                        data.getMetaData("ea.attr.default.iconResource."+viewmode);
                    // Once an iconResource entry exists for the mode, the iconURL for that mode is
                    // not checked, even if the resource literal is null.
                    if (iconRsource != null)
                    {
                        String literal = iconRsource.getLiteral();
                        if (literal != null)
                            src = literal;
                    }
                    else
                    {
                        // Check for [iconURL].[mode] if the requested viewmode
                        // is not the default mode.
                        MetaData iconURL =
                            data.getMetaData("ea.attr.default.iconURL." + viewmode);
                        if (iconURL != null)
                        {
                            String literal = iconURL.getLiteral();
                            if (literal != null)
                                url = literal;
                        }
                    }
                }
                if (src == null && url == null)
                {
                    // Indeed requested [viewmode] was the default viewmode or 
                    // the mode did not exist.  Check for default resources.
                    MetaData iconResource =
                        data.getMetaData("ea.attr.default.iconResource");
                    if (iconResource != null)
                    {
                        String literal = iconResource.getLiteral();
                        if (literal != null)
                            src = literal;
                    }
                    else
                    {
                        // Check for default iconURL if no iconResource.
                        MetaData iconURL = 
                            data.getMetaData("ea.attr.default.iconURL");
                        if (iconURL != null)
                        {
                            String literal = iconURL.getLiteral();
                            if (literal != null)
                                url = literal;
                        }
                    }
                }
            }

            String paneMarkup = "";
            if (pane != null)
                paneMarkup = "pane=\"" + pane + "\"";

            // Next, compute if we have a match value.  If src is defined, 
            // it takes priorty over url. 
            String output = createImageMarkup(src, url, paneMarkup);

            //Fallback mechanism is default WTK icons.
            if (output == null)
                output = createImageMarkup(defaultsrc, defaulturl, paneMarkup);

            if (logger.isLogging(112))
                logger.text(
                    112,
                    METHOD,
                    "img output tag={0}",
                    new Object[] { output });

            try
            {
                JspWriter out = pageContext.getOut();
                if (output != null)
                    out.write(output);
            }
            catch (IOException ioe)
            {
                logger.text(
                    112,
                    METHOD,
                    "Caught I/O exception from using JspWriter!!!",
                    ioe);
                throw new JspTagException(
                    "Caught I/O exception from using JspWriter!!!"
                    + " Exception: "
                    + ioe);
            }

            // The above block replaces the normal mechanism of generating 
            // the markup at the start tag.  If no code is generated at the 
            // start tag, processing can be completed without worrying about 
            // keeping state.
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD, new Integer(EVAL_PAGE));

        return EVAL_PAGE;
    }

    /**
     * Method used to set the pane name where the image
     * is displayed on the client.
     * 
     * @param sPane The pane name where the image would
     * be delivered
     * to.
     */
    public void setPane(String sPane)
    {
        pane = sPane;
        return;
    }

    /**
     * Method used to set the node type for this image
     * 
     * @param nodetype The node type of the meta data
     */
    public void setNodetype(String nodetype)
    {
        this.nodetype = nodetype;
        return;
    }

    /**
     * Method used to set the viewmode for this image
     * 
     * @param viewmode The viewmode of the meta data
     */
    public void setViewmode(String viewmode)
    {
        this.viewmode = viewmode;
        return;
    }
}
