<%-- The Properties portlet's page after the properties were saved: the status and the Done button. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,com.ibm.portal.WpsException,com.ibm.mwp.util.WebUtil,com.ibm.mwp.portlets.extattr.utils.PropertiesContextInfo,org.apache.jetspeed.portlet.PortletRequest,org.apache.jetspeed.portlet.PortletResponse,org.apache.jetspeed.portletcontainer.util.ThreadAttributesManager"
%><%
    PortletRequest portletRequest = (PortletRequest) request;
    PortletResponse portletResponse = (PortletResponse) ThreadAttributesManager.getAttribute("org.apache.jetspeed.portletcontainer.portlet.response");
    ResourceBundle texts = ResourceBundle.getBundle("nls.extattr", request.getLocale());
    String form = portletResponse.encodeNamespace("extattr");
    WpsException status = (WpsException) request.getAttribute("STATUS_MESSAGE");
%>
<script type="text/javascript">
function <%= portletResponse.encodeNamespace("doSubmit") %>(uri) {
    var form = document.forms['<%= form %>'];
    form.action = uri;
    form.submit();
}
</script>
<h3><%= texts.getString("statusPage.heading") %></h3>
<% if (status != null) { %><p><%= WebUtil.encode(status.getMessage()) %></p><% } %>
<form method="POST" name="<%= form %>" onsubmit="return false;"></form>
<p><a href="<%= PropertiesContextInfo.getRuledisplayDoneButtonUrl(portletResponse) %>"><%= texts.getString("button.done") %></a></p>
