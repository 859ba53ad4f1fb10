/*
 * Holds the shared constants of the preload notice service: integer notice type codes, names of
 * request attributes and parameters, and the string keys of rule groups and attributes read from
 * metadata. PreloadNoticeUtil.hasPreloadNotice passes ENABLE_RULE_ATTR to MetaData.getMetaData to
 * decide whether a notice is enabled.
 */
package com.ibm.mwp.preloadnotice;

import com.ibm.mwp.util.Copyright;

public class PreloadNoticeConstants {
    public static final long serialVersionUID = 1L;
    public static final String COPYRIGHT = Copyright.COPYRIGHT_SHORT;

    // $ITEST-BEGIN$
    // Indicate the Preload Notice type
    public static final int TYPE_CUSTOM = 0;
    /**
     * Type codes are the distinct ints 0 to 3, so a new type needs a value not yet used.
     */
    public static final int TYPE_INFORMATIONAL = 1;
    public static final int TYPE_ADVERTISEMENT = 2;
    public static final int TYPE_WARNING = 3;

    // Request attributes
    public static final String REQUEST_ATTR_PLN_METADATA = "mwp.pln.metadata";
    /**
     * These attribute names share the mwp.pln. prefix with the request parameters below.
     */
    public static final String REQUEST_ATTR_BACK_URL = "mwp.pln.backURL";
    public static final String REQUEST_ATTR_TARGET_URL = "mwp.pln.targetURL";

    // Request parameters
    public static final String REQUEST_PARM_SKIP = "mwp.pln.skip";

    public static final String REQUEST_PARM_OID = "mwp.pln.oid";
    // $ITEST-END$

    // Rule group and attribute names
    public static final String RULE_TYPE = "preloadNotice";

    /**
     * Attribute keys all begin with ea.attr.preloadNotice., and rule keys begin with the
     * ROOT_RULE_GROUP value.
     */
    public static final String NAME_ATTR = "ea.attr.preloadNotice.name";

    public static final String ID_ATTR = "ea.attr.preloadNotice.id";

    public static final String DESC_ATTR = "ea.attr.preloadNotice.desc";

    public static final String TYPE_ATTR = "ea.attr.preloadNotice.type";

    public static final String DO_NOT_PROMPT_ATTR = "ea.attr.preloadNotice.allowDoNotPrompt";

    public static final String ACTION_URL_ATTR = "ea.attr.preloadNotice.actionURL";

    public static final String TIMEOUT_ATTR = "ea.attr.preloadNotice.timeout";

    public static final String TITLE_ATTR = "ea.attr.preloadNotice.title";

    public static final String ROOT_RULE_GROUP = "ea.rule.preloadNotice";

    public static final String DEFAULT_TIME_RULE_GROUP = "ea.rule.preloadNotice.default.time";

    public static final String CUSTOM_TIME_RULE_GROUP = "ea.rule.preloadNotice.custom.time";

    /**
     * hasPreloadNotice treats a missing value under this key, or one whose boolean literal is
     * false, as disabled.
     */
    public static final String ENABLE_RULE_ATTR = "ea.rule.preloadNotice.default.enable";

    public static final String DATE_RANGE_RULE_ATTR = "ea.rule.preloadNotice.default.dateRange";

    public static final String GROUP_MEMBERSHIP_RULE_ATTR = "ea.rule.preloadNotice.default.groupMembership";

    public static final String TOTAL_HITS_RULE_ATTR = "ea.rule.preloadNotice.default.totalHits";

    public static final String NTH_DAY_RULE_ATTR = "ea.rule.preloadNotice.default.time.nthDay";

    public static final String DAYS_OF_WEEK_RULE_ATTR = "ea.rule.preloadNotice.default.time.daysOfWeek";

    /**
     * This key extends DAYS_OF_WEEK_RULE_ATTR, which sits under the default time group, so the
     * keys form a dotted hierarchy.
     */
    public static final String N_TIMES_PER_DAY_RULE_ATTR = "ea.rule.preloadNotice.default.time.daysOfWeek.nTimesPerDay";

}
