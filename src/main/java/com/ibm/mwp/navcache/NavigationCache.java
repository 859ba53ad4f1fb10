package com.ibm.mwp.navcache;

import com.ibm.mwp.nls.UtilMsgs;
import com.ibm.mwp.util.Copyright;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.portal.Identifiable;
import com.ibm.portal.ObjectID;
import com.ibm.portal.navigation.NavigationNode;
import com.ibm.portal.navigation.SelectionModel;
import com.ibm.websphere.cache.DistributedMap;
import com.ibm.wps.engine.RunData;
import com.ibm.wps.logging.LogManager;
import com.ibm.wps.logging.Logger;
import com.ibm.wps.model.ModelUtil;
import com.ibm.wps.puma.User;
import com.ibm.ws.cache.spi.DistributedMapFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import org.apache.jetspeed.portlet.PortletRequest;

/**
 * Cache for Navigation information.
 * 
 * <p>In property file, "mwp.navigation.cache.enable" determines whether cache
 * is enabled. "mwp.navigation.cache.size" determines the maximum size of the
 * cache. "mwp.navigation.cachekey.use.userid" determines whether the userid
 * is used in the cache key; if not, the key only distinguishes between
 * anonymous and authenticated users. Similarly, if
 * "mwp.navigation.cachekey.use.devicetype" is set false, then the device
 * type is not used in the key at all.
 * The default cacheability of navigation nodes is determined by the
 * "mwp.navigation.node.cacheability.default" property.
 * 
 * The cache key looks like this, for instance:
 * 
 * ::NCnodeid:nodeid::NCuserid:anonymous::NCdevice:desktop
 * 
 * If other keys are relevant, these are appended to the primary key
 * with the key tag "NCother". The cached values are Strings.
 */
public class NavigationCache {
	
	static final String copyright = Copyright.COPYRIGHT;

	private static final Logger logger = LogManager.getLogManager()
			.getLogger(NavigationCache.class);

	public static final String CLASS_NAME = "NavigationCache";

	/**
	 * Lazily created singleton, guarded by the synchronized static accessors.
	 */
	private static NavigationCache navigationCache = null;

	private DistributedMap navcachemap = null;

	// Base config properties
	private boolean property_cache_enabled = false;

	// Record the cache size
	private int property_cache_size = 0;

	// Is userid to be part of cache key?
	private boolean property_use_userid = false;

	// Is devicetype to be part of cache key?
	private boolean property_use_devicetype = false;

	// Set default cacheability for navigation nodes
	private boolean property_cacheability_default = false;

	/**
	 * Get singleton instance
	 * 
	 * @return NavigationCache
	 */
	public static synchronized NavigationCache getInstance() {
		// The first call fixes the configuration, because loadProperties runs only in the
		// constructor here.
		if (navigationCache == null) {
			navigationCache = new NavigationCache(null, null);
		}
		return navigationCache;
	}

	/**
	 * Get singleton instance - test only
	 * 
	 * @return NavigationCache
	 */
	public static synchronized NavigationCache getTestInstance(
			DistributedMap dm, Properties props) {
		// Unlike getInstance, this accessor reloads properties and replaces the map on every call,
		// so tests can reconfigure the shared singleton.
		if (navigationCache == null) {
			navigationCache = new NavigationCache(dm, props);
		} else {
			navigationCache.loadProperties(props);
			navigationCache.navcachemap = dm;
		}
		return navigationCache;
	}

	/**
	 * Make key given current node, user and device plus also a string
	 * value to be added at the end.
	 * 
	 * @param currNode_s
	 * @param user_s
	 * @return cache key
	 */
	public static String makeKey(String currNode_s, String user_s,
			String device_s, String otherInfo_s) {
		// Final shape is the base key plus "::NCother:" and the extra info. For example, node 5,
		// an anonymous user, no device and other "x" give
		// "::NCnodeid:5::NCuserid:anonymous::NCother:x".
		String METHOD = "makeKey(node,user,device)";

		StringBuffer sb = new StringBuffer();
		NavigationCache nc = NavigationCache.getInstance();
		if (nc == null) {
			return "";
		}
		String basekey = NavigationCache
				.makeKey(currNode_s, user_s, device_s);
		// basekey is reused only as a null check. The base key is then built a second time for
		// appending.
		if (basekey != null)
			sb.append(NavigationCache.makeKey(currNode_s, user_s, device_s));
		if (otherInfo_s != null) {
			sb.append("::NCother:");
			sb.append(otherInfo_s);
		}
		if (logger.isLogging(111)) {
			logger.text(111, "makeKey(node,user,device)",
					"navcachemap key:" + sb.toString());
		}
		return sb.toString();
	}

