/*
 * Builds portal URLs for a mobile portal. The navigation, screen, command and current-URL entry
 * points start from a copy of the request's navigational state made by copyEngineURL. They then
 * change that copy through a state accessor controller (selection, screen template, login, logout,
 * tools, locale or engine action) and wrap the resulting engine URL in a QueryURL. Content nodes
 * of external or internal URL type skip the engine and become plain string URLs, read from the
 * node for the client's markup. Every controller is disposed once its change is made, and small
 * string helpers cover '&' escaping, query parameters, redirect checks and a file URL to the web
 * application root.
 */
package com.ibm.mwp.util;

import com.ibm.mwp.logging.LogManager;
import com.ibm.mwp.logging.Logger;
import com.ibm.mwp.metadata.MetaData;
import com.ibm.mwp.util.aggregation.AggregatorConfig;
import com.ibm.mwp.util.aggregation.NavigationHelper;
import com.ibm.mwp.util.aggregation.QueryURL;
import com.ibm.portal.ObjectID;
import com.ibm.portal.content.ContentNode;
import com.ibm.portal.content.ContentNodeType;
import com.ibm.portal.content.ContentURL;
import com.ibm.portal.navigation.NavigationNode;
import com.ibm.portal.state.Constants;
import com.ibm.portal.state.EngineURL;
import com.ibm.portal.state.StateHolder;
import com.ibm.portal.state.StateManager;
import com.ibm.portal.state.accessors.StateAccessor;
import com.ibm.portal.state.accessors.StateAccessorFactory;
import com.ibm.portal.state.accessors.action.engine.EngineActionAccessorController;
import com.ibm.portal.state.accessors.action.engine.EngineActionAccessorFactory;
import com.ibm.portal.state.accessors.action.engine.login.LoginActionAccessorController;
import com.ibm.portal.state.accessors.action.engine.login.LoginActionAccessorFactory;
import com.ibm.portal.state.accessors.action.engine.logout.LogoutActionAccessorController;
import com.ibm.portal.state.accessors.action.engine.logout.LogoutActionAccessorFactory;
import com.ibm.portal.state.accessors.exceptions.StateNotInRequestException;
import com.ibm.portal.state.accessors.screentemplate.ScreenTemplateAccessorController;
import com.ibm.portal.state.accessors.screentemplate.ScreenTemplateAccessorFactory;
import com.ibm.portal.state.accessors.selection.SelectionAccessorController;
import com.ibm.portal.state.accessors.selection.SelectionAccessorFactory;
import com.ibm.portal.state.accessors.showtools.ShowToolsAccessorController;
import com.ibm.portal.state.accessors.showtools.ShowToolsAccessorFactory;
import com.ibm.portal.state.accessors.url.URLAccessorFactory;
import com.ibm.wps.engine.Tracker;
import com.ibm.wps.engine.ccpp.CcppUtils;
import com.ibm.wps.services.ServiceManager;
import com.ibm.wps.state.accessors.locale.LocaleAccessorController;
import com.ibm.wps.state.accessors.locale.LocaleAccessorFactory;
import com.ibm.wps.state.services.StateManagerService;
import com.ibm.wps.util.LocaleUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.ccpp.Profile;
import javax.ccpp.ProfileFactory;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * This class provides general utility services for
 * Mobile Portal portlet URL generation.
 */
public class URLUtil
{
  public static final long serialVersionUID = 1L;

  public final static String COPYRIGHT =
    "\n\n" +
    "(C) Copyright IBM Corp. 2004, 2005" +
    " All Rights Reserved.\n\n";

  // Tracing
  public final static String CLASS_NAME = "URLUtil"; // For tracing
  final private static Logger logger = LogManager.getLogManager().getLogger(URLUtil.class);

  // Constants
  static final public boolean IS_OS_WINDOWS;

  final private static String FILE_URL_PROTOCOL_PREFIX;

