package com.ibm.mwp.util.aggregation;

import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.metadata.MetaDataRepository;
import com.ibm.mwp.util.ObjectIDHelper;
import com.ibm.mwp.util.TitleUtil;
import com.ibm.mwp.util.URLUtil;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentModel;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.content.ContentNodeType;
import com.ibm.portal.model.ContentModelHome;
import com.ibm.portal.model.NavigationModelHome;
import com.ibm.portal.model.NavigationSelectionModelHome;
import com.ibm.portal.navigation.NavigationModel;
import com.ibm.portal.navigation.NavigationNode;
import com.ibm.portal.navigation.NavigationSelectionModel;
import com.ibm.portal.puma.User;
import com.ibm.portal.state.accessors.screentemplate.ScreenTemplateAccessor;
import com.ibm.portal.state.accessors.screentemplate.ScreenTemplateAccessorFactory;
import com.ibm.wps.services.identification.IdentificationMgr;
import com.ibm.wps.state.utils.StateHelper;
import com.volantis.mcs.devices.Device;
import com.volantis.mcs.servlet.MarinerServletApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

/**
 * NavigationHelper is a Helper class which holds all the navigation related
 * information for a particular navigation node.
 */
public class NavigationHelper {
	
	private static final long serialVersionUID = 1L;

	private static final String COPYRIGHT = "\n\n(C) Copyright IBM Corp. 2004, 2005 All Rights Reserved.\n\n";

	/**
	 * List of selections to not add to the favorites list
	 */
	public static final String[] HIDE_FAVORITES_SELECTIONS = {
			"wps.Login",
			"mwp.Organize Favorites",
			"wps.My Favorites" };

	/**
	 * List of screens to not add to the favorites list
	 */
	public static final String[] HIDE_FAVORITES_SCREENS = {
			"Login",
			"ForgotPassword",
			"SelfcareUserForm",
			"SelfcareUserConf" };

	/**
	 * List of selections to not put the home URL on
	 */
	public static final String[] HIDE_HOME_LINK_SELECTIONS = {
			"wps.Login" };

	/**
	 * List of screens to not put the home URL on
	 */
	public static final String[] HIDE_HOME_LINK_SCREENS = {
			"Login",
			"ForgotPassword",
			"SelfcareUserForm",
			"SelfcareUserConf" };

	/**
	 * Do not display navigation (portlet was in max mode).
	 */
	public static final int NO_NAVIGATION = 1;
	/**
	 * Display the navigation as normal.
	 */
	public static final int SHOW_NAVIGATION = 2;

	/**
	 * Define the state of navigation to decide which view to display later on.
	 */
	protected int navigationState = SHOW_NAVIGATION;

	/**
	 * The maxModePortlets contains the list of portlets that are to be
	 * rendered in max mode.
	 */
	protected ArrayList maxModePortlets = new ArrayList();

	/**
	 * The normalModePortlets contains the list of portlets that are in normal
	 * mode (i.e. not in max mode).
	 */
	protected ArrayList normalModePortlets = new ArrayList();

	/**
	 * Session information used for maintaining state
	 */
	private HttpSession session = null;

	/**
	 * MCS application information used to get Device
	 */
	private MarinerServletApplication mcs = null;

	/**
	 * The home page's title.
	 */
	protected String homeTitle = null;

	/**
	 * Home page title
	 */
	protected String portalHomeTitle = null;

	/**
	 * Page title defined by the subpage
	 */
	protected String pageTitle = null;

	/**
	 * Navigation title
	 */
	protected String navTitle = null;

	/**
	 * The tree navigation model.
	 */
	protected NavigationModel navModel = null;

	/**
	 * The navigation selection model
	 */
	protected NavigationSelectionModel navSelelectionModel = null;

	/**
	 * The WPS content model.
	 */
	protected ContentModel contentModel = null;

	/**
	 * The navigation node that was selected from the tree.
	 */
	protected NavigationNode selectedNavNode = null;

	/**
	 * The content node that was selected from the tree.
	 */
	protected ContentNode selectedContNode = null;

	/**
	 * The home navigation node.
	 */
	protected NavigationNode homeNavNode = null;

	/**
	 * The screen type of the selected navigation page
	 */
	protected String selectedScreen = "Login";

	/**
	 * The home page to return to from the details page.
	 */
	protected QueryURL homeURL = null;

	/**
	 * The selected navigation node's URL
	 */
	protected QueryURL selectedNodeURL = null;

	/**
	 * The URL of the last shown page (may be different from the selectedNodeURL)
	 */
	protected QueryURL lastURL = null;

	/**
	 * Starting location in the tree for the aggregator
	 */
	protected String startNavOID = null;

	/**
	 * The last selected navigational page. Used for favorites.
	 */
	protected ObjectID lastNavOID = null;

	/**
	 * The last selected portlet id. Used for favorites.
	 */
	protected ObjectID lastPortletOID = null;

	/**
	 * True if the login page is about to be displayed
	 */
	protected boolean loginPageSelected = false;

