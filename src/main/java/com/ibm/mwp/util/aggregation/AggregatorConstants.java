package com.ibm.mwp.util.aggregation;

import com.ibm.portal.content.ContentNodeType;

/**
 * Collects values and properties that are shared across the different aggregation 
 * servlet implementations.
 */
public final class AggregatorConstants {
	private static final long serialVersionUID = 1L;
    private static final String COPYRIGHT =
        "\n\n" +
        "(C) Copyright IBM Corp. 2004, 2005" +
        " All Rights Reserved.\n\n";

    /** The name of the config file. */
    public static String CONFIG_FILE = "/config/mwp.properties";

    /** Maximum navigation depth key. */
    public static final String TREE_MAX_NAV_DEPTH_KEY = "mwp.tree.max.nav.depth";
    
    /** If true, embedded images will be used in the Tree View output. */
    public static final String TREE_USE_IMAGES = "mwp.tree.use.images";
    /** Shortcut keys will be used if and only if this flag is set to "true" */
    public static final String TREE_USE_SHORTCUT_KEYS = "mwp.tree.use.shortcut.keys";
    /** This key determines the default image that is displayed at the title bar in the
     * page's aggregation. */
    public static final String TREE_IMAGE_PAGE_KEY = "mwp.tree.default.image.page";
    /** This key determines the default image that is displayed at the URL link in the
     * page's aggregation. */
    public static final String TREE_IMAGE_URL_KEY = "mwp.tree.default.image.url";
    /** This key determines the default image that is displayed at the Portlet link in the
     * page's aggregation. */
    public static final String TREE_IMAGE_PORTLET_KEY = "mwp.tree.default.image.portlet";

    /**
     * If true, a portlet will be displayed above the aggregated navigation list.
     */
    public static final String TREE_PORTLET_ABOVE_NAV_KEY = "mwp.tree.portlet.above.nav";
    
    /** The value which should be used for denoting a bullet in the output. */
    public static final String TREE_BULLET_VALUE_KEY = "mwp.tree.bullet.value";
    
    /** The value which should be used for indenting a sublevel in the output. */
    public static final String TREE_INDENT_VALUE_KEY = "mwp.tree.indent.value";
    
    /** The maximum size of the pagination parser's regex match buffer. */
    public static final String TREE_PAGINATION_MAX_BUFFER_MATCH_KEY = "mwp.tree.pagination.max.buffer.match";
    
    /** The default size of the pagination parser's regex match buffer. */
    public static final int TREE_PAGINATION_MAX_BUFFER_MATCH_DEFAULT = 12000;
    
    /** 
     * The size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for an empty Pagination page.
     */
    public static final String TREE_PAGINATION_PAGE_OVERHEAD_SIZE_KEY = "mwp.tree.pagination.page.overhead.size";
    
    /** 
     * The default size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for an empty Pagination page.
     */
    public static final int TREE_PAGINATION_PAGE_OVERHEAD_SIZE_DEFAULT = 2500;
    
    /** 
     * The maximum size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for an Pagination &lt;LINK&gt; tag.
     */
    public static final String TREE_PAGINATION_LINK_TAG_SIZE_KEY = "mwp.tree.pagination.link.size";
    
    /** 
     * The maximum size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for an Pagination &lt;LINK&gt; tag.
     */
    public static final int TREE_PAGINATION_LINK_TAG_SIZE_DEFAULT = 33;

    /** 
     * The size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for an empty WML deck.
     */
    public static final String TREE_WML_DECK_SIZE_KEY = "mwp.tree.wml.deck.size";
    
    /** 
     * The default size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for an empty WML deck.
     */
    public static final int TREE_WML_DECK_SIZE_DEFAULT = 167;

    /** 
     * The size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for an empty WML card.
     */
    public static final String TREE_WML_CARD_SIZE_KEY = "mwp.tree.wml.card.size";
    
    /** 
     * The default size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for an empty WML card.
     */
    public static final int TREE_WML_CARD_SIZE_DEFAULT = 42;

    /** 
     * The size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for a typical WML &lt;A&gt; link.
     */
    public static final String TREE_WML_LINK_SIZE_KEY = "mwp.tree.wml.link.size";
    