  /**
   * Runs once at class load; IS_OS_WINDOWS must be set before the prefix is chosen from it,
   * because both fields are final and assigned only here.
   */
  static
  {
    // Initialization
    final String METHOD = "<static>";

    // Determine if running on a Windows platform.
    String strOSName = System.getProperty("os.name");
    // A missing os.name property counts as not Windows, so the two-slash prefix is used; the check
    // ignores case, so "Windows 10" and "windows" both match.
    IS_OS_WINDOWS = strOSName != null && strOSName.toLowerCase().startsWith("windows");

    // Compute the constant URL protocol prefix accordingly.
    StringBuffer sbFPath = new StringBuffer();

    sbFPath.append(IS_OS_WINDOWS ? "file:///" : "file://");

    FILE_URL_PROTOCOL_PREFIX = sbFPath.toString();
  }

  public static String getFileURLPath(PageContext pageContext)
  {
    return new StringBuffer().append(FILE_URL_PROTOCOL_PREFIX).append(pageContext.getServletContext().getRealPath("")).toString();
  }


  /**
   * Utility method to encode a URL
   */
  public static String encodeURL(String url)
  {
    // A null URL passes straight through, so callers may encode an optional value without checking
    // it first.
    if (url == null)
    {
      return null;
    }

    // StringTokenizer folds runs of '&' together and drops leading and trailing ones. For example
    // "a&&b&" becomes "a&amp;b" and "&x=1" becomes "x=1". So this is not a faithful escape of
    // every '&'.
    StringTokenizer st = new StringTokenizer(url, "&");
    // The first token is taken without a hasMoreTokens check, so the URL must hold at least one
    // character other than '&'; an empty string or "&&" makes nextToken throw
    // NoSuchElementException.
    StringBuffer sb = new StringBuffer(st.nextToken());
    String queryString;

    while (st.hasMoreTokens())
    {
      // Each separator between two tokens is written as the markup entity "&amp;". For example
      // "p?a=1&b=2" becomes "p?a=1&amp;b=2".
      sb.append("&amp;");
      queryString = st.nextToken();
      sb.append(queryString);
    }

    return sb.toString();
  }

  /**
   * Appends a parameter to a URL after "?", or after "&" when the URL has a query already; a null
   * URL stays null.
   */
  public static String addParameter(String url, String name, String value)
  {
    if (url == null)
    {
      return null;
    }
    // The name and value are appended as given, with no URL encoding. For example "p" with a and 1
    // gives "p?a=1", while "p?x=2" gives "p?x=2&a=1". A '?' anywhere in the URL, even after a '#',
    // selects "&".
    return url + (url.indexOf('?') == -1 ? "?" : "&") + name + "=" + value;
  }

  /**
   * Tells whether a redirect may send the browser to a URL: a server-relative URL (a "/" but not
   * "//" first), or an absolute URL whose host is the request's server or one of the hosts of the
   * comma-separated setting mwp.redirect.hosts.
   */
  public static boolean isRedirectAllowed(String url, ServletRequest request)
  {
    // A leading "//" is a scheme-relative URL that names its own host, so it is refused before the
    // single-slash test below would accept it.
    if (url == null || url.startsWith("//"))
    {
      return false;
    }
    if (url.startsWith("/"))
    {
      return true;
    }
    String host;
    try
    {
      // The host comes from java.net.URI, so a relative path such as "page.jsp" or a scheme
      // without an authority such as "mailto:x" yields a null host and is refused below.
      host = new URI(url).getHost();
    }
    catch (URISyntaxException e)
    {
      return false;
    }
    if (host == null)
    {
      return false;
    }
    // The host is compared with the server name the request was addressed to, ignoring case.
    if (host.equalsIgnoreCase(request.getServerName()))
    {
      return true;
    }
    // With the setting absent the default is an empty string, which yields no tokens, so only the
    // request's own server is accepted; each listed entry is trimmed, so "a.test, b.test" matches
    // both hosts.
    StringTokenizer hosts = new StringTokenizer(AggregatorConfig.getProperty("mwp.redirect.hosts", ""), ",");
    while (hosts.hasMoreTokens())
    {
      if (host.equalsIgnoreCase(hosts.nextToken().trim()))
      {
        return true;
      }
    }
    return false;
  }