	/**
	 * Navigation counter
	 */
	protected int navCount = 0;

	/**
	 * Meta data stored for the leaf node that was selected from the tree.
	 */
	protected MetaData selectedNodeMetaData = null;

	/**
	 * Meta data stored for the home node.
	 */
	protected MetaData homeNodeMetaData = null;

	/**
	 * Portlet meta data.
	 */
	protected MetaData portletMetaData = null;

	/**
	 * If WPAs are running in UTE modee (i.e. not inside WPS).
	 */
	protected boolean inUTE = AggregatorConfig.areRunningInUTE();

	/**
	 * The maximum number of bytes of page buffer size for the details page to
	 * turn on pagination.
	 */
	protected int maxBufferSizeForPagination = AggregatorConfig.getTreePaginationMaxBufferMatch();

	/**
	 * The maximum number of bytes of page buffer size currently going to be used
	 * for the WML deck.
	 */
	protected int wmlPageBufferUsage = AggregatorConfig.getTreeWMLDeckSize()
			+ AggregatorConfig.getTreeWMLConversionSize();

	/**
	 * The maximum number of bytes of page buffer size currently going to be used
	 * for the HTML page.
	 */
	protected int htmlPageBufferUsage = AggregatorConfig.getTreePaginationOverheadSize();

	/**
	 * The currently selected device object.
	 */
	protected Device device = null;

	/**
	 * The device's cache file extension (HTML, WML, etc).
	 */
	protected String deviceCacheFileExt = null;

	/**
	 * The device's maximum HTML page value.
	 */
	protected int deviceMaxhtmlpage = 4000;

	/**
	 * If the NavigationHelper have a selected URL. This usually only false
	 * during the login screen.
	 */
	protected boolean haveSelectedURL = false;

	/**
	 * If the home URL should be shown in the UI
	 */
	protected boolean showHomeURL = true;

	/**
	 * If favorites should be hidden in the UI
	 */
	protected boolean hideFavorites = false;

	/**
	 * If the home page was selected
	 */
	protected boolean homeSelected = false;

	/**
	 * If WML view is set
	 */
	protected boolean showWMLView = false;

	/**
	 * If the pagination view is set
	 */
	protected boolean showPaginationView = false;

	/**
	 * If the tree page renders in NormalMode only
	 */
	protected boolean renderNormalMode = false;

	/**
	 * If the preload notice should be shown.
	 */
	protected boolean showPreloadNotice = false;
	
	/**
	 * The current view mode.
	 */
	protected String viewMode = null;
	
	/**
	 * The current view mode version.
	 */
	protected String viewModeVersion = null;
	
	/**
	 * The maximized portlet info
	 */
	protected PortletInfo maxPortletInfo = null;
	
	/**
	 * The user this portal is being used by
	 */
	protected User user = null;
	
	/**
	 * If the class has been initialized/
	 */
	protected boolean initialized = false;


	 
	 // Clears the portlet lists and records the maximized portlet's ID in the session
	 
	public void reset() {
		normalModePortlets.clear();
		maxModePortlets.clear();
		// The session entry is removed or replaced each time, so it holds the maximized portlet of
		// the most recent reset and is read back in init as lastPortletOID.
		if (maxPortletInfo == null) {
			session.removeAttribute("com.ibm.mwp.last.portlet.oid");
		} else {
			session.setAttribute("com.ibm.mwp.last.portlet.oid", maxPortletInfo.getMetaData()
					.getObjectID());
		}
	}

	/**
	 * Adds a portlet to the list of portlets that need to be displayed.
	 * 
	 * @param pi
	 *            The portlet to add.
	 */
	public void addPortlet(PortletInfo pi) {
		if (pi != null) {
			String renderMode = "maximized";
			if (isRenderNormalMode()) {
				// When rendering in normal mode, use the portlet's own render
				// mode
				renderMode = pi.getRenderMode();
			}
			// Render modes other than maximized and normal are silently dropped. With normal-mode
			// rendering off, every portlet goes to the maximized list regardless of its own mode.
			if (renderMode.equalsIgnoreCase("maximized")) {
				maxModePortlets.add(pi);
			} else if (renderMode.equalsIgnoreCase("normal")) {
				normalModePortlets.add(pi);
			}
		}
	}

	/**
	 * Gets a list of portlets that need to be displayed.
	 * 
	 * @return List the PortletInfo objects to display.
	 */
	public List getPortlets() {
		ArrayList allPortlets = new ArrayList();
		// Maximized portlets always come first in the combined list.
		allPortlets.addAll(maxModePortlets);
		allPortlets.addAll(normalModePortlets);
		return allPortlets;
	}

	/**
	 * Gets a list of portlets that need to be displayed in the given mode.
	 * 
	 * @param renderMode The render mode of the portlets to get (i.e. normal, max)
	 * @return List the PortletInfo objects to display.
	 */
	public List getPortlets(String renderMode) {
		ArrayList portlets = new ArrayList();
		// A null render mode throws NullPointerException; an unknown mode yields an empty list.
		if (renderMode.equalsIgnoreCase("maximized")) {
			portlets.addAll(maxModePortlets);
		} else if (renderMode.equalsIgnoreCase("normal")) {
			portlets.addAll(normalModePortlets);
		}
		return portlets;
	}