    /** 
     * The default size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for a typical WML &lt;A&gt; link.
     */
    public static final int TREE_WML_LINK_SIZE_DEFAULT = 20;

    /** 
     * The size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for a typical WML &lt;DO&gt; &lt;GO&gt; link.
     */
    public static final String TREE_WML_DO_GO_LINK_SIZE_KEY = "mwp.tree.wml.do-go.link.size";
    
    /** 
     * The default size, in characters (= number of bytes) which helps to estimate the buffer 
     * overhead for a typical WML &lt;DO&gt; &lt;GO&gt; link.
     */
    public static final int TREE_WML_DO_GO_LINK_SIZE_DEFAULT = 59;

    /** 
     * An extra buffer amount, in characters (= number of bytes), for the WML conversion.
     */
    public static final String TREE_WML_CONVERSION_SIZE_KEY = "mwp.tree.wml.conversion.size";
    
    /** 
     * The default extra buffer amount, in characters (= number of bytes), for the WML
     * conversion.
     */
    public static final int TREE_WML_CONVERSION_SIZE_DEFAULT = 100;

    /** 
     * The maximum navigation length for a WML deck.
     */
    public static final String TREE_WML_MAX_NAV_LENGTH_KEY = "mwp.tree.wml.max.nav.length";
    
    /** 
     * The default maximum navigation length for a WML deck.
     */
    public static final int TREE_WML_MAX_NAV_LENGTH_DEFAULT = 10;

    /** 
     * If true, the output is split into multiple cards when the data set is too large.
     */
    public static final String TREE_WML_ENABLE_MULTI_CARDS = "mwp.tree.wml.enable.multi.cards";
    
    /** 
     * If the property is not defined, it defaults to false.
     */
    public static final boolean TREE_WML_ENABLE_MULTI_CARDS_DEFAULT = false;

    /** Should images be used for the Icon View rendering? */
    public static final String ICON_USE_IMAGES = "mwp.icon.use.images";
    
    /** Shortcut keys will be used if and only if this flag is set to "true" */
    public static final String ICON_USE_SHORTCUT_KEYS = "mwp.icon.use.shortcut.keys";
    
    /** This key determines the default image that is displayed at the title bar in the
     * page's aggregation. */
    public static final String ICON_IMAGE_PAGE_KEY = "mwp.icon.default.image.page";
    
    /** This key determines the default image that is displayed at the URL link in the
     * page's aggregation. */
    public static final String ICON_IMAGE_URL_KEY = "mwp.icon.default.image.url";
        
    /** This key determines the default image that is displayed at the Portlet link in the
     * page's aggregation. */
    public static final String ICON_IMAGE_PORTLET_KEY = "mwp.icon.default.image.portlet";

    /**
     * If true, a portlet will be displayed above the aggregated navigation list.
     */
    public static final String ICON_PORTLET_ABOVE_NAV_KEY = "mwp.icon.portlet.above.nav";
     
    /**
     * If true, no caption values are displayed in the navigation list
     * (images may still be displayed according to the setting of ICON_USE_IMAGES).  
     */
    public static final String ICON_OMIT_CAPTIONS_KEY = "mwp.icon.omit.captions";

    /**
     * By default, caption values are displayed in the navigation list.
     */
    public static final boolean ICON_OMIT_CAPTIONS_DEFAULT = false;

    /** Root navigation level for PDA view. */
    public static final String PDA_ROOT = "mwp.pda.root.nav.level";
	
    /** Maximum navigation depth key. */
    public static final String PDA_MAX_NAV_DEPTH_KEY = "mwp.pda.max.nav.depth";
    
    /** If true, embedded images will be used in the PDA View output. */
    public static final String PDA_USE_IMAGES = "mwp.pda.use.images";
    
    /** Shortcut keys will be used if and only if this flag is set to "true" */
    public static final String PDA_USE_SHORTCUT_KEYS = "mwp.pda.use.shortcut.keys";
    
    /** This key determines the default image that is displayed in the Portlet link in the
     * page's aggregation. */
    public static final String PDA_IMAGE_PORTLET_KEY = "mwp.pda.default.image.portlet";