	/**
	 * Make key given current node, user and device
	 * 
	 * @param currNode_s
	 * @param user_s
	 * @return cache key based on current node
	 */
	public static String makeKey(String currNode_s, String user_s,
			String device_s) {
		// Segments are appended in the order node, user, device. Each one starts with "::", so
		// tags never run together.
		String METHOD = "makeKey(node,user,device)";

		StringBuffer sb = new StringBuffer();
		NavigationCache nc = NavigationCache.getInstance();
		if (nc == null) {
			return "";
		}
		// Node
		if (currNode_s == null) {
			if (logger.isLogging(111)) {
				logger.text(111, "makeKey(node,user,device)",
						"currNode is null");
			}
		} else {
			sb.append("::NCnodeid:");
			sb.append(currNode_s);
		}
		// User
		if (user_s != null) {
			if (nc.isProperty_use_userid()) {
				sb.append("::NCuserid:");
				sb.append(user_s);
			} else {
				sb.append("::NCuserid:authenticated");
			}
		} else {
			sb.append("::NCuserid:anonymous");
		}
		// Device
		if (nc.isProperty_use_devicetype()) {
			if (device_s != null) {
				sb.append("::NCdevice:");
				sb.append(device_s);
			}
		}
		if (logger.isLogging(111)) {
			logger.text(111, "makeKey(node,user,device)",
					"navcachemap key:" + sb.toString());
		}
		return sb.toString();
	}

	/**
	 * Make key given request for serving cacheable content. Serving methods must
	 * ensure non cacheable nodes not cached.
	 * 
	 * @param request
	 * @return cache key based on current node
	 */
	public static String makeKey(PortletRequest request) {
		String METHOD = "makeKey(request)";
		RunData runData = RunData.from(request);

		// Get current node
		String node_s = null;
		// Any failure while resolving the selected node is printed and swallowed. The key is then
		// built with a null node rather than failing the request.
		try {
			NavigationNode currNode = null;
			SelectionModel selModel = (SelectionModel) ModelUtil.from(request)
					.getNavigationSelectionModel();
			currNode = (NavigationNode) selModel.getSelectedNode();
			if (currNode == null) {
				if (logger.isLogging(111)) {
					logger.text(111, "makeKey(request)",
							"currNode is null");
				}
			} else {
				// The key uses the content node's ObjectID, not the navigation node's own id.
				// invalidateKeysWithNode must be given that same id.
				Identifiable cn = (Identifiable) currNode.getContentNode();
				node_s = cn.getObjectID().toString();
			}
		} catch (Throwable t) {
			System.err.println("Exception in NavigationCache (currNode): ");
			t.printStackTrace(System.err);
		}
		// Get user
		User user = runData.getUser();
		String user_s = null;
		if (user != null) {
			user_s = user.getID().toString();
		}
		// Get device information
		String device_s = null;
		if (request != null) {
			device_s = request.getClient().getUserAgent();
		}
		return NavigationCache.makeKey(node_s, user_s, device_s);
	}

