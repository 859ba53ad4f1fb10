package com.ibm.mwp.tags.xdime;

import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;
import com.ibm.wps.services.localizer.Localizer;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Used in aggregated content to see if the locale is supported, and to return 
 * the name of the resource. 
 */
public class LocaleHelper extends TagSupport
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
    public static final String CLASS_NAME = "Theme";

    /**
     * Logger variable to collect all the log/traces from this class
     */
    private static final Logger logger = LogManager.getLogManager().getLogger(
        LocaleHelper.class);

    /** 
     * Value used to identify the narrowest or most likely theme 
     * resource candidate.  It is typically injected into URLs. 
     */
    private String name = null;

    /**
     * Sets the values for the most likely content resource name.
     * 
     * @param name The name of the theme for the URL.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Writes the resource name with the supported locale inserted
     * before its extension.
     * @return
     *     int <code>EVAL_PAGE</code>
     */
    public int doEndTag() throws JspException
    {
        final String METHOD = "doEndTag()";
        if (logger.isLogging(112))
        {
            logger.entry(112, METHOD);
        }

        // The request locale is narrowed to a locale the portal supports, then checked against the
        // aggregator's own list.
        // the localized name is worked out afresh for every use of the tag
        String name = this.name;
        Locale locale =
            Localizer.getSupportedLocale(
                super.pageContext.getRequest().getLocale());

        // If unavailable, go with the default locale.
        if (!AggregatorConfig.isLocaleSupported(locale))
        {
            locale = Localizer.getDefault();
        }

        // lastIndexOf returns -1 when the name has no extension...
        int index = name.lastIndexOf('.');
        if (-1 == index) // ...then the locale is appended at the end
        {
            name = name + "_" + locale.toString();
        }
        else
        {
            // The locale goes before the last dot. For example, "logo.gif" with locale en_US gives
            // "logo_en_US.gif", and "a.b.css" gives "a.b_en_US.css".
            StringBuffer sb = new StringBuffer(name);
            sb.insert(index, '_');
            sb.insert(index + 1, locale.toString());
            name = sb.toString();
        }

        if (logger.isLogging(112))
        {
            logger.text(
                112,
                METHOD,
                "Locale {0}, Supported Locale {1}, "
                    + "Name that will be used {2}",
                new Object[] {
                    super.pageContext.getRequest().getLocale(),
                    locale,
                    name });
        }
        try
        {
            JspWriter out = pageContext.getOut();
            out.write(name);
        }
        catch (IOException ioe)
        {
            logger.text(
                112,
                METHOD,
                "Caught I/O exception from using JspWriter!!!",
                ioe);
            throw new JspTagException("Caught I/O Exception" + ioe);
        }

        if (logger.isLogging(112))
        {
            logger.exit(112, METHOD, new Integer(EVAL_PAGE));
        }

        return EVAL_PAGE;
    }
}