    /** The properties key for providing the ability to indent (and direct the indentation
     * with incremental levels) in the PDA View. */
    public static final String PDA_INDENT_KEY = "mwp.pda.indent.value";
    
    /** The default behavior for indenting the View is simply with a period (.) */
    public static final String PDA_INDENT_DEFAULT = ".";
    
    /**
     * If true, no caption values are displayed in the navigation list
     * (images may still be displayed according to the setting of PDA_USE_IMAGES).  
     */
    public static final String PDA_OMIT_CAPTIONS_KEY = "mwp.pda.omit.captions";

    /**
     * By default, caption values are displayed in the navigation list.
     */
    public static final boolean PDA_OMIT_CAPTIONS_DEFAULT = false;

    /* Language properties */

    /** The key for the list of supported locales. */
    public static final String AGG_LOCALES_KEY = "mwp.locales";
	
    /** This key value is used as a backup in case the configuration file fails to load. */
    public static final String AGG_LOCALE_DEFAULTS = "de,en,es,fr,it,pt_BR,ja,ko,zh,zh_TW";
	
    /** The key for enabling the aggregation utility functions. */
    public static final String AGG_UTE_KEY = "mwp.ute";
	
    /** By default, the aggregation utility functions are disabled. */
    public static final boolean AGG_UTE_DEFAULT = false;	
	
    /** This key determines the default project name to use when storing 
     * policies for the aggregator servlet. */
    public static final String AGG_POLICY_PROJECT_KEY = "mwp.aggregator.policy.project";

    /** Hard-coded default, just in case the configuration file fails to load. 
     * Policy names are expected to exist in this project if add-on custom policies
     * are to be used for navigation node rendering. */
    public static final String AGG_POLICY_PROJECT_DEFAULT = "http://www.ibm.com/mwp/aggregator-policies";

    /** The GenericPortlet's policy project. */
    public static final String GENERIC_PORTLET_POLICY_PROJECT_KEY = "mwp.generic.portlet.policy.project";

    /** Hard-coded default, just in case the configuration file fails to load. 
     * Policy names are expected to exist in this project if add-on custom policies
     * are to be used for portlet rendering. */
    public static final String GENERIC_PORTLET_POLICY_PROJECT_DEFAULT = "http://www.ibm.com/mwp/generic-portlet-policies";
	
    /** This configuration key enables metadata "advising" at the portlet-level. */
    public static final String METADATA_ENABLE_KEY = "mwp.metadata.enable";
    
    /** By default, metadata advising is on. */
    public static final boolean METADATA_ENABLE_DEFAULT = true;
    
    /** The maximum size of the metadata cache. */
    public static final String METADATA_CACHE_SIZE_KEY = "mwp.metadata.cache.size";

    /** The default size of the metadata cache. */ 
    public static final int METADATA_CACHE_SIZE_DEFAULT = 1500;
    
    /** A flag for the disk offload of the metadata cache. */
    public static final String METADATA_CACHE_DISK_OFFLOAD_KEY = "mwp.metadata.cache.diskoffload";

    /** By default, the metadata cache is not offloaded to disk. */
    public static final String METADATA_CACHE_DISK_OFFLOAD_DEFAULT = "false";
    
    /** The location on the disk for the offload process. */
    public static final String METADATA_CACHE_DISK_OFFLOAD_LOCATION_KEY = "mwp.metadata.cache.diskoffload.location";

    /** The default value for the metadata cache disk offloading location. */
    public static final String METADATA_CACHE_DISK_OFFLOAD_LOCATION_DEFAULT = "/tmp/";
    
    /** The metadata cache's sharing policy. see CacheProviderFactory. */
    public static final String METADATA_CACHE_SHARING_POLICY_KEY = "mwp.metadata.cache.sharingpolicy";
    
    /** The default sharing policy of the metadata cache. */
    public static final int METADATA_CACHE_SHARING_POLICY_DEFAULT = 1; 
    
    /** The device rule type. Default is mcs_reqctx. */
    public static final String DEFAULT_RULE_TYPE_KEY = "mwp.default.devicerule.type";
    