    /**
     * Create URL for a NavigationNode
     */
    public static QueryURL createNavigationURL(HttpServletRequest request,
                                                HttpServletResponse response,
                                                NavigationNode nnode,
                                                MetaData nodeRule)
        throws Exception
    {
        // Delegates with preload notices allowed; the navigation node only supplies its content
        // node, so nnode must not be null.
        return createNavigationURL(request, response, nnode.getContentNode(), nodeRule, true);
    }

    public static QueryURL createNavigationURL(HttpServletRequest request,
                                                HttpServletResponse response,
                                                ContentNode cnode,
                                                MetaData nodeRule)
        throws Exception
    {
        return createNavigationURL(request, response, cnode, nodeRule, true);
    }

    /**
     * Same as above but lets the caller turn preload notices off for this link.
     */
    public static QueryURL createNavigationURL(HttpServletRequest request,
                                                HttpServletResponse response,
                                                NavigationNode nnode,
                                                MetaData nodeRule,
                                                boolean allowPreloadNotice)
        throws Exception
    {
      return createNavigationURL (request, response, nnode.getContentNode(), nodeRule, allowPreloadNotice);
    }

    /**
     * Chooses between a direct link to the node and a preload-notice link. The notice is used only
     * when the caller allows it, the aggregator setting enables it, the node is an external or
     * internal URL, and the rule carries ea.rule.preloadNotice.default.enable with a true boolean
     * literal. Every other combination, including a null rule, falls back to the plain activation
     * URL.
     */
    public static QueryURL createNavigationURL(HttpServletRequest request,
                                                HttpServletResponse response,
                                                ContentNode cnode,
                                                MetaData nodeRule,
                                                boolean allowPreloadNotice)
        throws Exception
    {
        //---------------------------------------
        // Initialization
        //---------------------------------------
        final String METHOD = "createNavigationURL(HttpServletRequest request, HttpServletResponse response, ContentNode node, MetaData metaData, boolean includePLN)";

        // Entry, text and exit tracing all use the same level value, and each call is guarded so
        // the messages are only built when that level is on.
        if (logger.isLogging(112))
        {
          logger.entry(112, METHOD);
        }

        //Check to see if enablepln flag is set and is an externalURL or internalURL
        ContentNodeType docType = cnode.getContentNodeType();
        boolean enablepln = allowPreloadNotice && AggregatorConfig.getTagPreloadNoticeEnable() && (docType == ContentNodeType.EXTERNALURL || docType == ContentNodeType.INTERNALURL);
        if (enablepln)
        {
            if (logger.isLogging(112))
              logger.text(112, METHOD, "nodetype = externalURL");

            // Starting from the gate above, the rule can only keep or clear the flag; a rule
            // without the metadata entry clears it.
            if (nodeRule != null)
            {
                //Preload notice only if the rule enables it
                MetaData enableMetaData = nodeRule.getMetaData("ea.rule.preloadNotice.default.enable");
                if (logger.isLogging(112) && enableMetaData != null)
                {
                  logger.text(112, METHOD, "enableMetaData = {0}", new Object[] {enableMetaData.toVerboseString()});
                }

                if (enableMetaData != null && enableMetaData.getBooleanLiteral())
                {
                    enablepln = true;
                }
                else
                {
                    enablepln = false;
                }
            }
            else // No rule defined
            {
                enablepln = false;
            }
        }
        if (logger.isLogging(112))
        {
          logger.text(112, METHOD, "doPreloadNotice=" + enablepln);
        }

        QueryURL queryURL = null;

        if (enablepln)
        {
            //Add in the PLN parameter(s)
            NavigationHelper navHelper = (NavigationHelper)request.getAttribute("navHelper");
            queryURL = createActivationURL(request, response, navHelper.getSelectedNavNode());
            String oidStr = ObjectIDHelper.getSerializedID(cnode.getObjectID());
            // The target node travels as the serialized object id in the mwp.pln.oid parameter,
            // while the URL itself activates the current page.
            queryURL.addQueryParm("mwp.pln.oid", oidStr);
        }
        else
        {
            // Without the notice, the URL either points straight at the external address or
            // selects the node in the portal state.
            queryURL = createActivationURL(request, response, cnode);
        }

        if (logger.isLogging(112))
        {
          logger.exit(112, METHOD);
        }

        return queryURL;
    }

