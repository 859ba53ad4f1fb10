package com.ibm.mwp.tags.xdime;

import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.PortletUtil;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;
import com.ibm.wps.util.DataBackendException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Required for integrating MobileServerComponents with the MobilePortlet
 * component.
 */
public class MobilePortletContent extends BodyTagSupport
{
    public static final long serialVersionUID = 1L;

    public final static String COPYRIGHT = Copyright.COPYRIGHT_SHORT;
    public final static String CLASS_NAME = "MobilePortletContent";
    private final static Logger logger = LogManager.getLogManager().getLogger(
        MobilePortletContent.class);

    private boolean enable = false;

    /** Whether this use of the tag writes the portlet context; the enable attribute stays as set. */
    private boolean writeContext = false;

    private String prefixURL = null;

    private String fullURL = null;

    /**
     * start tag processing.
     */
    public int doStartTag() throws JspException
    {
        final String METHOD = "doStartTag()";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);

        // EVAL_BODY_INCLUDE is returned even when disabled, so the body is always rendered; only
        // the surrounding MCSI markup depends on enable.
        int retVal = EVAL_BODY_INCLUDE;

        try
        {
            // get portlet filter from request
            //
            HttpServletRequest request = (HttpServletRequest) pageContext
                    .getRequest();
            String portletFilter = PortletUtil.getPortletFilter(request);
            if (logger.isLogging(112))
            {
                logger.text(112, METHOD, "portletFilter="
                        + portletFilter);
            }

            // if enabled and in a portlet, make sure portlet context is
            // included in filter
            // (will not be if portlet does not include the mobile server
            // component in a fragment)
            //
            writeContext = enable;
            if (writeContext && portletFilter != null)
            {
                // The decision made here also controls whether doEndTag writes the closing tags.
                // The start and end markup therefore always come as a pair.
                writeContext = AggregatorConfig
                        .portletFilterIncludesPortletContext(portletFilter);
            }

            // if somehow still enabled, write MCSI start tag
            //
            if (writeContext)
            {
                // The opening portlet-context and portlet-content elements written here stay open;
                // doEndTag closes both with END_TAG, so the two methods must stay in step.
                StringBuffer sb = new StringBuffer(
                    "<mcsi:portlet-context xmlns:mcsi=\"http://www.ibm.com/mwp/mcs-integration\">");

                // if in UTE, get xml policies dir, else get appid
                //
                if (AggregatorConfig.areRunningInUTE())
                {
                    // A null directory or application id just leaves out the policies element, and
                    // the context element is still written.
                    String xmlPoliciesDir = PortletUtil
                            .getMCSPoliciesDirectory(pageContext);
                    if (xmlPoliciesDir != null)
                    {
                        sb.append("<mcsi:xml-policies directory=\"");
                        sb.append(xmlPoliciesDir);
                        sb.append("\"/>");
                    }
                }
                else
                {
                    String jdbcPoliciesName = PortletUtil
                            .getApplicationUID(pageContext);
                    if (jdbcPoliciesName != null)
                    {
                        sb.append("<mcsi:jdbc-policies name=\"");
                        sb.append(jdbcPoliciesName);
                        sb.append("\"/>");
                    }
                }

                String assetsBaseURL = PortletUtil
                        .getContextRoot(pageContext);
                if (assetsBaseURL != null)
                {
                    // if fullURL set then use it for the assetsBaseURL,
                    // otherwise if prefixURL is set then use it
                    // as a prefix of the assetsBaseURL
                    //
                    if (fullURL != null)
                    {
                        // fullURL takes precedence over prefixURL; when both are set the prefix is
                        // ignored.
                        assetsBaseURL = fullURL;
                    }
                    else if (prefixURL != null)
                    {
                        // if the prefix URL ends with a "/" and
                        // assetsBaseURL starts with a "/" then eliminate
                        // the "/" from assetsBaseURL
                        //
                        if (prefixURL.endsWith("/")
                                && assetsBaseURL.startsWith("/"))
                        {
                            // Removes the duplicated slash, e.g. prefix "a/" plus "/b" gives
                            // "a/b" rather than "a//b".
                            assetsBaseURL = assetsBaseURL.substring(1);
                        }
                        assetsBaseURL = prefixURL + assetsBaseURL;
                    }

                    // No assets element is written when the context root is null, even if fullURL
                    // or prefixURL is set.
                    sb.append("<mcsi:assets base-url=\"");
                    sb.append(assetsBaseURL);
                    sb.append("\"/>");
                }

                sb.append("<mcsi:portlet-content>");

                // simply write out the mcsi:portlet-context tag to the
                // output stream,
                //
                if (logger.isLogging(112))
                {
                    logger.text(112, METHOD,
                        "MobilePortletContent doStartTag:\n"
                                + sb);
                }

                JspWriter writer = pageContext.getOut();
                writer.write(sb.toString());
            }
        }
        catch (DataBackendException dbe)
        {
            logger.text(112, METHOD,
                "Caught DataBackendException from using JspWriter!!!", dbe);
            throw new JspTagException(
                    "Caught DataBackendException from using JspWriter!!! Exception: "
                            + dbe);
        }
        catch (IOException ioe)
        {
            logger.text(112, METHOD,
                "Caught I/O exception from using JspWriter!!!", ioe);
            throw new JspTagException(
                    "Caught I/O exception from using JspWriter!!! Exception: "
                            + ioe);
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD);

        return retVal;
    }

    public int doEndTag() throws JspException
    {
        final String METHOD = "doEndTag()";
        if (logger.isLogging(112))
            logger.entry(112, METHOD);

        // This closes, in reverse order, the two elements left open by doStartTag.
        final String END_TAG = "</mcsi:portlet-content></mcsi:portlet-context>";

        try
        {
            // write out the body content
            //
            JspWriter writer = pageContext.getOut();
            // The body is copied to the writer only when the container buffered it; with
            // EVAL_BODY_INCLUDE it has already been written directly.
            if (bodyContent != null)
            {
                bodyContent.writeOut(writer);

                if (logger.isLogging(112))
                {
                    logger.text(112, METHOD,
                        "MobilePortletContent bodyContent:\n"
                                + bodyContent.toString());
                }

            }

            // writeContext holds the value possibly narrowed in doStartTag, which keeps the closing
            // tags matched to the opening ones.
            if (writeContext)
            {
                writer.write(END_TAG);

                if (logger.isLogging(112))
                {
                    logger.text(112, METHOD,
                        "MobilePortletContent doEndTag:\n" + END_TAG);
                }
            }
        }
        catch (IOException ioe)
        {
            logger.text(112, METHOD,
                "Caught I/O exception from using JspWriter!!!", ioe);
            throw new JspTagException(
                    "Caught I/O exception from using JspWriter!!! Exception: "
                            + ioe);
        }

        if (logger.isLogging(112))
            logger.exit(112, METHOD, EVAL_PAGE);

        return EVAL_PAGE;
    }

    public void setEnable(boolean enabled)
    {
        enable = enabled;
    }

    public void setEnable(String sEnable)
    {
        // Any value other than "true" in any case, including an empty string, disables the tag. A
        // null argument throws a NullPointerException.
        enable = sEnable.equalsIgnoreCase("true");
    }

    public void setFullURL(String url)
    {
        fullURL = url;
    }

    public void setPrefixURL(String url)
    {
        prefixURL = url;
    }
}
