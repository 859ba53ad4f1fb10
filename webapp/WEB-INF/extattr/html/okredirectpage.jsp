<%-- The Properties portlet's page after Done: ends the dialog and links back to the page of the edited node. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,com.ibm.wps.portlets.customizer.utils.ContextInfo,com.ibm.mwp.portlets.extattr.utils.PropertiesContextInfo,org.apache.jetspeed.portlet.PortletRequest"
%><%@ taglib uri="http://www.ibm.com/wps/customizer" prefix="customizer"
%><%
    PortletRequest portletRequest = (PortletRequest) request;
    ResourceBundle texts = ResourceBundle.getBundle("nls.extattr", request.getLocale());
    String nodeId = PropertiesContextInfo.getRedirectContentNodeId(portletRequest);
    String url = (nodeId == null || nodeId.length() == 0) ? "" : ContextInfo.getPortletURL(ContextInfo.getPortletURL(portletRequest, nodeId));
    // the dialog is over: the next launch starts with a new bean and no status
    PropertiesContextInfo.removeContentNodeBean(portletRequest);
    PropertiesContextInfo.removePropertiesStatus(portletRequest);
    PropertiesContextInfo.removePropertiesStatusMessage(portletRequest);
%>
<p><%= texts.getString("redirect.ok") %></p>
<% if (url.length() > 0) { %><p><a href="<%= url %>"><%= texts.getString("redirect.back") %> <customizer:contentNodeTitle nodeId="<%= nodeId %>"/></a></p><% } %>