	/**
	 * Make key given selected node and user plus also a string
	 * value to be added at the end.
	 * 
	 * @param request
	 * @param otherInfo_s
	 * @return cache key
	 */
	public static String makeKey(PortletRequest request, String otherInfo_s) {
		String METHOD = "makeKey(request)";
		RunData runData = RunData.from(request);

		// Get current node
		String node_s = null;
		try {
			NavigationNode currNode = null;
			SelectionModel selModel = (SelectionModel) ModelUtil.from(request)
					.getNavigationSelectionModel();
			currNode = (NavigationNode) selModel.getSelectedNode();
			if (currNode == null) {
				if (logger.isLogging(111)) {
					logger.text(111, "makeKey(request)",
							"currNode is null");
				}
			} else {
				Identifiable cn = (Identifiable) currNode.getContentNode();
				node_s = cn.getObjectID().toString();
			}
		} catch (Throwable t) {
			System.err.println("Exception in NavigationCache (currNode): ");
			t.printStackTrace(System.err);
		}
		// Get user
		User user = runData.getUser();
		String user_s = null;
		if (user != null) {
			user_s = user.getID().toString();
		}
		// Get device information
		String device_s = null;
		if (request != null) {
			device_s = request.getClient().getUserAgent();
		}
		return NavigationCache.makeKey(node_s, user_s, device_s, otherInfo_s);
	}

	/**
	 * Load properties
	 * 
	 * @param props
	 */
	private void loadProperties(Properties props) {
		String METHOD = "loadProperties";
		// A null props means production configuration from AggregatorConfig. Non-null props come
		// from tests.
		if (props == null) {
			property_cache_enabled = AggregatorConfig.getNavcacheCacheEnable();
			property_cache_size = AggregatorConfig.getNavcacheCacheSize();
			property_use_userid = AggregatorConfig
					.getNavcacheCachekeyUseUserid();
			property_use_devicetype = AggregatorConfig
					.getNavcacheCachekeyUseDevicetype();
			property_cacheability_default = AggregatorConfig
					.getNavcacheCacheabilityDefault();
			if (logger.isLogging(111)) {
				logger.text(
						111,
						"loadProperties",
						"navcache properties from file - cache_enabled:"
								+ property_cache_enabled + " cache_size:"
								+ property_cache_size + " use_userid:"
								+ property_use_userid + " use_devicetype:"
								+ property_use_devicetype
								+ " cacheability_default:"
								+ property_cacheability_default);
			}
		} else {
			// Missing boolean properties read as false. A missing or non-numeric cache size makes
			// parseInt throw NumberFormatException, which propagates out of the constructor.
			property_cache_enabled = Boolean.valueOf(
					props.getProperty("mwp.navigation.cache.enable"))
					.booleanValue();
			property_cache_size = Integer.parseInt(props
					.getProperty("mwp.navigation.cache.size"));
			property_use_userid = Boolean.valueOf(
					props.getProperty("mwp.navigation.cachekey.use.userid"))
					.booleanValue();
			property_use_devicetype = Boolean
					.valueOf(
							props
									.getProperty("mwp.navigation.cachekey.use.devicetype"))
					.booleanValue();
			property_cacheability_default = Boolean
					.valueOf(
							props
									.getProperty("mwp.navigation.node.cacheability.default"))
					.booleanValue();
			if (logger.isLogging(111)) {
				logger.text(
						111,
						"loadProperties",
						"navcache properties UNIT TEST! - cache_enabled:"
								+ property_cache_enabled + " cache_size:"
								+ property_cache_size + " use_userid:"
								+ property_use_userid + " use_devicetype:"
								+ property_use_devicetype
								+ " cacheability_default:"
								+ property_cacheability_default);
			}
		}
	}