    /** The default setting for the rule type is based on the MCS request context. */
    public static final String DEFAULT_RULE_TYPE_DEFAULT = "mcs_reqctx";
    
    /** Pattern that determines which paramters of the request objects should be
     * included when calling into the portal engine - be careful, as wildcard
     * patterns (ie *) will allow Portlets to easily shuffle state around.
     */
    public static final String PORTLET_FILTERS_INCLUDE_PORTLET_CONTEXT
        = "mwp.portlet.filters.include.portlet.context";

    /** By default, no parameters are included. */
    public static final String PORTLET_FILTERS_INCLUDE_PORTLET_CONTEXT_DEFAULT= "";

    /** Should images skipped upon request for the Tree View rendering? */
    public static final String TAG_IMAGE_ENABLE_KEY = "mwp.tag.image.enable";
    
    /** By default, the tag switch is enabled. */
    public static final boolean TAG_IMAGE_ENABLE_DEFAULT = true;

    /** Should the 'Click to Allow Content' text be included as a JavaScript tag? */
    public static final String TAG_ALLOWCONTENT_ENABLE_KEY = "mwp.tag.allowContent.enable";
    
    /** By default, the tag switch is enabled. */
    public static final boolean TAG_ALLOWCONTENT_ENABLE_DEFAULT = true;

    /** Should the 'Pre-Load Notice' text be included as a JavaScript tag? */
    public static final String TAG_PRELOAD_NOTICE_ENABLE_KEY = "mwp.tag.preloadnotice.enable";
    /**
     * When the key is absent the preload notice tag is included.
     */
    public static final boolean TAG_PRELOAD_NOTICE_ENABLE_DEFAULT = true;

    /** Should alternate text (ALT) attributes for image links be included? */
    public static final String TAG_ALT_TITLE_ENABLE_KEY = "mwp.tag.alttitle.enable";
    /**
     * When the key is absent ALT attributes are included.
     */
    public static final boolean TAG_ALT_TITLE_ENABLE_DEFAULT = true;

    /** The query string based value that indicates that all aggregation 
     * should be done with the Icon View. */
    public static final String VIEW_MODE_ICON = "icon";
    
    /** The query string based value that indicates that all aggregation 
     * should be done with the Tree View. */
    public static final String VIEW_MODE_TREE = "tree";
    
    /** The query string based value that indicates that all aggregation 
     * should be done with the PDA View. */
    public static final String VIEW_MODE_PDA = "pda";
    
    /** The default version of the Tree View. */
    public static final String VIEW_MODE_VERSION_DEFAULT = "";
    
    /** This view is the WML-based enhancement of the Tree View. */
    public static final String VIEW_MODE_VERSION_WML = "wml";
    
    /** This view is the Pagination-based enhancement of the Tree View. */
    public static final String VIEW_MODE_VERSION_PAGINATION = "pagination";
    
    /** Node type values. */
    public static final String NODE_TYPE_PAGE = "page";
    /**
     * These strings are the results of getNodeType, so changing one changes what callers compare
     * against.
     */
    public static final String NODE_TYPE_URL = "url";
    /**
     * getNodeType never produces this value.
     */
    public static final String NODE_TYPE_PORTLET = "portlet";
    public static final String NODE_TYPE_LABEL = "label";
    
    /** Should we enable portlet rendering for the login portlet/composition document? */
    public static final String LOGIN_PORTLET_ENABLE = "mwp.login.portlet.enable";
    /**
     * Portlet rendering for the login portlet stays off unless the key is set.
     */
    public static final boolean LOGIN_PORTLET_ENABLE_DEFAULT = false;

    /** This key determines the maximum cache size of the preload notice cache. */
    public static final String PRELOAD_NOTICE_CACHE_SIZE_KEY = "mwp.preload.notice.cache.size";
    
    /** The default maximum size of the preload notice cache. */
    public static final int PRELOAD_NOTICE_CACHE_SIZE_DEFAULT = 2000;
    
    /** The preload notice cache's sharing policy. see CacheProviderFactory. */
    public static final String PRELOAD_NOTICE_SHARING_POLICY_KEY = "mwp.preload.notice.sharing.policy";

    /* HTTPSession-related constants. */

