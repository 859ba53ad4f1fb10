<%-- The Properties portlet's page that chooses between rules for device models and rules for device properties. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,com.ibm.mwp.util.WebUtil,com.ibm.mwp.portlets.extattr.ContentAttributeBean,com.ibm.mwp.portlets.extattr.utils.PropertiesContextInfo,com.ibm.wps.portlets.customizer.CustomizerConfig,org.apache.jetspeed.portlet.PortletRequest,org.apache.jetspeed.portlet.PortletResponse,org.apache.jetspeed.portletcontainer.util.ThreadAttributesManager"
%><%
    PortletRequest portletRequest = (PortletRequest) request;
    PortletResponse portletResponse = (PortletResponse) ThreadAttributesManager.getAttribute("org.apache.jetspeed.portletcontainer.portlet.response");
    ContentAttributeBean bean = (ContentAttributeBean) portletRequest.getPortletSession().getAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
    ResourceBundle texts = ResourceBundle.getBundle("nls.extattr", request.getLocale());
    String form = portletResponse.encodeNamespace("extattr");
    boolean models = bean != null && !bean.isDefaultGeneral();
%>
<script type="text/javascript">
function <%= portletResponse.encodeNamespace("doSubmit") %>(uri) {
    var form = document.forms['<%= form %>'];
    form.action = uri;
    form.submit();
}
</script>
<h3><%= texts.getString("editrequirements.heading") %><% if (bean != null && bean.title != null) { %>: <%= WebUtil.encode(bean.title) %><% } %></h3>
<form method="POST" name="<%= form %>" onsubmit="return false;">
<p><%= texts.getString("editrequirements.question") %></p>
<input type="radio" name="modelOption" id="<%= form %>general" value="general"<%= models ? "" : " checked" %>>
<label for="<%= form %>general"><%= texts.getString("editrequirements.general") %></label><br>
<input type="radio" name="modelOption" id="<%= form %>modelSpecific" value="modelSpecific"<%= models ? " checked" : "" %>>
<label for="<%= form %>modelSpecific"><%= texts.getString("editrequirements.modelSpecific") %></label>
</form>
<p><a href="<%= PropertiesContextInfo.getEditRequirementsNextBtnUrl(portletResponse) %>"><%= texts.getString("button.next") %></a>
| <a href="<%= PropertiesContextInfo.getEditRequirementsCancelBtnUrl(portletResponse) %>"><%= texts.getString("button.cancel") %></a></p>