	/**
	 * Get the number of portlets this page should contain.
	 * 
	 * @return int the number of portlets.
	 */
	public int getNumPortlets() {
		return maxModePortlets.size() + normalModePortlets.size();
	}
	
	/**
	 * Get the number of portlets of the given type this page should contain.
	 * 
	 * @param renderMode The render mode type (i.e. normal, max)
	 * @return The number of portlets available.
	 */
	public int getNumPortlets(String renderMode) {
		int num = 0;
		// Unknown modes count as zero; a null mode throws NullPointerException.
		if (renderMode.equalsIgnoreCase("maximized")) {
			num = maxModePortlets.size();
		} else if (renderMode.equalsIgnoreCase("normal")) {
			num = normalModePortlets.size();
		}
		return num;
	}

	/**
	 * Returns the navigation state determining if the navigation should be
	 * displayed or not.
	 *  
	 */
	public int getNavigationState() {
		return this.navigationState;
	}

	/**
	 * Sets the navigation state to determine whether the navigation should be
	 * displayed or not.
	 * 
	 * @param value
	 *            The value determining the nav state (NO_NAVIGATION OR
	 *            SHOW_NAVIGATION).
	 */
	public void setNavigationState(int value) {
		this.navigationState = value;
	}

	/**
	 * Gets the URL that is associated with the home page.
	 * 
	 * @return QueryURL The home page URL.
	 */
	public QueryURL getHomeURL() {
		return homeURL;
	}

	/**
	 * Sets the URL that is associated with the home page.
	 * 
	 * @param URL
	 *            The home page URL.
	 */
	public void setHomeURL(QueryURL URL) {
		homeURL = URL;
	}

	/**
	 * Gets the title that is associated with the home page.
	 * 
	 * @return String The title of the home page.
	 */
	public String getHomeTitle() {
		return homeTitle;
	}

	/**
	 * Sets the title that is associated with the home page.
	 * 
	 * @param title
	 *            The title of the home page.
	 */
	public void setHomeTitle(String title) {
		homeTitle = title;
	}

	/**
	 * Gets the current client device (or null if no device has been set).
	 * 
	 * @return The current client device (or null if no device has been set).
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * Gets the current client device's cached file extension.
	 * 
	 * @return The current client device's cached file extension
	 */
	public String getDeviceCacheFileExt() {
		return deviceCacheFileExt;
	}

	/**
	 * Gets the current client device's maximum HTML page value.
	 * 
	 * @return The current client device's maximum HTML page value.
	 */
	public int getDeviceMaxhtmlpage() {
		return deviceMaxhtmlpage;
	}

	/**
	 * Returns true if the favorites should be hidden.
	 * 
	 * @return boolean If true favorites should be hidden.
	 */
	public boolean isHideFavorites() {
		return hideFavorites;
	}

	/**
	 * Gets the home page selected node
	 * 
	 * @return NavigationNode The home page node.
	 */
	public NavigationNode getHomeNavNode() {
		return homeNavNode;
	}

	/**
	 * @return Returns true if the home node was selected.
	 */
	public boolean isHomeSelected() {
		return homeSelected;
	}

	/**
	 * Gets the maximum number of bytes of page buffer size currently going to be
	 * used for the HTML page.
	 * 
	 * @return The maximum number of bytes of page buffer size currently going to
	 *         be used for the HTML page.
	 */
	public int getHtmlPageBufferUsage() {
		return htmlPageBufferUsage;
	}

	/**
	 * Add a number to the maximum size of the HTML page buffer.
	 * 
	 * @param add
	 *            The number to add to the HTML page buffer.
	 */
	public void addToHtmlPageBufferUsage(int add) {
		this.htmlPageBufferUsage += add;
	}

	/**
	 * Returns true if we are in UTE mode, else false.
	 * 
	 * @return Returns true if we are in UTE mode, else false.
	 */
	public boolean isInUTE() {
		return inUTE;
	}

	/**
	 * Returns the maximum buffer setting for making a page paginated.
	 * 
	 * @return The maximum buffer size allowed before activating pagination.
	 */
	public int getMaxBufferSizeForPagination() {
		return maxBufferSizeForPagination;
	}

	/**
	 * Returns the value of the navModel property.
	 * 
	 * @return NavigationModel The navModel.
	 */
	public NavigationModel getNavModel() {
		return navModel;
	}

	/**
	 * Returns the value of the navSelelectionModel property.
	 * 
	 * @return NavigationSelectionModel The navSelelectionModel.
	 */
	public NavigationSelectionModel getNavSelelectionModel() {
		return navSelelectionModel;
	}

	/**
	 * Returns the title that is associated with the page.
	 * 
	 * @return Returns the title that is associated with the page.
	 */
	public String getPageTitle() {
		return pageTitle;
	}

