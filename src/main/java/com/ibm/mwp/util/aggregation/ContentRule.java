package com.ibm.mwp.util.aggregation;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.rule.IRuleResolver;
import com.ibm.mwp.util.MWPDeviceImpl;
import com.volantis.mcs.devices.Device;
import com.volantis.mcs.servlet.MarinerServletApplication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * This is a helper class in which content rules are implemented:
 * evaluate 'true' or 'false' depending on whether a tag in a jsp page
 * is permitted to render.
 */
public class ContentRule {
    private static final long serialVersionUID = 1L;

    private static final String COPYRIGHT =
            "\n\n(C) Copyright Example Company 2004, 2005 All Rights Reserved.\n\n";

    /**
     * Class name string constant for use in writing debug messages.
     */
    public static final String CLASS_NAME = ContentRule.class.getName();

    /**
     * A logger, for use in writing trace and debug info.
     */
    private static final Logger logger = LogManager.getLogManager().getLogger(ContentRule.class);

    /**
     * <p>Determine if the current content should be allowed to display, based
     * on any rules on the MetaData associated with the current page.</p>
     *
     * @param pageContext The JSP pageContext associated with the JSP page
     *                    under consideration.
     * @param metaData    The MetaData holding the rules to evaluate.
     * @return <code>true</code> if the content should be displayed,
     *         <code>false</code> if not.
     */
    public static boolean allowContent(PageContext pageContext,
                                       MetaData metaData) {

        final String METHOD = "allowContent(PageContext pageContext)";

        // The level passed to isLogging, entry, text and exit is always 112, so enabling that
        // level turns on all tracing in this method.
        if (logger.isLogging(112)) {
            logger.entry(112, METHOD);
        }

        // Content is shown unless a resolver explicitly rejects it; disabled rules, null metadata,
        // a missing rule type, a missing "ea.rule" group, an unknown rule type, a null resolver or
        // an exception all leave this true.
        boolean ret = true;

        // must there be a  rule to run??
        boolean enableAllowContent =
                AggregatorConfig.getTagAllowContentEnable();

        // then run the rule
        if (enableAllowContent) {
            // The cast runs only when rules are enabled, but before the metadata null check, so a
            // non-HTTP request fails here even when there is no metadata.
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            // Validate parameters
            if (metaData != null) {
                if (logger.isLogging(112)) {
                    logger.text(112, METHOD,
                            "MetaData contains: {0}",
                            new Object[]{metaData.toVerboseString()});
                }


                // get the rule type from MetaData
                // Use default, otherwise use one specified for the current page.
                String ruleType = AggregatorConfig.getDefaultRuleType();

                // A page-level "ea.attr.custom.useDisplayRule" entry overrides the configured
                // default rule type; its literal is used as given, even when null.
                MetaData useRule =
                        metaData.getMetaData("ea.attr.custom.useDisplayRule");
                if (useRule != null) {
                    ruleType = useRule.getLiteral();
                }

                // A null rule type skips evaluation and content is allowed.
                if (ruleType != null) {

                    // get rule group from MetaData
                    MetaData defaultRuleGroup =
                            metaData.getMetaData("ea.rule");

                    // The rule type found above is also the key used to fetch the resolver from
                    // this group, so both must use the same name.
                    if (defaultRuleGroup != null) {

                        // MCS device based rule
                        if (ruleType.equals("mcs_reqctx")) {

                            IRuleResolver ruleResolver =
                                    (IRuleResolver) defaultRuleGroup.getRuleObject(ruleType);

                            if (logger.isLogging(112)) {
                                logger.text(112, METHOD,
                                        "ruleResolver={0}", new Object[]{ruleResolver});
                            }

                            // update it
                            try {
                                // get  current MCS application
                                MarinerServletApplication mcs =
                                        MarinerServletApplication.getInstance(pageContext.getServletContext());

                                // The device is looked up per request, so the rule is evaluated
                                // against the client of this request.
                                Device mcsDevice = mcs.getDevice(request);

                                MWPDeviceImpl mwpDeviceImpl = new MWPDeviceImpl(mcsDevice,
                                        mcs.getRuntimeDeviceRepository());

                                if (ruleResolver != null) {
                                    // Only an explicit false from the resolver hides the content;
                                    // a true result keeps the default.
                                    if (!ruleResolver.resolve(mwpDeviceImpl)) {
                                        ret = false;
                                    }
                                }

                            } catch (Exception e) {
                                // Any failure while finding the MCS device or resolving is logged
                                // and swallowed, so content stays visible.
                                logger.text(112, METHOD,
                                        "Caught exception from using PortletRequest!!!", e);
                            }

                            // WPS client based rule
                        } else if (ruleType.equals("wps_resolver")) {

                            IRuleResolver ruleResolver =
                                    (IRuleResolver) defaultRuleGroup.getRuleObject(
                                            ruleType);

                            if (logger.isLogging(112)) {
                                logger.text(112, METHOD,
                                        "ruleResolver={0}", new Object[]{ruleResolver});
                            }

                            // update it
                            try {
                                // The servlet request is cast to the portlet request type; if it
                                // is not one, the ClassCastException is caught below and content
                                // is allowed.
                                PortletRequest portletRequest = (PortletRequest) request;
                                if (ruleResolver != null) {
                                    if (!ruleResolver.resolve(portletRequest.getClient())) {
                                        ret = false;
                                    }
                                }
                            } catch (Exception e) {
                                // Failures are logged even when tracing at level 112 is off,
                                // because this call is not guarded by isLogging.
                                logger.text(112, METHOD,
                                        "Caught exception from using PortletRequest!!!", e);
                            }
                        } // default WPS resolver
                    } // rule groups
                } // ruleType
            } // metaData
        }
        // The exit trace records the final decision so hidden content can be traced to this
        // method.
        if (logger.isLogging(112)) {
            logger.exit(112, METHOD, ret);
        }
        return ret;


    }
}
