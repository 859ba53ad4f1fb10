/*
 * A JSP body tag that decides, per request, whether its body is emitted and whether it is wrapped
 * in conditional markup. doStartTag checks the enable flag from AggregatorConfig, reads the
 * MetaData stored under the request attribute "mwp.metadata", picks a rule type and fetches the
 * matching rule object from the "ea.rule" entry. "mcs_conditional" builds an expr attribute that
 * opens a select/when pair around the body. "mcs_reqctx" and "wps_resolver" instead run an
 * IRuleResolver and skip the body when it rejects. doEndTag closes the select/when only when
 * conditionalMarkup was set, so start and end must run in that order on the same instance.
 */
package com.ibm.mwp.tags.xdime;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.MWPDeviceImpl;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;
import com.volantis.mcs.devices.Device;
import com.volantis.mcs.servlet.MarinerServletApplication;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jetspeed.portlet.PortletRequest;

public class AllowContent extends BodyTagSupport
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
    public static final String CLASS_NAME = "AllowContent";

    /**
     * Logger variable to collect all the log/traces from this class
     */
    private static final Logger logger = LogManager.getLogManager().getLogger(
        AllowContent.class);

    /** 
     * Stores the name of the pane that takes this content 
     */
    protected String pane = null;

    /** 
     * Stores the value for whether 
     * <code>AllowContent</code> is enabled or not.
     */
    protected boolean enableAllowContent = false;

    /** 
     * Stores the value for the conditional markup.
     */
    protected String conditionalMarkup = null;

    public AllowContent()
    {
        super();
    }


    public void setPane(String sPane)
    {
        pane = sPane;
    }

    /**
     * Evaluates the display rule attached to the metadata and decides
     * whether the body of this tag is processed.
     * 
     * @return
     *     int <code>EVAL_BODY_INCLUDE</code>, or <code>SKIP_BODY</code>
     *     if a rule resolver rejects the current client.
     */
    public int doStartTag() throws JspException
    {
        final String METHOD = "doStartTag()";
        if (logger.isLogging(112))
        {
            logger.entry(112, METHOD);
        }

        // By default, anything inside this tag get processed.
        // Only when a rule resolver rejects the client, can this content be skipped.
        int retVal = Tag.EVAL_BODY_INCLUDE;
        // Tag instances can be reused by the container, so the field is cleared here; otherwise a
        // value left from an earlier use would make doEndTag write closing tags that were never
        // opened.
        conditionalMarkup = null;

        // Read on every start tag. When it is false, no metadata is examined, conditionalMarkup
        // stays null and the body is included unwrapped.
        enableAllowContent = AggregatorConfig.getTagAllowContentEnable();

        // Check for the conditions of enablement of the Toolkit: 
        //     -the Wireless Middleware Toolkit is turned on
        //     -allow render rule data is set
        if (enableAllowContent)
        {
            // Process metadata
            HttpServletRequest request = ((HttpServletRequest) pageContext
                .getRequest());
            MetaData data = (MetaData) request
                .getAttribute("mwp.metadata");

            // With no metadata on the request, the body is included with no wrapper.
            if (data != null)
            {
                if (logger.isLogging(112))
                {
                    logger.text(
                        112,
                        METHOD,
                        "MetaData contains: {0}",
                        new Object[] { data.toVerboseString()});
                }

                // The configured default applies only when the metadata has no
                // "ea.attr.custom.useDisplayRule" entry. For example, with a default of
                // "wps_resolver" and an entry whose literal is "mcs_reqctx", the device resolver
                // is used. An entry with a null literal sets type to null, which disables all rule
                // handling even if a default exists.
                String type = AggregatorConfig.getDefaultRuleType();
                MetaData metaType = data.getMetaData("ea.attr.custom.useDisplayRule");
                if (metaType != null)
                    type = metaType.getLiteral();
                if (type != null)
                {
                    // The same "ea.rule" entry serves every type; getRuleObject(type) returns a
                    // String for "mcs_conditional" and an IRuleResolver for the two resolver
                    // types, hence the casts below.
                    MetaData allowContent = data.getMetaData("ea.rule");
                    if (allowContent != null)
                    {
                        // In this branch retVal is never changed, so the body is always included;
                        // the condition is only carried into the written markup. Unrecognised
                        // types fall through all branches and leave the body included.
                        if (type.equals("mcs_conditional"))
                        {
                            // Remember, resulting conditional expression should look like: expr="<conditional-expr>"
                            String conditionalExpr = (String) allowContent.getRuleObject(type);
                            if (logger.isLogging(112))
                            {
                                logger.text(112, METHOD,
                                    "conditionalExpr={0}",
                                    new Object[] { conditionalExpr });
                            }
                            // For an expression a > b the field becomes expr="a > b", which
                            // doStartTag later places inside the when element. A null expression
                            // leaves the body unwrapped.
                            if (conditionalExpr != null)
                                conditionalMarkup = "expr=\"" + conditionalExpr + "\"";
                        }
                        else if (type.equals("mcs_reqctx"))
                        {
                            IRuleResolver resolver = (IRuleResolver) allowContent.getRuleObject(type);
                            if (logger.isLogging(112))
                            {
                                logger.text(112, METHOD,
                                    "ruleResolver={0}",
                                    new Object[] { resolver });
                            }
                            try
                            {
                                // The device comes from the MCS application bound to this servlet
                                // context and is wrapped with its runtime repository before the
                                // resolver checks it.
                                MarinerServletApplication mcs = MarinerServletApplication.getInstance(pageContext.getServletContext());
                                Device dInfo = mcs.getDevice(request);
                                // The body is skipped only for a non-null resolver that returns
                                // false. A missing resolver, or any exception while fetching the
                                // device, leaves the body included; the exception is only logged.
                                if (resolver != null && !resolver.resolve(new MWPDeviceImpl(dInfo, mcs.getRuntimeDeviceRepository())))
                                    retVal = Tag.SKIP_BODY;
                            }
                            catch (Exception e)
                            {
                                logger.text(112, METHOD,
                                    "Caught exception from using PortletRequest!!!",
                                    e);
                            }
                        }
                        else if (type.equals("wps_resolver"))
                        {
                            IRuleResolver resolver = (IRuleResolver) allowContent.getRuleObject(type);
                            if (logger.isLogging(112))
                            {
                                logger.text(112, METHOD,
                                    "ruleResolver={0}",
                                    new Object[] { resolver });
                            }
                            try
                            {
                                // If the request does not implement PortletRequest, the resulting
                                // ClassCastException is caught below and the body is still
                                // included.
                                PortletRequest portletRequest = 
                                    (PortletRequest) request;
                                if (resolver != null && !resolver.resolve(portletRequest.getClient()))
                                    retVal = Tag.SKIP_BODY;
                            }
                            catch (Exception e)
                            {
                                logger.text(112, METHOD,
                                    "Caught exception from using PortletRequest!!!",
                                    e);
                            }
                        }
                    }
                }
            }
        }

        // Generate conditional markup, if necessary.
        try
        {
            if (logger.isLogging(112))
            {
                logger.text(112, METHOD,
                    "conditionalMarkup={0}",
                    new Object[] { conditionalMarkup });
            }

            // Written before the body is processed, so the included body lands inside the when
            // element that doEndTag closes.
            if (conditionalMarkup != null)
            {
                JspWriter out = pageContext.getOut();
                out.write("<select precept=\"matchfirst\">\n");
                out.write("<when " + conditionalMarkup + ">\n");
            }
        }
        catch (IOException ioe)
        {
            logger.text(
                112,
                METHOD,
                "Caught I/O exception from using JspWriter!!!",
                ioe);
            // The I/O failure is converted to a JspTagException, so the page stops rather than
            // emitting a select without its closing tags.
            throw new JspTagException(
                "Caught I/O exception from using JspWriter!!!"
                + " Exception: "
                + ioe);
        }

        if (logger.isLogging(112))
        {
            logger.exit(112, METHOD);
        }

        return retVal;
    }

    /**
     * Writes out the body content and closes the conditional markup.
     * @return
     *      int <code>EVAL_PAGE</code>
     */
    public int doEndTag() throws JspException
    {
        final String METHOD = "doEndTag()";
        if (logger.isLogging(112))
        {
            logger.entry(112, METHOD);
        }

        try
        {
            JspWriter out = pageContext.getOut();

            // bodyContent is set only when the container buffers the body. doStartTag returns
            // EVAL_BODY_INCLUDE or SKIP_BODY, neither of which asks for buffering, so this check
            // covers the case where it is null.
            if (bodyContent != null)
                bodyContent.writeOut(out);

            // Matches the test in doStartTag, so closing tags are written only when the opening
            // pair was written.
            if (conditionalMarkup != null)
            {
                // Complete conditional markup.
                out.write("</when></select>");
            }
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

        if (logger.isLogging(112))
        {
            // EVAL_PAGE lets the rest of the page be processed whether or not this tag skipped its
            // body.
            logger.exit(112, METHOD, new Integer(EVAL_PAGE));
        }

        return EVAL_PAGE;
    }
}