	/**
	 * Returns the title that is used for the Portal home page.
	 * 
	 * @return Returns the title that is used for the portal home page.
	 */
	public String getPortalHomeTitle() {
		return portalHomeTitle;
	}

	/**
	 * Returns the value of the start navOID.
	 * 
	 * @return The start navOID.
	 */
	public String getStartNavOID() {
		return startNavOID;
	}

	/**
	 * Returns the value of the selectedContNode.
	 * 
	 * @return ContentNode The selectedContNode.
	 */
	public ContentNode getSelectedContNode() {
		return selectedContNode;
	}

	/**
	 * Returns the value of the selectedNavNode.
	 * 
	 * @return NavigationNode The selectedNavNode.
	 */
	public NavigationNode getSelectedNavNode() {
		return selectedNavNode;
	}

	/**
	 * Returns the value of the metaData.
	 * 
	 * @return MetaData The metaData.
	 */
	public MetaData getSelectedNodeMetaData() {
		return selectedNodeMetaData;
	}

	/**
	 * Returns the value of the URL.
	 * 
	 * @return The selected node's URL.
	 */
	public QueryURL getSelectedNodeURL() {
		return selectedNodeURL;
	}

	/**
	 * Returns true if the home URL should be shown to the user.
	 * 
	 * @return Returns true if the home URL should be shown to the user.
	 */
	public boolean isShowHomeURL() {
		return showHomeURL;
	}

	/**
	 * Returns true if pagination should be shown to the user.
	 * 
	 * @return Returns true if pagination should be shown to the user.
	 */
	public boolean isShowPaginationView() {
		return showPaginationView;
	}

	/**
	 * Returns true if WML view is enabled.
	 * 
	 * @return Returns true if WML view is enabled.
	 */
	public boolean isShowWMLView() {
		return showWMLView;
	}

	/**
	 * Gets the number of bytes being used by the WML deck.
	 * 
	 * @return Returns the number of bytes being used by the WML deck.
	 */
	public int getWmlPageBufferUsage() {
		return wmlPageBufferUsage;
	}

	/**
	 * Adds a certain value to the amount of bytes being used by the WML deck.
	 * 
	 * @param add
	 *            The amount of bytes to add to the WML deck buffer usage.
	 */
	public void addToWmlPageBufferUsage(int add) {
		this.wmlPageBufferUsage += add;
	}

	/**
	 * @return Returns the session.
	 */
	public HttpSession getSession() {
		return session;
	}

	/**
	 * @return Returns the mcs.
	 */
	public MarinerServletApplication getMcs() {
		return mcs;
	}

	/**
	 * @param hide Sets if favorites should be hidden.
	 */
	public void setHideFavorites(boolean hide) {
		hideFavorites = hide;
	}

	/**
	 * @param selected Sets if the home node was selected.
	 */
	public void setHomeSelected(boolean selected) {
		homeSelected = selected;
	}

	/**
	 * Sets the home node.
	 * 
	 * @param node
	 *            The home page node.
	 */
	private void setHomeNavNode(NavigationNode node, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		this.homeNavNode = node;
		// The hide lists and metadata that setSelectedNavNode applied decide whether another
		// page shows the home link.
		boolean showHomeLink = showHomeURL;
		// Both flags reset first, so a null home node leaves the home link hidden and homeSelected
		// false.
		homeSelected = false;
		showHomeURL = false;
		// Only set up the home link if there is a home node
		if (homeNavNode != null) {
			if (this.homeNavNode.equals(selectedNavNode)) {
				// The home node was selected
				homeSelected = true;
				showHomeURL = false;
			} else {
				// Some other node was selected
				homeSelected = false;
				showHomeURL = showHomeLink;
			}
			MetaDataRepository repository = MetaDataRepository.getInstance();
			// The home URL and the home metadata use the same repository lookup for the home
			// content node.
			homeURL = URLUtil.createNavigationURL(request, response, homeNavNode,
					repository.getNodeMetaData(homeNavNode.getContentNode()));
			homeNodeMetaData = repository.getNodeMetaData(homeNavNode.getContentNode());
			homeTitle = TitleUtil.getTitle(request, homeNodeMetaData, homeNavNode);
		}
	}