    /**
     * Creates a URL to the current state with the given screen template.
     */
    public static QueryURL createScreenURL(HttpServletRequest request,
                                            HttpServletResponse response,
                                            String iScreen)
        throws Exception
    {
        // Each call looks the state manager up from the service registry; it is only used to reach
        // accessor factories for the copied state.
        StateManagerService stateService =
            (StateManagerService)ServiceManager.getService(StateManagerService.class, true);
        StateManager stateMgr = stateService.getStateManager();

        // The screen template is set on the copy's state, so the current request's state stays as
        // it is.
        QueryURL qurl = URLUtil.copyEngineURL(request, response);

        // build EngineURL to set screen or add command parameter
        EngineURL lEngineURL = qurl.getEngineURL();

        // set screen for this action
        if(iScreen != null)
        {
            ScreenTemplateAccessorFactory lFactory = (ScreenTemplateAccessorFactory)
                stateMgr.getAccessorFactory(ScreenTemplateAccessorFactory.class);

            ScreenTemplateAccessorController lController = lFactory.getScreenTemplateAccessorController(lEngineURL.getState());

            // set screen
            lController.setScreenTemplate(iScreen);

            // dispose controller
            lController.dispose();
        }
        return qurl;
    }

    /**
     * Creates a URL to the current state that triggers the given command.
     */
    public static QueryURL createCommandURL(HttpServletRequest request,
                                            HttpServletResponse response,
                                            String iCommand,
                                            String iCommandParam,
                                            String iAlias )
        throws Exception
    {
      // The command name is compared without regard to case and must not be null. Login and logout
      // commands create their controller against the copied state and dispose it at once with no
      // setter called. ShowTools flips the current tools flag, ChangeLanguage parses iCommandParam
      // as a locale, and any other name becomes a generic engine action.
      StateManagerService stateService =
        (StateManagerService)ServiceManager.getService(StateManagerService.class, true);
      StateManager stateMgr = stateService.getStateManager();

        QueryURL qurl = URLUtil.copyEngineURL(request, response);

        // build EngineURL to set screen or add command parameter
        EngineURL lEngineURL = qurl.getEngineURL();

        // set command for this action
        if ( iCommand.equalsIgnoreCase("LogoutUser")||
            iCommand.equalsIgnoreCase("LogoutUserNoAuth")||
            iCommand.equalsIgnoreCase("LogoutUserAuth"))
        {
            LogoutActionAccessorFactory lFactory = (LogoutActionAccessorFactory) stateMgr.getAccessorFactory(LogoutActionAccessorFactory.class);
            LogoutActionAccessorController logOutAccessor = lFactory.newLogoutActionController(request, lEngineURL.getState());
            logOutAccessor.dispose();
        }
        else if (iCommand.equalsIgnoreCase("LoginUser")||
            iCommand.equalsIgnoreCase("LoginUserNoAuth"))
        {
            LoginActionAccessorFactory lFactory = (LoginActionAccessorFactory)
                stateMgr.getAccessorFactory(LoginActionAccessorFactory.class);
            LoginActionAccessorController loginAccessor = lFactory.newLoginActionController(request, lEngineURL.getState());
            loginAccessor.dispose();
        }
        else if (iCommand.equalsIgnoreCase("ShowTools"))
        {
            ShowToolsAccessorFactory accFactory =
            (ShowToolsAccessorFactory)stateMgr.getAccessorFactory(ShowToolsAccessorFactory.class);

            ShowToolsAccessorController showToolsAccessor = accFactory.getShowToolsController(lEngineURL.getState());
            // Toggles rather than sets: a URL built while tools are shown hides them, and the
            // other way round.
            if (showToolsAccessor.isActive())
                showToolsAccessor.setActive(false);
            else
        	    showToolsAccessor.setActive(true);
        	showToolsAccessor.dispose();
        }
        else if( iCommand.equalsIgnoreCase("ChangeLanguage") )
        {
            LocaleAccessorFactory fac = (LocaleAccessorFactory)
                stateMgr.getAccessorFactory(LocaleAccessorFactory.class);
            LocaleAccessorController acc = fac.getLocaleAccessorController(lEngineURL.getState());

            // Here iCommandParam carries the locale text, not an HTTP command parameter as in the
            // generic branch below.
            Locale locale = LocaleUtils.parseLocale(iCommandParam );
            acc.setLocale(locale);

            acc.dispose();

        }
        else
        {
            EngineActionAccessorFactory lFactory = (EngineActionAccessorFactory)
                stateMgr.getAccessorFactory(EngineActionAccessorFactory.class);
            EngineActionAccessorController lController =
                lFactory.getActionController(request, iCommand, lEngineURL.getState());

            // The finally block disposes the controller even when writing a parameter throws, so
            // the exception still reaches the caller.
            try
            {
                // set command parameter, if any was specified
                if(iCommandParam != null)
                {
                    // Each parameter is stored as a one-element String array, the value form the
                    // controller's parameter map uses; null command parameters or aliases are left
                    // out, not stored as empty.
                    lController.getParameters().put(Tracker.PARAMETER_HTTP_COMMAND, new String[] { iCommandParam });
                }

                if (iAlias != null)
                {
                    lController.getParameters().put(Tracker.PARAMETER_ALIAS, new String[] { iAlias });
                }
            }
            finally
            {
                    lController.dispose();
            }
        }

        return qurl;
      }

