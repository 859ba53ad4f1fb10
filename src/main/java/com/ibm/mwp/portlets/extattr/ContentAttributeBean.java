/*
 * Holds the extended-attribute state that a portlet edits for one portal node. It works out the
 * node's kind and title, loads the node's metadata tree, and collects the markups the node
 * supports. setupAttributes must run first, because removeAllAttributes, saveAttributes,
 * getRulesSummary, validateAllRequiredAtts and the property checks all dereference extAttrMetaData
 * directly. saveAttributes copies request parameters into that tree: names ending in ".min" or
 * ".max" go to range bounds, and other values are typed by their descriptor. After loading, the
 * rule subtrees decide whether the node shows general or model-specific properties, and the
 * setters never leave both of those flags true.
 */
package com.ibm.mwp.portlets.extattr;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.metadata.descriptor.Descriptor;
import com.ibm.mwp.portlets.common.OutputUtil;
import com.ibm.mwp.portlets.extattr.utils.PropertiesContextInfo;
import com.ibm.mwp.portlets.extattr.utils.UIBeanInfo;
import com.ibm.mwp.util.DescriptorUtil;
import com.ibm.mwp.util.MWPResourceBundle;
import com.ibm.mwp.widget.taglib.WidgetUtil;
import com.ibm.portal.ModelException;
import com.ibm.portal.ObjectID;
import com.ibm.portal.WpsException;
import com.ibm.portal.admin.Markup;
import com.ibm.portal.admin.MarkupList;
import com.ibm.portal.content.ContentModel;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.ibmportlet.service.model.ContentModelProvider;
import com.ibm.portal.ibmportlet.service.model.MarkupListProvider;
import com.ibm.portal.puma.User;
import com.ibm.wps.command.CommandException;
import com.ibm.wps.command.portlets.PortletStub;
import com.ibm.wps.command.portlets.QueryPortletCommand;
import com.ibm.wps.model.LocaleHelper;
import com.ibm.wps.model.ModelUtil;
import com.ibm.wps.portlets.customizer.utils.ContextInfo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.jetspeed.portlet.PortletContext;
import org.apache.jetspeed.portlet.PortletRequest;
import org.apache.jetspeed.portlet.PortletResponse;