	/**
	 * Determines whether a particular item should be shown in the UI.
	 * 
	 * @param screen
	 *            The screen type to check against the list of excludable screens.
	 * @param skipScreens
	 *            A list of screens that should be excluded.
	 * @param selectedContNode
	 *            The content node to check against the skip selections.
	 * @param skipSelections
	 *            A list of selections that should be excluded.
	 * @param skipMetaData
	 *            The metadata that might say we should skip this item.
	 * @return If the item should be shown in the UI or not.
	 */
	private boolean showNavItem(String screen, String[] skipScreens,
			ContentNode selectedContNode, String[] skipSelections, MetaData skipMetaData) {
		// Default to show
		boolean ret = true;
		// Screen names match ignoring case, while selections match by unique name. The metadata
		// hide flag is consulted only when neither list excluded the item; true hides the item.
		if (screen != null) {
			// Check the screen against the list of excluded screens
			for (int i = 0; i < skipScreens.length; i++) {
				if (screen.equalsIgnoreCase(skipScreens[i])) {
					ret = false;
					break;
				}
			}
		}
		if (selectedContNode != null) {
			// Check the current node against the list of skip items
			ObjectID selectedOID = selectedContNode.getObjectID();
			for (int i = 0; i < skipSelections.length; i++) {
				final ObjectID skipOID = IdentificationMgr.getIdentification().resolveUniqueName(skipSelections[i]);
				if (selectedOID.equals(skipOID)) {
					ret = false;
					break;
				}
			}
		}
		if (ret && skipMetaData != null) {
			// Check the meta data to see if we are supposed to skip this page
			ret = !skipMetaData.getBooleanLiteral();
		}
		return ret;
	}