	/**
	 * Constructor.  Note this allocates the navcachemap.
	 * 
	 * @param dm
	 * @param props
	 */
	protected NavigationCache(DistributedMap dm, Properties props) {
		String METHOD = "NavigationCache";
		if (logger.isLogging(111)) {
			logger.entry(111, METHOD);
		}
		// Get properties
		loadProperties(props);
		// Set up navcachemap using config properties of size etc.
		Properties navcacheProperties = new Properties();
		// If the cache is disabled or its size is below 1, navcachemap stays null, and every get,
		// put and invalidate becomes a no-op.
		if (property_cache_enabled == false) {
			if (logger.isLogging(102)) {
				logger.message(102, METHOD,
						UtilMsgs.NAVCACHE_CACHE_DIS);
			}
			if (logger.isLogging(111)) {
				logger.text(111, METHOD,
						"navcachemap NOT created - cache not enabled");
			}
		} else if (property_cache_size < 1) {
			if (logger.isLogging(101)) {
				logger.message(101, METHOD,
						UtilMsgs.NAVCACHE_ZERO_SIZE);
			}
			if (logger.isLogging(111)) {
				logger
						.text(
								111,
								METHOD,
								"navcachemap NOT created - Configuration error: cache size must be greater than zero when cache is enabled");
			}
		} else if (dm == null) {
			navcacheProperties.put("com.ibm.ws.cache.CacheConfig.cacheSize",
					Integer.toString(property_cache_size));
			// disable disk offload for this cache
			navcacheProperties.put(
					"com.ibm.ws.cache.CacheConfig.enableDiskOffload", "false");
			// getMap may return null. That is logged, and the cache then behaves as if disabled.
			navcachemap = (DistributedMap) DistributedMapFactory.getMap(
					"mwp/cache/navcache", navcacheProperties);
			if (navcachemap != null) {
				// The sharing policy is only set on a map this class created.
				navcachemap.setSharingPolicy(2);
			}
			if (logger.isLogging(102)) {
				logger.message(102, METHOD,
						UtilMsgs.NAVCACHE_CACHE_ENB_4, new Object[] {
								Integer.toString(getProperty_cache_size()),
								String.valueOf(isProperty_cacheability_default()),
								String.valueOf(isProperty_use_userid()),
								String.valueOf(isProperty_use_devicetype()) });
			}
			if (logger.isLogging(111)) {
				if (navcachemap == null) {
					logger.text(111, METHOD,
							"navcachemap NOT created - getMap problem");
				} else {
					logger.text(111, METHOD,
							"navcachemap created");
				}
			}
		} else {
			navcachemap = dm;
		}
		if (logger.isLogging(111)) {
			logger.exit(111, METHOD);
		}

	}

	/**
	 * Get information from the cache
	 * 
	 * @param key
	 * @return String value
	 */
	public String get(String key) {
		String METHOD = "get";
		String value = null;
		if (logger.isLogging(111)) {
			logger.entry(111, METHOD);
		}
		if (isProperty_cache_enabled()) {
			if (navcachemap != null) {
				value = (String) navcachemap.get(key);
				if (logger.isLogging(111)) {
					if (value == null)
						logger.text(111, METHOD,
								"navcachemap entry not found, key:" + key);
					else
						logger.text(111, METHOD,
								"navcachemap entry IS found, key:" + key
										+ " value:" + value);
				}
			}

		}
		if (logger.isLogging(111)) {
			logger.exit(111, METHOD);
		}
		return (value);
	}

	/**
	 * Put information into the cache repository
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, String value) {
		String METHOD = "put";
		if (logger.isLogging(111)) {
			logger.entry(111, METHOD);
		}
		if (isProperty_cache_enabled()) {
			String previousValue = null;
			if (navcachemap != null) {
				previousValue = (String) navcachemap.put(key,
						value);
				if (logger.isLogging(111)) {
					if (previousValue == null)
						logger.text(111, METHOD,
								"navcachemap entry addded, key:" + key
										+ " value:" + value);
					else
						logger.text(111, METHOD,
								"navcachemap entry replaced, key:" + key
										+ " new value:" + value
										+ " old value:" + previousValue);
				}
			}
		}
		if (logger.isLogging(111)) {
			logger.exit(111, METHOD);
		}
	}

	/**
	 * Invalidate the entry with the given key from the cache.
	 * 
	 * @param key
	 */
	public void invalidate(String key) {
		String METHOD = "invalidate(key)";
		if (logger.isLogging(111)) {
			logger.entry(111, METHOD);
		}
		if (isProperty_cache_enabled()) {
			if (navcachemap != null) {
				navcachemap.invalidate(key);
				if (logger.isLogging(111)) {
					logger.text(111, METHOD,
							"navcachemap entry invalidated, key:" + key);
				}
			}
		}
		if (logger.isLogging(111)) {
			logger.exit(111, METHOD);
		}
	}