    /** The key for adding the OID of a node that has a portlet associated with it. */
    public static final String SESSION_LAST_PORTLET_OID = "com.ibm.mwp.last.portlet.oid";
        
    /** The key for adding the OID of an item in the navigation that has been accessed. */
    public static final String SESSION_LAST_NAV_OID = "com.ibm.mwp.last.nav.oid";

    /** The key for maintaining query string parameters for a given composition page. */
    public static final String SESSION_LAST_NAV_QUERY_PARMS = "com.ibm.mwp.last.nav.query.parms";
    
    /** The session key for the user's ID. */
    public static final String SESSION_USER_ID = "com.ibm.mwp.user.id";

    /** The session key for the user's distinguished name. */
    public static final String SESSION_USER_DN = "com.ibm.mwp.user.dn";
    
    /* HTTPRequest-related constants. */
    
    /** The key for maintaining the HTTPRequest-level NavHelper object. */
    public static final String REQUEST_NAV_HELPER = "navHelper";
    
    /** The key for maintaining the current page/node's metadata. */
    public static final String REQUEST_CURENT_METADATA = "mwp.metadata";
    
    /** The key for maintaining the looped through node's metadata. */
    public static final String REQUEST_LOOP_METADATA = "mwp.loop.metadata";
    
    /** The key for maintaining the Portlet's metadata. */
    public static final String REQUEST_PORTLET_METADATA = "mwp.portlet.metadata";

    /** The key for specifying a redirect mechanism. Should be absolute. */
    public static final String REQUEST_REDIRECT = "mwp.redirect.url";
    
    /** For navigation-independent requests, this key indicates a node to start the
     * render with. */
    public static final String QUERY_START_NAV = "mwp.startnav";

    /** The ICS Server Path. */
    public static final String ICS_SERVER = "mwp.icsServer";
        
    /** The ICS Server Path (default). */
    public static final String ICS_SERVER_DEFAULT = "/ics/ics";

    /* Virtual Portals constants */

    /** The key for specifying the list of virtual portals. */
    public static final String VP_LIST = "mwp.virtual.portals";
    
    /** The default list of virtual portals is an empty String. */
    public static final String VP_LIST_DEFAULT = "";
    
    /** Key obtains the default MCS policy set. The default value is: "/". */
    public static final String VP_DEFAULT_POLICYSET = "mwp.vp.default.policyset";
    
    /** Default MCS policy/policyset is "/". */
    public static final String VP_DEFAULT_POLICYSET_DEFAULT = "/";

    /** Prefix of the config keys that specify the policy set associated with a VP. */
    public static final String POLICYSET_SPECIFIED_VP = "mwp.vp.policyset.";
    
    /**
     * Unlike the other keys in this class, this prefix begins with "wps." rather than "mwp.".
     */
    public static final String VP_URL_UNIQUENAME_PREFIX = "wps.vp.url.";
    
    /* Portlet Render Mode constants. */

    /** Config file key for noting the default rendering mode for Portlet views. */
    public static final String PRM_DEFAULT_MODE = "mwp.portlet.default.mode";

    /** Rendering modes. */
    public static final String PRM_MODE_NORMAL = "normal";
    /**
     * PRM_DEFAULT_MODE_DEFAULT below is the same string as this value, so the two need to change
     * together.
     */
    public static final String PRM_MODE_MAXIMIZED = "maximized";

    /** Default is the maximized mode. */
    public static final String PRM_DEFAULT_MODE_DEFAULT = "maximized";

    /* HR - Horizontal Rule - config constants for adding <HR> tags between 
     * any page's compositional elements. */
    public static final String PRM_HR_ENABLE = "mwp.portlet.normal.mode.hr.enable";
    /**
     * Rules are added between composition elements unless the key turns them off.
     */
    public static final boolean PRM_HR_ENABLE_DEFAULT = true;

    /* The default constant for enabling/displaying Portlets from a view that uses the Tree
     * View.  If true, the Portlet is displayed, otherwise display in the typical Tree View
     * behavior. */
    public static final String PRM_TREE_VIEW_ENABLE = "mwp.tree.normal.mode.enable";
    /**
     * Portlets are displayed in the Tree View by default.
     */
    public static final boolean PRM_TREE_VIEW_ENABLE_DEFAULT = true;