	/**
	 * Checks if a node has a particular parent node.
	 * 
	 * @param node
	 *            The node to check
	 * @param parent
	 *            The parent node
	 * @return if the parent node is equal to the one in question
	 */
	public boolean hasParent(NavigationNode node, NavigationNode parent) throws Exception {
		boolean ret = false;
		// Go through the tree to see if anything is equal to the one in
		// question
		NavigationNode tempParent = node;
		// Compares ancestors only; the node itself is never counted as its own parent, so
		// hasParent(n, n) is false unless n appears above itself.
		while ((tempParent = (NavigationNode) navModel.getParent(tempParent)) != null) {
			if (parent.equals(tempParent)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Initialize the Navigation Helper.
	 * 
	 * @param pageContext
	 *            The page context of the current request.
	 * @param viewMode
	 *            The view mode.
	 * @param viewModeVersion
	 *            The view mode version.
	 */
	public void init(PageContext pageContext, String viewMode, String viewModeVersion) throws Exception {
		// Runs only once per instance; later calls keep the view mode, models and flags from the
		// first call.
		if (!initialized) {
			this.viewMode = viewMode;
			this.viewModeVersion = viewModeVersion;
			MetaDataRepository.getInstance();
			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
			session = request.getSession();
			mcs = MarinerServletApplication.getInstance(pageContext.getServletContext());
			device = mcs.getDevice(request);
			user = (User) request.getAttribute("com.ibm.portal.puma.request-user");
			// Writes the user's identifiers only once per session, so a later request-user does
			// not replace the stored values.
			if (user != null && session.getAttribute("com.ibm.mwp.user.id") == null) {
				// Save the user's serialized object ID
				session.setAttribute("com.ibm.mwp.user.id", ObjectIDHelper.getSerializedID(user
						.getObjectID()));
				// Save the user's ID
				session.setAttribute("com.ibm.mwp.user.dn", user.getID());
			}
			// A missing bundle or key falls back to fixed titles; titles already set by a setter
			// are never overwritten here or in the fallback.
			try {
				ResourceBundle rb = ResourceBundle.getBundle("nls.xdimeaggregator", request
						.getLocale());
				if (portalHomeTitle == null) {
					portalHomeTitle = rb.getString("HOME");
				}
				if (pageTitle == null) {
					pageTitle = rb.getString("MOBILE_PORTAL_TITLE");
				}
				if (navTitle == null) {
					navTitle = rb.getString("NAV_TITLE");
				}
			} catch (Exception rex) {
				// Fall back to default titles
				if (portalHomeTitle == null) {
					portalHomeTitle = "-Home-";
				}
				if (pageTitle == null) {
					pageTitle = "-WebSphere Portal-";
				}
				if (navTitle == null) {
					navTitle = "Links";
				}
			}
			// Get a context to lookup
			Context ctx = new InitialContext();
			// Get the portal navigation model
			NavigationModelHome home = (NavigationModelHome) ctx
					.lookup("portal:service/model/NavigationModel");
			if (home != null) {
				navModel = home.getNavigationModelProvider().getNavigationModel(request, response);
			}
			// Get the navigation selection model
			NavigationSelectionModelHome selectionModelHome = (NavigationSelectionModelHome) ctx
					.lookup("portal:service/model/NavigationSelectionModel");
			if (selectionModelHome != null) {
				navSelelectionModel = selectionModelHome.getNavigationSelectionModelProvider()
						.getNavigationSelectionModel(request, response);
			}
			// Get the portal content model for use everywhere
			ContentModelHome contentHome = (ContentModelHome) ctx
					.lookup("portal:service/model/ContentModel");
			if (contentHome != null) {
				contentModel = contentHome.getContentModelProvider().getContentModel(request,
						response);
			}
			// Getting the selected node of the tree
			if (selectedNavNode == null) {
				//Querying Navigation selection model for getting the selected node information
				NavigationNode tempSelectedNavNode = (NavigationNode) navSelelectionModel.getSelectedNode();
				NavigationNode tempHomeNode = null;
				if (tempSelectedNavNode != null) {
					// Find the home node for this selected node
					NavigationNode tempParent = tempSelectedNavNode;
					NavigationNode lastXDIMEPage = null;
					// Walks upward from the selected node while each node supports XDIME markup
					// and is not a label, so lastXDIMEPage ends as the topmost node of the
					// unbroken XDIME chain. For example, with a chain label > A > B > C where A, B
					// and C are XDIME pages and C is selected, the home node becomes A. If the
					// selected node itself fails the test, no home node is found and the selection
					// is dropped.
					do {
						ContentNode tempContentNode = tempParent.getContentNode();
						if ((tempContentNode.supportsMarkup("xdime"))
								&& ContentNodeType.LABEL != tempContentNode.getContentNodeType()) {
							lastXDIMEPage = tempParent;
						} else {
							// Stop at the first node that is a label or does
							// not support XDIME
							break;
						}
					} while ((tempParent = (NavigationNode) navModel.getParent(tempParent)) != null);
					// When the selected node is not an XDIME page, both the selection and the home
					// node become null, which hides favorites and turns navigation off in
					// setSelectedNavNode.
					if (lastXDIMEPage != null) {
						// Make sure that the home node is an XDIME node
						tempHomeNode = lastXDIMEPage;
					} else {
						// No XDIME page found, so treat it as no selection
						tempSelectedNavNode = null;
					}
				}
				// The selected node must be set before the home node: setHomeNavNode compares the
				// home node with selectedNavNode to decide homeSelected and showHomeURL, and the
				// favorites and home-link flags depend on the selected screen computed here.
				setSelectedNavNode(tempSelectedNavNode, request, response);
				setHomeNavNode(tempHomeNode, request, response);
			}
			if (session != null) {
				if (selectedContNode != null) {
					// Save the next to last page's navOID so we can get back to
					// it.
					lastNavOID = (ObjectID) session.getAttribute("com.ibm.mwp.last.nav.oid");
					// Get the next to last query parms that were passed in
					// (will be null if none).
					Map lastQueryParms = (Map) session.getAttribute("com.ibm.mwp.last.nav.query.parms");
					// Hidden-favorites pages such as the login screen are never recorded as the
					// last page, so a return link never points back to them; in the UTE the
					// session entries are not written at all.
					if (!isHideFavorites() && !isInUTE()) {
						// Save the current navOID for later use if needed. Note
						// we only do this if the current nav node does not match
						// hide favorites because the login page is special
						// If we are in the UTE, do not set the node attributes
						session.setAttribute("com.ibm.mwp.last.nav.oid", selectedContNode
								.getObjectID());
						// Save any query parms that were passed in with this
						// request
						Map currentQueryParms = request.getParameterMap();
						// The parameter map is copied into a fresh HashMap before it is stored, so
						// the session entry is a separate map rather than the request's own
						// parameter map. An empty parameter set leaves the previous stored
						// parameters in place.
						if (currentQueryParms != null && currentQueryParms.size() > 0) {
							Map newQueryParms = new HashMap();
							newQueryParms.putAll(currentQueryParms);
							session.setAttribute("com.ibm.mwp.last.nav.query.parms",
									newQueryParms);
						}
					}
					if (lastNavOID != null) {
						// Create a URL object for the last page
						ContentNode lastContNode = (ContentNode) contentModel.getLocator()
								.findByID(lastNavOID);
						if (lastContNode != null) {
							lastURL = URLUtil.createNavigationURL(request, response,
									lastContNode, null);
							// If set on the last page, add in any query parms
							// that were provided
							if (lastQueryParms != null) {
								lastURL.addQueryParms(lastQueryParms);
							}
							// If we set a link to the last page, we need to
							// always make sure it never goes to the PLN.
							lastURL.addQueryParm("mwp.pln.skip", "true");
						}
					}
				}
				// Get the last portlet's ID (if any) from the session
				lastPortletOID = (ObjectID) session.getAttribute("com.ibm.mwp.last.portlet.oid");
			}
			// Falls back to the current page; this is still null when there is no selection.
			if (lastURL == null) {
				// If we did not get a last URL from the session info (ie, None
				// yet), just use the current selected node as the 'last URL'
				lastURL = selectedNodeURL;
			}
			// Grab the Device File Extension from the device policy
			deviceCacheFileExt = device.getRealPolicyValue("cachefileext").getAsString();
			// The view mode version is only forced for the tree view; other view modes keep the
			// version they were given. The pagination check below can overwrite "wml" with
			// "pagination" on a device that meets both conditions.
			if ((deviceCacheFileExt != null) && (deviceCacheFileExt.equalsIgnoreCase("wml"))) {
				// The device is a WML device, so set WML view properties
				showWMLView = true;
				if (this.viewMode.equalsIgnoreCase("tree")) {
					this.viewModeVersion = "wml";
				}
			} else {
				showWMLView = false;
			}
			// Re-read here so a later configuration value replaces the one captured at
			// construction; a value of zero or less disables pagination entirely.
			maxBufferSizeForPagination = AggregatorConfig.getTreePaginationMaxBufferMatch();
			if (maxBufferSizeForPagination > 0) {
				/*
				 * Pagination is enabled, check if we should turn it on based on the
				 * maxhtmlpage policy.
				 */
				String sMaxHTMLPage = device.getRealPolicyValue("maxhtmlpage").getAsString();
				if (sMaxHTMLPage != null) {
					// Throws NumberFormatException if the policy value is not an integer, which
					// aborts init before initialized is set.
					deviceMaxhtmlpage = Integer.parseInt(sMaxHTMLPage);
					// A maxhtmlpage of -1 never enables pagination. For example, with a configured
					// limit of 6000, a device reporting 4000 turns pagination on and one reporting
					// 8000 turns it off. When maxhtmlpage is absent, deviceMaxhtmlpage keeps its
					// previous value and showPaginationView is left unchanged.
					if ((deviceMaxhtmlpage != -1) && (deviceMaxhtmlpage <= maxBufferSizeForPagination)) {
						// The device matches the pagination buffer size
						// requirements, pagination is enabled
						showPaginationView = true;
						if (this.viewMode.equalsIgnoreCase("tree")) {
							this.viewModeVersion = "pagination";
						}
					} else {
						// The device doesn't support enough buffer size for
						// pagination
						showPaginationView = false;
					}
				}
			}
			// Uses loginPageSelected, which is only set by setSelectedNavNode above, so this must
			// stay after node selection; the login page always renders portlets in their own mode.
			renderNormalMode = (loginPageSelected || AggregatorConfig.enableRenderMode(
					getViewMode(), getViewModeVersion(),
					"normal"));
			setStartNavOID(request.getParameter("mwp.startnav"));
			initialized = true;
		}
	}

	/**
	 * Set the page title for this page.
	 * 
	 * @param title
	 *            The title for the page.
	 */
	public void setPageTitle(String title) {
		pageTitle = title;
	}

	/**
	 * Set the portal home page title for this page.
	 * 
	 * @param title
	 *            The title for the portal home page title to set in case there are provided
	 */
	public void setPortalHomeTitle(String title) {
		portalHomeTitle = title;
	}

	/**
	 * Used to set the navigator node that will be the first selected node.
	 * 
	 * @param oid
	 *            The navOID.
	 */
	public void setStartNavOID(String oid) {
		startNavOID = oid;
	}

	/**
	 * @param show Sets if the home URL should be shown to the user.
	 */
	public void setShowHomeURL(boolean show) {
		showHomeURL = show;
	}

	/**
	 * @param show Sets if pagination should be shown to the user.
	 */
	public void setShowPaginationView(boolean show) {
		showPaginationView = show;
	}

	/**
	 * @param show Sets if WML view should be shown to the user.
	 */
	public void setShowWMLView(boolean show) {
		showWMLView = show;
	}

	/**
	 * Returns if the helper has a selected URL (i.e. will go to a details page when
	 * rendered).
	 */
	public boolean haveSelectedURL() {
		return haveSelectedURL;
	}

	/**
	 * Sets the Portlet that is in "Max Mode". Will only be set if a portlet is
	 * in max mode
	 * 
	 * @param maxPortletInfo Portlet that is in max mode, if it exists.
	 */
	public void setMaxPortletInfo(PortletInfo maxPortletInfo) {
		// Setting a maximized portlet always turns navigation off, even when the argument is null.
		setNavigationState(NO_NAVIGATION);
		this.maxPortletInfo = maxPortletInfo;
	}
	
	/**
	 * Creates and initializes a new NavigationHelper for the given page.
	 * 
	 * @return NavigationHelper the new NavigationHelper object
	 */
	private static NavigationHelper instance(PageContext pageContext) throws Exception {
		NavigationHelper navHelper = new NavigationHelper();
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
		request.getSession();
		MetaDataRepository.getInstance();
		// Initialize the NavigationHelper the first time we open the page.
		navHelper.init(pageContext, "tree", "");
		// Set the metadata for the advanced navigation to use
		request.setAttribute("mwp.metadata", navHelper.getSelectedNodeMetaData());
		return navHelper;
	}

	/**
	 * @return Returns the homeNodeMetaData.
	 */
	public MetaData getHomeNodeMetaData() {
		return homeNodeMetaData;
	}

	/**
	 * @param homeNodeMetaData
	 *            The homeNodeMetaData to set.
	 */
	public void setHomeNodeMetaData(MetaData homeNodeMetaData) {
		this.homeNodeMetaData = homeNodeMetaData;
	}

	/**
	 * @return Returns the maxPortletInfo.
	 */
	public PortletInfo getMaxPortletInfo() {
		return maxPortletInfo;
	}

	/**
	 * @return Returns the lastURL.
	 */
	public QueryURL getLastURL() {
		return lastURL;
	}

	/**
	 * @return Returns the user.
	 */
	public User getUser() {
		return user;
	}

	/**
	 * @return Returns the viewMode.
	 */
	public String getViewMode() {
		return viewMode;
	}
	
	/**
	 * @return Returns the viewModeVersion.
	 */
	public String getViewModeVersion() {
		return viewModeVersion;
	}

	/**
	 * Returns true if this class has been initialized yet.
	 * 
	 * @return Returns true if this class has been initialized yet.
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Returns true if portlets should render in Normal mode only.
	 * 
	 * @return Returns true if portlets should render in Normal mode 
	 * only, otherwise false.
	 */
	public boolean isRenderNormalMode() {
		return renderNormalMode;
	}

	/**
	 * @return Returns the navCount.
	 */
	public int getNavCount() {
		return navCount;
	}
	
	/**
	 * Increments the navCount.
	 */
	public void incrementNavCount() {
		navCount++;
	}

	/**
	 * Returns the navigation title for this page.
	 * 
	 * @return the navigation title for this page.
	 */
	public String getNavTitle() {
		return navTitle;
	}

	/**
	 * Returns true if the preload notice should be shown, otherwise false.
	 * 
	 * @return Returns true if the preload notice should be shown, otherwise false.
	 */
	public boolean isShowPreloadNotice() {
		return showPreloadNotice;
	}
	
	/**
	 * Sets if the preload notice should be shown.
	 * 
	 * @param show If the preload notice should be shown.
	 */
	public void setShowPreloadNotice(boolean show) {
		showPreloadNotice = show;
	}

	/**
	 * @return Returns the lastNavOID.
	 */
	public ObjectID getLastNavOID() {
		return lastNavOID;
	}
	
	/**
	 * @return Returns the lastPortletOID.
	 */
	public ObjectID getLastPortletOID() {
		return lastPortletOID;
	}

	/**
	 * Sets what node was selected in the tree.
	 * @param node the selected navigation node to set
	 */
	public void setSelectedNavNode(NavigationNode node,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		this.selectedNavNode = node;
		// With no selection, the navigation is turned off and favorites are hidden, while
		// selectedContNode, selectedNodeURL and the titles keep their previous values.
		if (this.selectedNavNode == null) {
			// If we have no node to select upon, hide favorites and
			// turn off navigation
			haveSelectedURL = false;
			setHideFavorites(true);
			this.navigationState = NO_NAVIGATION;
		} else {
			haveSelectedURL = true;
			// Use the selected nav node to find the screen information
			selectedContNode = this.selectedNavNode.getContentNode();
			MetaDataRepository repository = MetaDataRepository.getInstance();
			selectedNodeMetaData = repository.getNodeMetaData(selectedContNode);
			selectedNodeURL = URLUtil.createNavigationURL(request, response, selectedNavNode,
					selectedNodeMetaData);
			// Mark the URL to skip the PLN
			selectedNodeURL.addQueryParm("mwp.pln.skip", "true");
			pageTitle = TitleUtil.getTitle(request, selectedNodeMetaData, selectedNavNode);
			// The screen template is only read for internal URLs; otherwise selectedScreen keeps
			// its previous value, which starts as "Login", so hide lists still match the login
			// screens.
			if (selectedNodeURL.isInternalURL()) {
				ScreenTemplateAccessorFactory screenAccessorFactory = (ScreenTemplateAccessorFactory) StateHelper
						.getStateManager().getAccessorFactory(
								ScreenTemplateAccessorFactory.class);
				ScreenTemplateAccessor screenAccessor = screenAccessorFactory
						.getScreenTemplateAccessor(selectedNodeURL.getEngineURL().getState());
				selectedScreen = screenAccessor.getScreenTemplate();
				// Release the screen accessor
				screenAccessor.dispose();
			}
			// Get the metadata stored for this selected node
			MetaData metaData = repository.getNodeMetaData(selectedContNode);
			// If we are in the UTE, hide favorites
			if (isInUTE()) {
				setHideFavorites(true);
			} else {
				setHideFavorites(!showNavItem(selectedScreen,
						NavigationHelper.HIDE_FAVORITES_SCREENS, selectedContNode,
						NavigationHelper.HIDE_FAVORITES_SELECTIONS,
						metaData.getMetaData("ea.attr.hidePageControls.hideFavorites")));
			}
			setShowHomeURL(showNavItem(selectedScreen,
					NavigationHelper.HIDE_HOME_LINK_SCREENS, selectedContNode,
					NavigationHelper.HIDE_HOME_LINK_SELECTIONS,
					metaData.getMetaData("ea.attr.hidePageControls.hideHomeLink")));
			// Check to see if we are going to the login page and remember it
			final ObjectID loginOID = IdentificationMgr.getIdentification().resolveUniqueName("wps.Login");
			// loginPageSelected is only ever set to true here, never cleared, so it stays true for
			// the life of this helper.
			if (selectedContNode.getObjectID().equals(loginOID)) {
				loginPageSelected = true;
			}
		}
	}
	
	/**
	 * @return Returns if the Login page was selected or not.
	 */
	public boolean isLoginPageSelected() {
		return loginPageSelected;
	}

	/**
	 * @return Returns the contentModel.
	 */
	public ContentModel getContentModel() {
		return contentModel;
	}
}