	/**
	 * Invalidate entire cache.
	 */
	public void invalidate() {
		String METHOD = "invalidate()";
		if (logger.isLogging(111)) {
			logger.entry(111, METHOD);
		}
		if (isProperty_cache_enabled()) {
			if (navcachemap != null) {
				((Map) navcachemap).clear();
			}
		}
		if (logger.isLogging(111)) {
			logger.exit(111, METHOD);
		}
	}

	/**
	 * Invalidate all keys associated with given nodeID (could be for
	 * example a navigation or content node (folder or leaf))
	 * 
	 * @param nodeID_s
	 */
	public void invalidateKeysWithNode(String nodeID_s) {
		String METHOD = "invalidateKeysWithNode(String nodeID_s)";
		if (logger.isLogging(111)) {
			logger.entry(111, METHOD);
		}
		if (isProperty_cache_enabled()) {
			if (navcachemap != null) {
				if (nodeID_s == null) {
					if (logger.isLogging(111)) {
						logger
								.text(111, METHOD, "nodeID is null");
					}
					return;
				}
				StringBuffer sb = new StringBuffer();
				sb.append("NCnodeid:");
				sb.append(nodeID_s);
				// Check the node key
				if (sb.length() == 0) {
					if (logger.isLogging(111)) {
						logger.text(111, METHOD,
								"key length is zero");
					}
					return;
				}
				// Walk the keys, removing matching ones
				String nodeKey_s = sb.toString();
				// Matching keys are collected first and invalidated after the loop, so the key set
				// is not modified while it is being iterated.
				Set keys = ((Map) navcachemap).keySet();
				Vector deleteKeys = new Vector();
				Iterator i = keys.iterator();
				while (i.hasNext()) {
					String key = (String) i.next();
					if (key.indexOf(nodeKey_s) != -1) {
						deleteKeys.add(key);
						if (logger.isLogging(111)) {
							logger
									.text(111, METHOD,
											"navcachemap entry invalidated, key:"
													+ key);
						}
					}
				}
				for (int index = 0; index < deleteKeys.size(); index++) {
					String key = (String) deleteKeys.get(index);
					navcachemap.invalidate(key);
				}
			}

		}
		if (logger.isLogging(111)) {
			logger.exit(111, METHOD);
		}
	}

	/**
	 * Invalidate all keys associated with given nodeID.
	 * 
	 * @param nodeID
	 */
	public void invalidateKeysWithNode(ObjectID nodeID) {
		String METHOD = "invalidateKeysWithNode(com.ibm.portal.ObjectID nodeID)";
		if (logger.isLogging(111)) {
			logger.entry(111, METHOD);
		}
		// A null id is only logged. Otherwise the call delegates to the String form with
		// toString(), which must match the form used by makeKey(request).
		if (nodeID != null) {
			invalidateKeysWithNode(nodeID.toString());
		} else {
			if (logger.isLogging(111)) {
				logger.text(111, METHOD,
						"nodeID is null");
			}
		}
		if (logger.isLogging(111)) {
			logger.exit(111, METHOD);
		}
	}

	/**
	 * @return Returns the property_cache_enabled.
	 */
	public boolean isProperty_cache_enabled() {
		return property_cache_enabled;
	}

	/**
	 * @return Returns the property_cache_size.
	 */
	public int getProperty_cache_size() {
		return property_cache_size;
	}

	/**
	 * @return Returns the property_use_devicetype.
	 */
	public boolean isProperty_use_devicetype() {
		return property_use_devicetype;
	}

	/**
	 * @return Returns the property_use_userid.
	 */
	public boolean isProperty_use_userid() {
		return property_use_userid;
	}

	/**
	 * @return set default cacheability for navigation nodes
	 */
	public boolean isProperty_cacheability_default() {
		return property_cacheability_default;
	}

	/**
	 * @return Returns the navcachemap, the cache of Strings.
	 */
	public DistributedMap getNavcachemap() {
		return navcachemap;
	}	
	
	/**
	 * @return Returns the size of the navcachemap, the cache of Strings.
	 */
	public int getSize() {
		// Returns 0 when no map was created, for example when the cache is disabled or
		// misconfigured.
		return navcachemap != null ? navcachemap.size() : 0;
	}	
}