/** Bean class for Extended Properties portlet -- Jetspeed version. */
public class ContentAttributeBean extends BasicContentAttributes
        implements java.io.Serializable {

    // Logger
    private static Logger logger
        = LogManager.getLogManager().getLogger(ContentAttributeBean.class);

    private static final boolean DEV_DEBUG = false;

    // Static
    public static final String ICON_RESOURCE_NAME = "ea_attr_default_iconResource";
    /**
     * These constants are request parameter names rather than metadata names; DEVICE_CLASS, MODEL
     * and RENDER_MODE are passed through WidgetUtil.decode before being used to look up metadata.
     */
    public static final String ICON_RESOURCE_PDA_NAME = "ea_attr_default_iconResource_pda";
    public static final String ICON_RESOURCE_ICON_NAME = "ea_attr_default_iconResource_icon";
    public static final String ICON_URL_NAME = "ea_attr_default_iconURL";
    public static final String ICON_URL_PDA_NAME = "ea_attr_default_iconURL_pda";
    public static final String ICON_URL_ICON_NAME = "ea_attr_default_iconURL_icon";
    public static final String ALT_TITLE = "ea_attr_default_altTitle";
    public static final String ALT_TITLE_DEFAULT = "ea_attr_default_altTitle_default";
    public static final String ALT_TITLE_KEY = "ea_attr_default_altTitleKey";
    public static final String RESOURCE_BUNDLE = "ea_attr_default_resourceBundle";
    public static final String IMAGE_CAPABLE = "ea_rule_default_imageCapable";
    public static final String COLOR_CAPABLE = "ea_rule_default_colorCapable";
    public static final String SOUND_CAPABLE = "ea_rule_default_soundOutputCapable";
    public static final String DEVICE_CLASS = "ea_rule_default_deviceClass";
    public static final String MODEL = "ea_rule_default_model";
    public static final String MANUFACTURER = "ea_rule_default_vendor";
    /**
     * These four are the roots of the metadata tree. isInEPScope also uses them as name prefixes
     * to decide whether an attribute belongs to this portlet's scope.
     */
    public static final String EA_ATTR_DEFAULT = "ea.attr.default";
    public static final String EA_RULE_DEFAULT = "ea.rule.default";
    public static final String EA_ATTR_CUSTOM = "ea.attr.custom";
    public static final String EA_RULE_CUSTOM = "ea.rule.custom";

    // static render mode constants
    public static final String RENDER_MODE = "ea_attr_default_renderMode";
    /**
     * isRenderNormal compares against this case-insensitively, so a stored literal of "NORMAL"
     * also counts as normal render mode.
     */
    public static final String RENDER_NORMAL = "normal";

    /**
     * Navigation title of current node when adding new. First navigation title
     * in group.
     */
    public static final String NAV_TITLE = "ea_attr_default_navTitle_default";

    /**
     * All navigation titles. ea_attr_default_navTitle[0] indicates default
     * value.
     */
    public static final String NAV_TITLE_GROUP = "ea_attr_default_navTitle";

    /** Flag for preloadNotice. */
    public static final String PRELOAD_RULE_ENABLE = "ea.rule.preloadNotice.default.enable";

    /**
     * The setters keep this flag and generalProperties from being true at the same time. Setting
     * either one to true forces the other to false.
     */
    private boolean modelSpecificProperties;

    private boolean generalProperties;

    /**
     * Starts true and becomes false only when model-specific properties are turned on.
     * setGeneralProperties(true) and performCheckForGeneralAndSpecific restore it to true.
     */
    private boolean defaultGeneral = true;

    // Holds the markups (String)
    public List supportedMarkups;

    /**
     * Holds one of the Descriptor.VALID_FOR_NODE_* values, or -1 when setupAttributes cannot
     * recognize the node. validateAllRequiredAtts passes it to isValidForNode to filter the
     * required attributes.
     */
    public int nodeType;

    /**
     * A localized label for the node kind, taken from the nls.extattr bundle. It is an empty
     * string when the kind is unrecognized.
     */
    public String nodeTypeString;

    /**
     * Transient, so both messages are dropped when the bean is serialized. clearErrMsg resets this
     * field together with configMsg.
     */
    private transient String errMsg = null;

    // configuration message for validators before save of props
    private transient String configMsg = null;

    // Holds all 4 EA md trees!
    public MetaData extAttrMetaData;

    /** Constructor */
    public ContentAttributeBean() {
        super();
        errMsg = null;
        configMsg = null;
        // Calling the setters with false changes only their own flag, so defaultGeneral keeps its
        // initializer value of true.
        setModelSpecificProperties(false);
        setGeneralProperties(false);
        // setupAttributes only appends to this list and never clears it.
        supportedMarkups = new LinkedList();
    }

    /** clears all EAs set for this node */
    public void removeAllAttributes(PortletRequest request) {
        if (logger.isLogging(111))
            logger.entry(111, "removeAllAttributes", request);
        // Clears the values under all four roots. The general and model-specific flags are left as
        // they were.
        extAttrMetaData.getMetaData(EA_ATTR_DEFAULT).clearAllValues();
        extAttrMetaData.getMetaData(EA_ATTR_CUSTOM).clearAllValues();
        extAttrMetaData.getMetaData(EA_RULE_DEFAULT).clearAllValues();
        extAttrMetaData.getMetaData(EA_RULE_CUSTOM).clearAllValues();
        // Only errMsg is reset here; configMsg keeps its value, unlike clearErrMsg, which clears
        // both.
        errMsg = null;
        if (logger.isLogging(111)) {
            logger.text(111, "removeAllAttributes", "clear all removed all attributes");
            logger.exit(111, "removeAllAttributes");
        }
    }

    // Save the attributes
    public void saveAttributes(PortletRequest request) {
        if (logger.isLogging(111))
            logger.entry(111, "saveAttributes", request);
        try {
            // The map is read again here only to test whether the device class parameter was sent
            // at all, because setExtAttrsFromRequest skips that parameter.
            Map keysMap = request.getParameterMap();
            setExtAttrsFromRequest(request);
            if (keysMap.containsKey(DEVICE_CLASS)) {
                String value = request.getParameter(DEVICE_CLASS);
                // A non-blank device class replaces every existing value with this single value.
                // It also switches the bean to general properties, which turns off model-specific
                // properties.
                if ((value != null) && value.trim().length() > 0) {
                    extAttrMetaData.getMetaData(WidgetUtil.decode(DEVICE_CLASS)).clearAllValues();
                    extAttrMetaData.getMetaData(WidgetUtil.decode(DEVICE_CLASS)).addValue(value);
                    setGeneralProperties(true);
                } else {
                    // A device class parameter that is present but blank clears the stored values.
                    // When the parameter is absent, the stored device class is left unchanged.
                    extAttrMetaData.getMetaData(WidgetUtil.decode(DEVICE_CLASS)).clearAllValues();
                }
            }
            if (logger.isLogging(111))
                logger.text(111, "saveAttributes", "isModelSpecific = " + hasModelSpecificProperties());
        } catch (Exception ex) {
            // Every exception is logged and swallowed, so any attributes copied before the failure
            // stay in the tree and the caller gets no error back.
            logger.text(110, "saveAttributes", "An Exception is caught.", ex);
        }

        if (logger.isLogging(111)) {
            logger.text(111, "saveAttributes", this.toString());
            logger.exit(111, "saveAttributes");
        }
    }

    // Sets MetaData object for the asked attribute with the value in request
    private void setExtAttrsFromRequest(PortletRequest request) {
        if (logger.isLogging(111))
            logger.entry(111, "setExtAttrsFromRequest", request);
        // Both the error message and the configuration message are cleared at the start of every
        // save.
        clearErrMsg();
        Map keysMap = request.getParameterMap();
        for (Iterator itr = keysMap.entrySet().iterator(); itr.hasNext();) {
            Map.Entry e = (Map.Entry) itr.next();
            // The metadata name comes from the decoded key, but the value is read with the raw
            // key. getParameter returns only the first value when a parameter repeats.
            String attrName = WidgetUtil.decode((String) e.getKey());
            String attrValue = request.getParameter((String) e.getKey());

            // The device class is written separately by saveAttributes, which needs to know
            // whether its value was blank.
            if (attrName.equalsIgnoreCase(WidgetUtil.decode(DEVICE_CLASS)))
                continue;

            // For example, a parameter that decodes to "ea.rule.default.x.min" sets the range
            // minimum of "ea.rule.default.x". lastIndexOf removes only the final suffix.
            if (attrName.endsWith(".min")) {
                String rangeAttr = attrName.substring(0, attrName.lastIndexOf(".min"));
                if ((attrValue != null) && (attrValue.trim().length() > 0)) {
                    MetaData attrMD = extAttrMetaData.getMetaData(rangeAttr);
                    if (attrMD != null) {
                        attrMD.setRangeMin(attrValue);
                    } else if (logger.isLogging(111)) {
                        logger.text(111, "setExtAttrsFromRequest", "No metadata exists for : " + rangeAttr);
                    }
                } else {
                    // A blank bound resets the minimum to null, which removes a lower limit set
                    // earlier.
                    if (extAttrMetaData.getMetaData(rangeAttr) != null) {
                        extAttrMetaData.getMetaData(rangeAttr).setRangeMin(null);
                    } else if (logger.isLogging(111)) {
                        logger.text(111, "setExtAttrsFromRequest", "No metadata exists for : " + rangeAttr);
                    }
                }
            } else if (attrName.endsWith(".max")) {
                // This mirrors the ".min" branch for the range maximum. A name ending in ".min"
                // never reaches this branch because that branch is tested first.
                String rangeAttr = attrName.substring(0, attrName.lastIndexOf(".max"));
                if ((attrValue != null) && (attrValue.trim().length() > 0)) {
                    MetaData attrMD = extAttrMetaData.getMetaData(rangeAttr);
                    if (attrMD != null) {
                        attrMD.setRangeMax(attrValue);
                    } else if (logger.isLogging(111)) {
                        logger.text(111, "setExtAttrsFromRequest", "No metadata exists for : " + rangeAttr);
                    }
                } else {
                    if (extAttrMetaData.getMetaData(rangeAttr) != null) {
                        extAttrMetaData.getMetaData(rangeAttr).setRangeMax(null);
                    } else if (logger.isLogging(111)) {
                        logger.text(111, "setExtAttrsFromRequest", "No metadata exists for : " + rangeAttr);
                    }
                }
            } else {
                // Plain names with a non-blank value are stored according to the descriptor type.
                // Names that have no metadata are only logged, at trace level 111.
                if ((attrValue != null) && (attrValue.trim().length() > 0)) {
                    MetaData attrMD = extAttrMetaData.getMetaData(attrName);
                    if (attrMD != null) {
                        if (attrMD.getDescriptor().getType() == Descriptor.TYPE_BOOLEAN) {
                            // Retrieve the value of the checkbox.
                            if (attrMD.getDescriptor().isRequired()) {
                                // A required boolean is never left unset: only "true", in any
                                // case, gives true, and every other value gives false.
                                if (attrValue.equalsIgnoreCase("true")) {
                                    attrMD.setBooleanLiteral(true);
                                } else {
                                    attrMD.setBooleanLiteral(false);
                                }
                            } else {
                                // An optional boolean is tri-state and is read from its first
                                // non-blank character: '0' gives false, '1' gives true, and
                                // anything else, such as "x", clears the literal to null.
                                // charAt(0) is reached only for non-blank values, so it cannot go
                                // out of range.
                                switch (attrValue.trim().charAt(0)) {
                                    case '0' :
                                        attrMD.setBooleanLiteral(false);
                                        break;
                                    case '1' :
                                        attrMD.setBooleanLiteral(true);
                                        break;
                                    default :
                                        attrMD.setLiteral(null);
                                }
                            }
                        } else if (attrMD.getDescriptor().getType() == Descriptor.TYPE_ENUMERATION) {
                            // For example, "a|b|c" replaces the old values with a, b and c.
                            // StringTokenizer drops empty tokens, so "a||b" stores only a and b.
                            List vlist = parseEnumCombo(attrValue, "|");
                            attrMD.clearAllValues();
                            Iterator iter = vlist.iterator();
                            while (iter.hasNext()) {
                                String avalue = (String) iter.next();
                                attrMD.addValue(avalue);
                            }
                        } else if (attrMD.getDescriptor().getType() == Descriptor.TYPE_RANGE) {
                            // this type is not set from the request
                            continue;
                        } else {
                            // Every other descriptor type stores the raw value untrimmed, so
                            // leading and trailing spaces are kept.
                            attrMD.setLiteral(attrValue);
                        }
                    } else if (logger.isLogging(111)) {
                        logger.text(111, "setExtAttrsFromRequest", "No metadata exists for : " + attrName);
                    }
                } else {
                    // A blank value for a plain name clears all its values rather than storing an
                    // empty string.
                    if (extAttrMetaData.getMetaData(attrName) != null) {
                        extAttrMetaData.getMetaData(attrName).clearAllValues();
                    } else if (logger.isLogging(111)) {
                        logger.text(111, "setExtAttrsFromRequest", "No metadata exists for : " + attrName);
                    }
                }
            }
        }
        if (logger.isLogging(111))
            logger.exit(111, "setExtAttrsFromRequest");
    }

    /** Sets up node type, title, metadata and supported markups for the current node. */
    public void setupAttributes(PortletRequest request, PortletResponse response) {
        if (logger.isLogging(111))
            logger.entry(111, "setupAttributes", request);
        // The locale chosen here is used for every node-kind label looked up below.
        Locale locale = request.getLocale();
        // When retrieveContext returns false, nothing below runs, so nodeType, the title and
        // extAttrMetaData keep whatever values they had before.
        if (!retrieveContext(request)) {
            return;
        }

        MetaDataRepository mdr = MetaDataRepository.getInstance();
        // The servlet context is cast so that UIBeanInfo can resolve the nls.extattr bundle
        // through it.
        PortletContext pcontext = (PortletContext) request.getPortletSession().getServletContext();
        // The node kinds are tried in a fixed order: portlet, then label, page (composition) and
        // URL. The first match wins, and the fallback strings are used only when the bundle lacks
        // the key.
        if (!isEditPortlet()) {
            // Not a portlet node, check the other node types
            if (isEditLabel(request)) {
                nodeType = Descriptor.VALID_FOR_NODE_LABEL;
                nodeTypeString = UIBeanInfo.getMessageFromBundle(pcontext, "nls.extattr", "nodetype.label", locale, "Label (fallback)");
            } else if (isEditComposition()) {
                nodeType = Descriptor.VALID_FOR_NODE_PAGE;
                nodeTypeString = UIBeanInfo.getMessageFromBundle(pcontext, "nls.extattr", "nodetype.page", locale, "Page (fallback)");
            } else if (isEditURL(request)) {
                nodeType = Descriptor.VALID_FOR_NODE_URL;
                nodeTypeString = UIBeanInfo.getMessageFromBundle(pcontext, "nls.extattr", "nodetype.url", locale, "URL (fallback)");
            } else {
                // An unrecognized kind is marked with -1 and an empty label. Metadata is still
                // loaded below through the content node path.
                nodeType = -1;
                nodeTypeString = "";
                if (logger.isLogging(111)) {
                    logger.text(111, "setupAttributes", "Unrecognized node type :" + contentType);
                }
            }
        } else {
            nodeType = Descriptor.VALID_FOR_NODE_PORTLET;
            nodeTypeString = UIBeanInfo.getMessageFromBundle(pcontext, "nls.extattr", "nodetype.portlet", locale, "Portlet (fallback)");
        }

        if (isEditPortlet()) {
            try {
                // The title and metadata come from the portlet's own stub, but the markups come
                // from the stub of its root key. The root key is turned into a string and back
                // into an ObjectID by the static getPortletStub.
                title = getPortletTitle(request);
                PortletStub aStub = getPortletStub(request);
                ObjectID proot = aStub.getRootKey();
                PortletStub rootStub = getPortletStub(request, ContextInfo.getStringObjectID(proot));
                User currentuser = (User) request.getAttribute("com.ibm.portal.puma.request-user");
                // The user is read from a request attribute, so the metadata lookup receives
                // whatever the portal has stored under that name, including null.
                extAttrMetaData = mdr.getPortletMetaData(aStub, currentuser, false);
                Iterator markups = rootStub.getMarkups();
                String aMarkup = null;
                while (markups.hasNext()) {
                    aMarkup = (String) markups.next();
                    supportedMarkups.add(aMarkup);
                }
            } catch (Exception e) {
                // If the stub lookup fails, getPortletStub returns null, getPortletTitle then
                // throws, and the exception is caught and logged here. When that happens,
                // extAttrMetaData and the markups stay unset.
                logger.text(110, "setupAttributes", "An Exception occurred.", e);
            }
        } else {
            try {
                // getContentNode returns null whenever a provider is missing or the lookup fails.
                // The calls on the node below then throw, and the exception is caught just after.
                ContentNode cnode = getContentNode(request, response);
                title = LocaleHelper.getTitle(cnode, request.getLocale());
                extAttrMetaData = mdr.getNodeMetaData(cnode, false);
                // Only markups the node reports as supported are added. Without a
                // MarkupListProvider, supportedMarkups stays as it was.
                if (markupListProvider != null) {
                    MarkupList markups = markupListProvider.getMarkupList(request);
                    Iterator imarkup = markups.iterator();
                    while (imarkup.hasNext()) {
                        Markup m = (Markup) imarkup.next();
                        if (cnode.supportsMarkup(m)) {
                            supportedMarkups.add(m.getName());
                        }
                    }
                } else {
                    logger.text(110, "setupAttributes", "MarkupListProvider is null. No markups added.");
                }
            } catch (ModelException me) {
                logger.text(110, "setupAttributes", "A ModelException occurred.", me);
            } catch (Exception e) {
                logger.text(110, "setupAttributes", "An Exception occurred.", e);
            }
        }

        // When no metadata was loaded, the flags are not recomputed and keep their previous
        // values.
        if (extAttrMetaData == null) {
            logger.text(110, "setupAttributes", "FATAL ERROR: CAN NOT GET METADATA !!!");
        } else {
            if (logger.isLogging(112)) {
                logger.text(112, "setupAttributes", "setupAttributes :: got MetaData\n" + extAttrMetaData.getAllAttributeNameValuesAsString());
            }
            // The flags are recomputed from the values just loaded, so flags set by an earlier
            // save do not carry over.
            performCheckForGeneralAndSpecific();
            if (logger.isLogging(111))
                logger.text(111, "setupAttributes", "isModelSpecific = " + hasModelSpecificProperties());
        }

        if (logger.isLogging(111)) {
            // This line is reached even when extAttrMetaData is null, which is then logged as null.
            logger.text(111, "setupAttributes", "setup extAttrMetaData as " + extAttrMetaData);
            logger.exit(111, "setupAttributes");
        }
    }

    /**
     * Worked cases: with no value anywhere under either rule root, both flags are false and
     * defaultGeneral is true. With a rule value and a model value, the bean is model-specific and
     * defaultGeneral is false. With a rule value but no model value, the bean shows general
     * properties.
     */
    void performCheckForGeneralAndSpecific() {
        /** Only one of model specific or general properties is set to true
         * at the same time. Default general is set first.
         */
        setDefaultGeneral(true);
        setModelSpecificProperties(false);
        setGeneralProperties(false);
        if (checkForExtendedProperties()) {
            if (checkForModelSpecificProperties()) {
                setModelSpecificProperties(true);
                setGeneralProperties(false);
            } else {
                setModelSpecificProperties(false);
                setGeneralProperties(true);
            }
        }
    }

    /**
     * Only the two rule roots are inspected, so values under the attribute roots never turn on
     * general or model-specific properties.
     */
    private boolean checkForExtendedProperties() {
        if (!checkChildrenForValue(extAttrMetaData.getMetaData(EA_RULE_DEFAULT)) && !checkChildrenForValue(extAttrMetaData.getMetaData(EA_RULE_CUSTOM)))
            return false;

        return true;
    }

    /**
     * Assumes the metadata tree has an entry for the decoded MODEL name, because the result of
     * getMetaData is used without a null check.
     */
    private boolean checkForModelSpecificProperties() {
        MetaData modelmd = extAttrMetaData.getMetaData(WidgetUtil.decode(MODEL));
        return (modelmd.hasValue());
    }

    // returns true if any child has a value. Recursive
    private boolean checkChildrenForValue(MetaData md) {
        // Searches depth-first and stops at the first descendant that has a value. The node passed
        // in is never tested itself, only its descendants.
        if (null == md)
            return false;
        List childlist = md.getChildren();
        if (childlist != null && childlist.size() > 0) {
            Iterator it = childlist.iterator();
            while (it.hasNext()) {
                MetaData child = (MetaData) it.next();
                if (child.hasValue())
                    return true;
                if (child.hasChildren())
                    if (checkChildrenForValue(child))
                        return true;
            }
        }
        return false;
    }

    /** Retrieve the ContentNode information associated with the currNode. */
    public ContentNode getContentNode(PortletRequest request, PortletResponse response) {
        // Returns null when the provider is missing or the lookup throws. The provider is only
        // checked for null; the model itself comes from ModelUtil.from(request).
        ContentNode cNode = null;
        try {
            if (provider != null) {
                ContentModel model = ModelUtil.from(request).getContentModel();
                // currNode holds the node id as a string, which is converted back into an ObjectID
                // for the locator.
                cNode = (ContentNode) model.getLocator().findByID(ContextInfo.getObjectIDFromString(currNode));
                if (cNode == null)
                    logger.text(111, "getContentNode", "ContentNode is null");
            } else {
                logger.text(110, "getContentNode", "ContentProvider is null. ContenteModel not retrieved.");
            }

        } catch (ModelException me) {
            logger.text(110, "getContentNode", "A ModelException occurred.", me);
        } catch (Exception e) {
            logger.text(110, "getContentNode", "An Exception occurred.", e);
        }

        return cNode;
    }

    /** Returns the MetaData tree for currNode. */
    public MetaData getExtAttrMetaData() {
        return extAttrMetaData;
    }

    /**
     * Retrieve the locale specific string from nls.extattr, falling back to
     * nls.widget. Returns "??key??" if neither bundle has the key.
     */
    String getString(String key, Locale locale) {
        // getBundle is called outside the try block, so a missing nls.extattr bundle throws to the
        // caller. Only a missing key falls back to the nls.widget bundle.
        ResourceBundle rb = ResourceBundle.getBundle("nls.extattr", locale);
        String retStr = null;
        try {
            retStr = rb.getString(key);
        } catch (Exception e) {
            try {
                MWPResourceBundle mrb = MWPResourceBundle.getBundle("nls.widget", locale, MWPResourceBundle.class.getClassLoader());
                retStr = mrb.getString(key);
            } catch (Exception me) {
                // When neither bundle has the key, the key is wrapped in markers, so "foo" becomes
                // "??foo??".
                retStr = new StringBuffer("??").append(key).append("??").toString();
            }
        }
        return retStr;
    }

    /**
     * Returns the summary of current rules.
     */
    public String getRulesSummary(PortletRequest request) {
        if (logger.isLogging(111))
            logger.entry(111, "getRulesSummary");

        Locale locale = request.getLocale();
        StringBuffer sb = new StringBuffer();
        // Custom rule entries are merged after the default ones, so a custom key that matches a
        // default key replaces the default text.
        Properties summary = OutputUtil.getRulesSummary(extAttrMetaData.getMetaData(EA_RULE_DEFAULT), locale);
        summary.putAll(OutputUtil.getRulesSummary(extAttrMetaData.getMetaData(EA_RULE_CUSTOM), locale));
        // An empty summary produces an empty string rather than an empty table.
        if (summary != null && !summary.isEmpty()) {
            sb.append("<table>\n");
            // Properties is hash-based, so the order of the rows is not defined.
            for (Enumeration enumeration = summary.keys(); enumeration.hasMoreElements();) {
                String key = (String) enumeration.nextElement();
                String value = summary.getProperty(key);
                sb.append("<tr><td><span class=\"wpsTableText\">");
                sb.append(key).append(" : ").append(value);
                sb.append("</span></td></tr>\n");
            }
            sb.append("</table>");
        }
        if (logger.isLogging(111))
            logger.exit(111, "getRulesSummary");
        return sb.toString();
    }

    public PortletStub getPortletStub(PortletRequest request) {
        // Resolves the stub for currNode using the requesting user. It returns null when the
        // command fails, and callers such as getPortletTitle do not check for that.
        ObjectID pID = ContextInfo.getObjectIDFromString(currNode);
        User currentuser = (User) request.getAttribute("com.ibm.portal.puma.request-user");
        QueryPortletCommand qpc = new QueryPortletCommand();
        qpc.setPortletID(pID);
        qpc.setUser(currentuser);
        try {
            qpc.execute();
            return qpc.getPortletStub();
        } catch (CommandException ce) {
            if (logger.isLogging(110))
                logger.text(110, "getPortletStub", "Command Exception", ce);
        }
        return null;
    }

    /**
     * Unlike the instance version, this takes any portlet id, catches every exception, and logs
     * failures only at trace level 111 before returning null.
     */
    public static PortletStub getPortletStub(PortletRequest request, String portletId) {
        if (logger.isLogging(111))
            logger.entry(111, "getPortletStub", portletId);
        PortletStub aStub = null;
        QueryPortletCommand cmd = new QueryPortletCommand();
        try {
            cmd.setUser((User) request.getAttribute("com.ibm.portal.puma.request-user"));
            cmd.setPortletID(ContextInfo.getObjectIDFromString(portletId));
            cmd.execute();
            aStub = cmd.getPortletStub();
            if (logger.isLogging(111))
                logger.text(111, "getPortletStub", "A portletStub is returned.");
        } catch (Exception e) {
            logger.text(111, "getPortletStub", "An Exception is caught.", e);
        }

        if (logger.isLogging(111))
            logger.exit(111, "getPortletStub");
        return aStub;
    }

    /**
     * Expects a non-null stub; when getPortletStub returns null, determineTitle is called on null.
     */
    public String getPortletTitle(PortletRequest request) {
        PortletStub stub = getPortletStub(request);
        return stub.determineTitle(request.getLocale());
    }

    // Parse combo format for enumerated attributes - "value1|value2|value3..."
    public static List parseEnumCombo(String combo, String delimiter) {
        // The delimiter is treated as a set of characters rather than a string. An empty combo
        // gives an empty list.
        StringTokenizer st = new StringTokenizer(combo, delimiter);
        List rst = new LinkedList();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            rst.add(token);
        }
        return rst;
    }

    /**
     * Maps both null and "" to "", so callers can print the result directly.
     */
    public static String displayStr(String s) {
        if ((s != null) && (s.length() >= 1))
            return s;
        else
            return "";
    }

    /**
     * Splits at the first dot: "maker.m1" becomes "m1 ( maker )". A string with no dot, or one
     * that starts with a dot (dot equals 0), is returned unchanged.
     */
    public static String displayModelsStr(String s) {
        int dot = s.indexOf(".");
        if (dot > 0) {
            String mfr = s.substring(0, dot);
            String model = s.substring(dot + 1);
            return new StringBuffer(model).append(" ( ").append(mfr).append(" )").toString();
        } else {
            return s;
        }
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String aErrMsg) {
        errMsg = aErrMsg;
    }

    /**
     * Clears both messages, unlike setErrMsg and setConfigMsg, which each set only one.
     */
    public void clearErrMsg() {
        errMsg = null;
        configMsg = null;
    }

    public String getConfigMsg() {
        return configMsg;
    }

    public void setConfigMsg(String string) {
        configMsg = string;
    }

    /* 
     * Iterates through all attribute names. Validation fails if a required
     * attribute in the EP scope that is valid for this node type has no
     * value; the friendly names of such attributes are set as status message.
     */
    public boolean validateAllRequiredAtts(PortletRequest request) {
        // Each name is looked up again, and the descriptor of the result is used without a null
        // check.
        List atts = extAttrMetaData.getAllAttributeNames();
        StringBuffer msg = new StringBuffer();
        for (Iterator iter = atts.iterator(); iter.hasNext();) {
            String attr = (String) iter.next();
            MetaData md = extAttrMetaData.getMetaData(attr);
            Descriptor descriptor = md.getDescriptor();
            // All four conditions must hold for an attribute to be listed: required, inside one of
            // the four roots, without a value, and valid for the current nodeType.
            if (descriptor.isRequired() && isInEPScope(attr) && (!md.hasValue()) && descriptor.isValidForNode(nodeType)) {
                msg.append(DescriptorUtil.getFriendlyName(descriptor, request.getLocale())).append(", ");
            }
        }
        // A length above 2 means at least one name was added. The trailing ", " is then removed,
        // so "Title, Model, " becomes "Title, Model".
        if (msg != null && msg.length() > 2) {
            msg.delete(msg.length() - 2, msg.length());
            WpsException statusMsg = new WpsException(PropertiesMessages.ALL_REQUIRED_FIELDS_CHECK_FAILED_1, new Object[] { msg.toString() });
            // The failure is reported by storing the exception under STATUS_MESSAGE on the
            // request, and the method returns false.
            request.setAttribute("STATUS_MESSAGE", statusMsg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * This is a plain prefix test, so any name that starts with one of the four root strings
     * counts as in scope.
     */
    private boolean isInEPScope(String attr) {
        if (attr.startsWith(EA_ATTR_DEFAULT) || attr.startsWith(EA_ATTR_CUSTOM) || attr.startsWith(EA_RULE_DEFAULT) || attr.startsWith(EA_RULE_CUSTOM))
            return true;
        return false;
    }

    /**
     * Returns whether the preload notice rule is enabled.
     */
    public boolean hasEnabledPreloadNotice() {
        // Looks up the dotted name directly, without WidgetUtil.decode, and assumes the entry
        // exists.
        return getExtAttrMetaData().getMetaData(PRELOAD_RULE_ENABLE).getBooleanLiteral();
    }

    /**
     * This method checks to see if the renderMode is set to "normal" render mode.<br>
     * 
     * This method first checks the MetaData object before reading from the static PropertiesContextInfo.
     */
    public boolean isRenderNormal() {
        if (logger.isLogging(111))
            logger.entry(111, "isRenderNormal");

        boolean renderNormal = false;
        // A stored literal always wins, even when it is not "normal", in which case the result is
        // false. The static default is consulted only when the entry or its literal is null.
        MetaData render = getExtAttrMetaData().getMetaData(WidgetUtil.decode(ContentAttributeBean.RENDER_MODE));
        if ((null != render) && (null != render.getLiteral())) {
            renderNormal = render.getLiteral().equalsIgnoreCase(ContentAttributeBean.RENDER_NORMAL);
            if (logger.isLogging(111))
                logger.text(111, "isRenderNormal", "from MetaData: " + renderNormal + " Literal value=" + render.getLiteral());
        } else if (PropertiesContextInfo.isDefaultRenderNormal()) {
            renderNormal = true;
            if (logger.isLogging(111))
                logger.text(111, "isRenderNormal", "MetaData empty, so from default: " + renderNormal);
        }

        if (logger.isLogging(111))
            logger.exit(111, "isRenderNormal", renderNormal);
        return renderNormal;
    }

    /**
     * Returns a string representation of this bean. This is for debugging purposes only.
     */
    public String toString() {
        // Everything is wrapped in a try block so that logging the bean, as saveAttributes does,
        // never throws.
        try {
            StringBuffer buffer = new StringBuffer();
            buffer.append("\n*************** begin ContentAttributeBean dump ********************\n");
            buffer.append("isReturn = ").append(this.isReturn).append("\n");
            buffer.append("launchType = ").append(this.launchType).append("\n");
            buffer.append("contentType = ").append(this.contentType).append("\n");
            buffer.append("parent node id = ").append(this.parentContentNode).append("\n");
            buffer.append("current node id = ").append((this.currNode == null) ? "NULL" : this.currNode).append("\n");
            buffer.append("title = ").append(this.title).append("\n");

            if (this.extAttrMetaData != null) {
                buffer.append("\n------------------extAttrMetaData-------------------\n");
                buffer.append(this.extAttrMetaData.getAllAttributeNameValuesAsString());
                buffer.append("\n----------------------------------------------------\n");
            } else {
                buffer.append("\n------------------extAttrMetaData-------------------\n");
                buffer.append("No extAttrMetaData");
                buffer.append("\n----------------------------------------------------\n");
            }
            buffer.append("\n*************** end ContentAttributeBean dump **********************\n");

            return buffer.toString();
        } catch (Exception e) {
            logger.text(111, "toString", "Caught Exception", e);
            return "Exception Caught in toString() method of ContentAttributeBean!" + e;
        }
    }

    public boolean hasGeneralProperties() {
        return generalProperties;
    }

    public boolean hasModelSpecificProperties() {
        return modelSpecificProperties;
    }

    /**
     * Turning general properties on forces model-specific off. The two setters call each other
     * only with false, which just assigns the flag, so the calls do not recurse further.
     */
    public void setGeneralProperties(boolean b) {
        generalProperties = b;
        if (b) {
            setDefaultGeneral(true);
            setModelSpecificProperties(false);
        }
    }

    /**
     * Turning model-specific properties on clears both defaultGeneral and general properties.
     * Passing false changes only this flag.
     */
    public void setModelSpecificProperties(boolean b) {
        modelSpecificProperties = b;
        if (b) {
            setDefaultGeneral(false);
            setGeneralProperties(false);
        }
    }

    public boolean isDefaultGeneral() {
        return defaultGeneral;
    }

    public void setDefaultGeneral(boolean b) {
        defaultGeneral = b;
    }

    /**
     * Gets the provider.
     * 
     * @return Returns a ContentModelProvider
     */
    public ContentModelProvider getProvider() {
        // This is the inherited provider; getContentNode uses it only as a non-null gate before
        // querying the model.
        return provider;
    }

    /**
     * Sets the provider.
     * 
     * @param provider
     *            The provider to set
     */
    public void setProvider(ContentModelProvider provider) {
        this.provider = provider;
    }

    /**
     * Gets the markupListProvider.
     * 
     * @return Returns a MarkupListProvider
     */
    public MarkupListProvider getMarkupListProvider() {
        return markupListProvider;
    }

    /**
     * Sets the markupListProvider.
     * 
     * @param markupListProvider
     *            The markupListProvider to set
     */
    public void setMarkupListProvider(MarkupListProvider markupListProvider) {
        this.markupListProvider = markupListProvider;
    }
}