  /**
   * Returns a fresh URL for the request's current state with no changes, so callers can add their
   * own query parameters.
   */
  public static QueryURL createCurrentURL(HttpServletRequest req, HttpServletResponse rsp) throws Exception
  {
    return copyEngineURL(req, rsp);
  }

    /**
     * copy Engine URL
     */
    public static QueryURL copyEngineURL(HttpServletRequest req, HttpServletResponse rsp, EngineURL iEngineURL) throws Exception
      {
      // Passes a null clone mode, which leaves the choice of copy behaviour to the URL accessor
      // factory.
      return copyEngineURL (req, rsp, iEngineURL, null);
    }

    /**
     * copy Engine URL
     */
    public static QueryURL copyEngineURL(HttpServletRequest req, HttpServletResponse rsp, EngineURL iEngineURL, Constants.Clone iCopyType)
        throws Exception
    {

        StateManagerService lService =
            (StateManagerService)ServiceManager.getService(StateManagerService.class, true);

        StateManager lMgr = lService.getStateManager();

        // build state to be stored
        StateAccessorFactory lSockFactory =
            (StateAccessorFactory)lMgr.getAccessorFactory(StateAccessorFactory.class);

        StateAccessor lSock = lSockFactory.getState();

        // The state comes from the given engine URL, not from the request, so the new URL starts
        // from that URL's state.
        StateHolder lState = iEngineURL.getState();
        lSock.dispose();

        URLAccessorFactory lEngnURLFactory =
            (URLAccessorFactory)lMgr.getAccessorFactory(URLAccessorFactory.class);

        // The clone mode decides how the state is carried into the new URL; the request and
        // response tie the URL to the current client.
        EngineURL lEngnURL = lEngnURLFactory.newURL (req, rsp, lState, iCopyType);

        return new QueryURL(req, rsp, lEngnURL);
    }

