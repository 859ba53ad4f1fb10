<%-- The Properties portlet's configure page: reloads the attribute descriptor and the user interface. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,com.ibm.portal.WpsException,com.ibm.mwp.util.WebUtil,com.ibm.mwp.portlets.extattr.ContentAttributeBean,com.ibm.mwp.portlets.extattr.utils.PropertiesContextInfo,com.ibm.wps.portlets.customizer.CustomizerConfig,org.apache.jetspeed.portlet.PortletRequest,org.apache.jetspeed.portlet.PortletResponse,org.apache.jetspeed.portletcontainer.util.ThreadAttributesManager"
%><%
    PortletRequest portletRequest = (PortletRequest) request;
    PortletResponse portletResponse = (PortletResponse) ThreadAttributesManager.getAttribute("org.apache.jetspeed.portletcontainer.portlet.response");
    ContentAttributeBean bean = (ContentAttributeBean) portletRequest.getPortletSession().getAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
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
<h3><%= texts.getString("config.heading") %></h3>
<p><%= texts.getString("config.text") %></p>
<% if (bean != null && bean.getConfigMsg() != null && bean.getConfigMsg().length() > 0) { %><p><%= WebUtil.encode(bean.getConfigMsg()) %></p><% } %>
<% if (status != null) { %><p><%= WebUtil.encode(status.getMessage()) %></p><% } %>
<form method="POST" name="<%= form %>" onsubmit="return false;"></form>
<p><a href="<%= PropertiesContextInfo.getReloadUIBtnUrl(portletResponse) %>"><%= texts.getString("button.reload") %></a>
| <a href="<%= PropertiesContextInfo.getReloadUIDoneBtnUrl(portletResponse) %>"><%= texts.getString("button.done") %></a>
| <a href="<%= PropertiesContextInfo.getReloadUICancelBtnUrl(portletResponse) %>"><%= texts.getString("button.cancel") %></a></p>
