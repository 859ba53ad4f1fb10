<%--
  The XDIME theme page: the selected page with links to its child pages and portlets, home and back
  links and the icons of the nodes. A WML device gets the links split into cards, a device with a
  small page size gets them split into pages. A preload notice of the page or of the URL node in
  the parameter mwp.pln.oid takes the place of the page.
--%><%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,com.ibm.mwp.util.aggregation.*,com.ibm.mwp.util.StringUtil,com.ibm.portal.Localized,com.ibm.portal.navigation.NavigationNode,com.ibm.wps.model.CompositionNodeHelper,com.ibm.wps.model.LocaleHelper"
%><%@ taglib uri="http://www.ibm.com/mwp/xdime" prefix="mwp"
%><jsp:useBean id="navHelper" class="com.ibm.mwp.util.aggregation.NavigationHelper" scope="request"
/><%
    navHelper.init(pageContext, "tree", "");
    NavigationNode selected = navHelper.getSelectedNavNode();
    request.setAttribute("mwp.metadata", navHelper.getSelectedNodeMetaData());
    ResourceBundle texts = ResourceBundle.getBundle("nls.xdimeaggregator", request.getLocale());
    // the target and the way back of a preload notice
    session.setAttribute("com.ibm.mwp.currentURL", navHelper.getSelectedNodeURL().toString().replace("&amp;", "&"));
    session.setAttribute("com.ibm.mwp.lastURL", navHelper.getLastURL().toString().replace("&amp;", "&"));

    // the portlets of the page, each with the page's URL starting at the portlet
    Map windows = new HashMap();
    for (Iterator it = CompositionNodeHelper.getLayoutControls(selected.getContentNode()).iterator(); it.hasNext();) {
        Object window = it.next();
        CompositionNodeHelper.setCurrentNode(request, window);
        PortletInfo pi = new PortletInfo(pageContext);
        pi.setTitle(LocaleHelper.getTitle((Localized) window, request));
        QueryURL url = navHelper.getSelectedNodeURL().isInternalURL()
            ? CardInfo.getNodeUrl(request, response, selected, navHelper.getSelectedNodeMetaData(), AggregatorConstants.QUERY_START_NAV, pi.getOID())
            : navHelper.getSelectedNodeURL();
        pi.setURL(url);
        navHelper.addPortlet(pi);
        windows.put(pi.getOID(), window);
    }
    List links = LinkInfo.createLinkObjects(selected, navHelper.getNavModel().getChildren(selected).iterator(),
        navHelper.getPortlets().iterator(), request, response, pageContext);

    // split the links into cards (WML) or pages (small pages); each holds what fits its budget
    List cards = new ArrayList();
    CardInfo card = null;
    int budget = navHelper.isShowWMLView() ? navHelper.getDeviceMaxhtmlpage() - AggregatorConfig.getTreeWMLDeckSize()
        : navHelper.isShowPaginationView() ? navHelper.getDeviceMaxhtmlpage() - AggregatorConfig.getTreePaginationOverheadSize()
        : Integer.MAX_VALUE;
    for (Iterator it = links.iterator(); it.hasNext();) {
        LinkInfo li = (LinkInfo) it.next();
        if (card == null || (card.getNodeCount() > 0 && card.getBufferUsage() + li.getLinkSize() > budget)) {
            String id = "c" + (cards.size() + 1);
            card = navHelper.isShowWMLView() ? new CardInfo(navHelper.getPageTitle(), id, selected, navHelper.getSelectedNodeMetaData())
                : new NavInfo(navHelper.getPageTitle(), id, selected, navHelper.getSelectedNodeMetaData());
            cards.add(card);
        }
        card.add(li);
    }
    // the card or page to show: the one holding the node navigation starts at
    int shown = 0;
    for (int c = 0; c < cards.size(); c++) {
        CardInfo ci = (CardInfo) cards.get(c);
        if (navHelper.getStartNavOID() != null && ci.contains(navHelper.getStartNavOID())) {
            shown = c;
        }
        if (c > 0) {
            CardInfo prev = (CardInfo) cards.get(c - 1);
            ci.setPrevURL(texts.getString("PREVIOUS"), navHelper.isShowWMLView() ? prev.getCardAnchor() : prev.getCardURL(request, response));
            prev.setNextURL(texts.getString("NEXT"), navHelper.isShowWMLView() ? ci.getCardAnchor() : ci.getCardURL(request, response));
        }
    }
%><?xml version="1.0" encoding="UTF-8"?>
<mwp:preloadNotice><canvas layoutName="/mwp_tree.mlyt" pageTitle="<%= StringUtil.encodeForXML(navHelper.getPageTitle()) %>">
<pane name="title"><mwp:image viewmode="tree" nodetype="page"/><h3><mwp:title node="<%= selected %>"/></h3></pane>
<pane name="navigation">
<%  for (int c = 0; c < cards.size(); c++) {
        CardInfo ci = (CardInfo) cards.get(c);
        if (!navHelper.isShowWMLView() && c != shown) {
            continue;
        }
%><div id="<%= ci.getID() %>">
<%      for (int i = 0; i < ci.getNodeCount(); i++) {
            request.setAttribute("mwp.metadata", ci.getNodeMetadata(i));
            String nodetype = ci.getNode(i) instanceof PortletInfo ? "portlet"
                : AggregatorConstants.getNodeType(((NavigationNode) ci.getNode(i)).getContentNode().getContentNodeType());
%><p><mwp:image viewmode="tree" nodetype="<%= nodetype %>"/><a href="<%= ci.getNodeURL(i) %>"><%= ci.getNodeTitle(i) %></a></p>
<%      }
        if (ci.getPrevURL() != null) { %><p><a href="<%= ci.getPrevURL() %>"><%= ci.getPrevLabel() %></a></p>
<%      }
        if (ci.getNextURL() != null) { %><p><a href="<%= ci.getNextURL() %>"><%= ci.getNextLabel() %></a></p>
<%      } %></div>
<%  }
    request.setAttribute("mwp.metadata", navHelper.getSelectedNodeMetaData());
%></pane>
<pane name="content"><mwp:allowContent><p><mwp:printBody><mwp:title node="<%= selected %>"/></mwp:printBody></p></mwp:allowContent>
<%  for (Iterator it = navHelper.getPortlets().iterator(); it.hasNext();) {
        PortletInfo pi = (PortletInfo) it.next();
        if (pi.getOID().equals(navHelper.getStartNavOID())) {
            CompositionNodeHelper.setCurrentNode(request, windows.get(pi.getOID()));
%><mwp:mobilePortletContent enable="true"><h4><mwp:title portletinfo="<%= pi %>"/></h4></mwp:mobilePortletContent>
<%      }
    } %></pane>
<pane name="links"><%
    if (navHelper.isShowHomeURL()) { %><p><a href="<%= navHelper.getHomeURL() %>"><%= navHelper.getPortalHomeTitle() %></a></p><% }
    if (!navHelper.isHomeSelected()) { %><p><a href="<%= navHelper.getLastURL() %>"><%= texts.getString("BACK") %></a></p><% }
%><p><img src="/images/<mwp:localeHelper name="logo.gif"/>"/></p></pane>
</canvas></mwp:preloadNotice>
