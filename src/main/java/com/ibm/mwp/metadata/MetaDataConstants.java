/*
 * Defines shared string constants for metadata: attribute names under the "ea.attr" prefix, a rule
 * group "ea.rule" with its attribute names, and three rule type keys. The names are dot-separated
 * paths, and every field is implicitly public, static and final because it is declared in an
 * interface.
 */
package com.ibm.mwp.metadata;

/**
 * Constants for metadata attribute names, rule groups and rule types.
 */
public interface MetaDataConstants {

    /** Define the serial version UID for serialization */
    public static final long serialVersionUID = 1L;

    public static final String COPYRIGHT = "\n\n(C) Copyright Example Corp. 2004, 2005 All Rights Reserved.\n\n";

    /* Pre-defined descriptor names */

    /* General access */
    public static final String ICON_RESOURCE_ATTR = "ea.attr.default.iconResource";
    public static final String ICON_URL_ATTR = "ea.attr.default.iconURL";
    public static final String ALT_TITLE_GROUP = "ea.attr.default.altTitle";
    public static final String RESOURCE_BUNDLE_ATTR = "ea.attr.default.resourceBundle";
    public static final String CACHEABLE_ATTR = "ea.attr.default.cacheable"; //Cacheable
    
    public static final String USE_DISPLAY_RULE_ATTR = "ea.attr.custom.useDisplayRule";
    
    /* Rule group and attributes */
    public static final String EA_RULE_GROUP ="ea.rule";
    /**
     * Each rule attribute name is the EA_RULE_GROUP value followed by ".default." and the
     * attribute's own name.
     */
    public static final String VENDOR_RULE_ATTR ="ea.rule.default.vendor"; //Vendor
    public static final String MODEL_RULE_ATTR ="ea.rule.default.model"; //Model
    public static final String CCPP_ACCEPT_RULE_ATTR ="ea.rule.default.CCppAccept"; //CCpp-Accept
    public static final String IMAGE_CAPABLE_RULE_ATTR ="ea.rule.default.imageCapable"; //ImageCapable
    public static final String COLOR_CAPABLE_RULE_ATTR ="ea.rule.default.colorCapable"; //ColorCapable
    public static final String SOUND_OUTPUT_CAPABLE_RULE_ATTR ="ea.rule.default.soundOutputCapable"; //SoundOutputCapable

    /**
     * Rule type keys are plain tokens with no dots, unlike the attribute and group names above.
     */
    public static final String MCS_CONDITIONAL_RULE_TYPE="mcs_conditional";
    public static final String MCS_REQ_CTX_RULE_TYPE="mcs_reqctx";
    public static final String WPS_RULE_TYPE="wps_resolver";
    
        
    // page controls    
    public static final String PAGE_CONTROLS_HIDE_FAVORITES = "ea.attr.hidePageControls.hideFavorites";    
    /**
     * These two page-control names share the "ea.attr.hidePageControls" prefix, a level separate
     * from "ea.attr.default".
     */
    public static final String PAGE_CONTROLS_HIDE_HOME_LINK = "ea.attr.hidePageControls.hideHomeLink";
    public static final String PRM_RENDER_MODE_ATTR = "ea.attr.default.renderMode";
    public static final String PRM_NAV_TITLE_GROUP = "ea.attr.default.navTitle";
    
    
}