    /* The default constant (false) for enabling/displaying Portlets from a view that uses 
     * the WML-based Tree View.  If true, the Portlet is displayed; otherwise, display in 
     * the typical Tree View behavior. */
    public static final String PRM_WML_VIEW_ENABLE = "mwp.tree.wml.normal.mode.enable";
    /**
     * Off by default for the WML Tree View, unlike the Tree, Icon and PDA views.
     */
    public static final boolean PRM_WML_VIEW_ENABLE_DEFAULT = false;
 
    /* The default constant (false) for enabling/displaying Portlets from a view that uses 
     * the Pagination View.  If true, the Portlet is displayed; otherwise, display in the 
     * typical Tree View behavior. */
    public static final String PRM_PAGINATION_VIEW_ENABLE = "mwp.tree.pagination.normal.mode.enable";
    /**
     * Off by default for the Pagination view, like WML.
     */
    public static final boolean PRM_PAGINATION_VIEW_ENABLE_DEFAULT = false;
 
    /* The default constant for enabling/displaying Portlets from a view that uses the 
     * Icon View.  If true, the Portlet is displayed, otherwise display in the typical 
     * Icon View behavior. */
    public static final String PRM_ICON_VIEW_ENABLE = "mwp.icon.normal.mode.enable";
    /**
     * Portlets are displayed in the Icon View by default.
     */
    public static final boolean PRM_ICON_VIEW_ENABLE_DEFAULT = true;
    
    /* The default constant for enabling/displaying Portlets from a view that uses the 
     * PDA View.  If true, the Portlet is displayed, otherwise display in the typical 
     * PDA View behavior. */
    public static final String PRM_PDA_VIEW_ENABLE = "mwp.pda.normal.mode.enable";
    /**
     * Portlets are displayed in the PDA View by default.
     */
    public static final boolean PRM_PDA_VIEW_ENABLE_DEFAULT = true;

    // Dynamic Properties - Constants that specify the length of time for a system to 
    // bother refreshing the dynamic properties.

    /** This key determines the number of seconds to wait before re-reading the dynamic
     * properties. */
    public static final String DYNAMIC_PROPERTIES_INTERVAL_KEY = "mwp.dynamic.properites.interval";
    
    /** The default number of seconds is five minutes.  */
    public static final int DYNAMIC_PROPERTIES_INTERVAL_DEFAULT = 300;
    
    /** 
     * Maximum times script should poll before putting up success notification. 
     */
    public static final String PPI_POLL_TIMES_KEY = "mwp.ppi.poll.times";
    
    /** The default number of poll attempts. */
    public static final int PPI_POLL_TIMES_DEFAULT = 10;
    
    /** 
     * Frequency to poll in seconds.
     */ 
    public static final String PPI_POLL_INTERVAL_KEY = "mwp.ppi.poll.interval";
    
    /** Frequency to poll in seconds. Default is to wait 30 seconds in 
     * between poll attempts. */
    public static final long PPI_POLL_INTERVAL_DEFAULT = 30;
    
    /** 
     * Returns a string that identifies the node type as one of: page, url,
     * label, or null for any other type.
     * 
     * @param cnodeType A node's ContentNodeType
     * @return A node type String.
     */
    public static String getNodeType(ContentNodeType cnodeType) {
        String ret = null;
        // Compares by identity against the ContentNodeType constants. Any other type, including
        // null, falls through and returns null.
        if (cnodeType == ContentNodeType.COMPOSITION) {
            ret = NODE_TYPE_PAGE;
        } else if (cnodeType == ContentNodeType.EXTERNALURL || 
            cnodeType == ContentNodeType.INTERNALURL) {
            // External and internal URL nodes are both reported as "url".
            ret = NODE_TYPE_URL;
        } else if (cnodeType == ContentNodeType.LABEL) {
            ret = NODE_TYPE_LABEL;
        }
        // Never returns NODE_TYPE_PORTLET. Callers have to handle a null result for every type not
        // matched above.
        return ret;
    }
}