    /**
     * copy Engine URL
     */
    public static QueryURL copyEngineURL(HttpServletRequest req, HttpServletResponse rsp) throws Exception
    {

        StateManagerService lService =
            (StateManagerService)ServiceManager.getService(StateManagerService.class, true);

        StateManager lMgr = lService.getStateManager();

        // build state to be stored
        StateAccessorFactory lSockFactory =
            (StateAccessorFactory)lMgr.getAccessorFactory(StateAccessorFactory.class);

        StateAccessor lSock = lSockFactory.getState();

        // Reads the navigational state the portal attached to this request.
        StateHolder lState = null;
        try
        {
            lState = lSock.getStateHolder(req);
        }
        catch(StateNotInRequestException e)
        {
            // no state in the request, start from a new one
            lState = lMgr.newState();
        }
        // The state accessor is disposed as soon as the holder is read, before the URL factory is
        // used.
        lSock.dispose();

        URLAccessorFactory lEngnURLFactory =
            (URLAccessorFactory)lMgr.getAccessorFactory(URLAccessorFactory.class);

        // SMART_COPY is the clone mode for URLs made from the request state, so the changes each
        // caller makes apply to the URL's copy.
        EngineURL lEngnURL = lEngnURLFactory.newURL (req, rsp, lState, Constants.SMART_COPY);

        return new QueryURL(req, rsp, lEngnURL);
    }

    /**
     * Create the activation URL of a Navigation Node
     */
    static QueryURL createActivationURL (HttpServletRequest request, HttpServletResponse response, NavigationNode nnode) throws Exception
    {
        // Unwraps the navigation node; a null navigation node throws here rather than returning
        // null.
        return createActivationURL (request, response, nnode.getContentNode());
    }

    /**
     * Create the activation URL of a Content Node
     */
    static QueryURL createActivationURL (HttpServletRequest request, HttpServletResponse response, ContentNode cNode) throws Exception
    {
      QueryURL queryURL = null;

              // A null content node gives a null URL, which createNavigationURL returns to its
              // caller unchanged.
              if (cNode == null)
              {
                return null;
          }
          else
          {
              ContentNodeType nodeType = cNode.getContentNodeType();
              if (nodeType == ContentNodeType.EXTERNALURL || nodeType == ContentNodeType.INTERNALURL)
              {
                  // External and internal URL nodes hold their own address, chosen by the client's
                  // markup name read from its CC/PP profile, for example a markup name such as wml
                  // or html. The QueryURL built from that string carries no engine state.
                  ProfileFactory factory = ProfileFactory.getInstance();
                  Profile clientProfile = factory.newProfile( request );
                  String markArg = CcppUtils.readStringAttribute( "MarkupName", clientProfile );
                  String url = ((ContentURL)cNode).getURL(markArg);
                  queryURL = new QueryURL(url);
              }
              else
              {
                  ObjectID modelOid = cNode.getObjectID();

                  // Portal pages and other nodes start from a smart copy of the request state,
                  // whose selection is then moved to the node.
                  queryURL = URLUtil.copyEngineURL (request, response);
                  EngineURL lURL = queryURL.getEngineURL();

                  StateManagerService lService = (StateManagerService)ServiceManager.getService(StateManagerService.class, true);
                  StateManager lMgr = lService.getStateManager();

                  // change selection for this action
                  SelectionAccessorFactory lFactory = (SelectionAccessorFactory)lMgr.getAccessorFactory(SelectionAccessorFactory.class);
                  SelectionAccessorController lController = lFactory.getSelectionController(lURL.getState());
                  try
                  {
                      // set selected navigation node
                      lController.setSelection(modelOid);
                  }
                  finally
                  {
                      // The selection controller is disposed in finally, so it is released even if
                      // setSelection throws.
                      lController.dispose();
                  }

                  ScreenTemplateAccessorFactory lScreenFactory = (ScreenTemplateAccessorFactory)lMgr.getAccessorFactory(ScreenTemplateAccessorFactory.class);

                  // Removes any screen template carried in the copied state, so the newly selected
                  // node is not shown with the screen of the current view.
                  lScreenFactory.removeScreenTemplate(lURL.getState());
              }
          }

          return queryURL;
      }
}
