<%-- The Properties portlet's page for the custom device rules (ea.rule.custom) of the node. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,com.ibm.mwp.metadata.MetaData,com.ibm.mwp.util.WebUtil,com.ibm.mwp.widget.taglib.WidgetUtil,com.ibm.mwp.portlets.extattr.ContentAttributeBean,com.ibm.mwp.portlets.extattr.utils.PropertiesContextInfo,com.ibm.wps.portlets.customizer.CustomizerConfig,org.apache.jetspeed.portlet.PortletRequest,org.apache.jetspeed.portlet.PortletResponse,org.apache.jetspeed.portletcontainer.util.ThreadAttributesManager"
%><%@ taglib uri="http://www.ibm.com/mwp/widget" prefix="widget"
%><%
    PortletRequest portletRequest = (PortletRequest) request;
    PortletResponse portletResponse = (PortletResponse) ThreadAttributesManager.getAttribute("org.apache.jetspeed.portletcontainer.portlet.response");
    ContentAttributeBean bean = (ContentAttributeBean) portletRequest.getPortletSession().getAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
    ResourceBundle texts = ResourceBundle.getBundle("nls.extattr", request.getLocale());
    String form = portletResponse.encodeNamespace("extattr");
    MetaData md = (bean == null) ? null : bean.extAttrMetaData;

    // the custom rules
    String group = ContentAttributeBean.EA_RULE_CUSTOM;
    List fields = new ArrayList();
    if (md != null && md.getMetaData(group) != null) {
        for (Iterator it = md.getAllAttributeNames(group).iterator(); it.hasNext();) {
            fields.add(md.getMetaData((String) it.next()));
        }
    }
%>
<script type="text/javascript">
function <%= portletResponse.encodeNamespace("doSubmit") %>(uri) {
    var form = document.forms['<%= form %>'];
    form.action = uri;
    form.submit();
}
function <%= portletResponse.encodeNamespace("doValidateSubmit") %>(uri) {
    if (typeof <%= portletResponse.encodeNamespace("doValidateFields") %> == 'function' && !<%= portletResponse.encodeNamespace("doValidateFields") %>()) {
        return;
    }
    <%= portletResponse.encodeNamespace("doSubmit") %>(uri);
}
</script>
<h3><%= texts.getString("editcustomrule.heading") %><% if (bean != null && bean.title != null) { %>: <%= WebUtil.encode(bean.title) %><% } %></h3>
<% if (fields.isEmpty()) { %><p><%= texts.getString("editcustomrule.none") %></p><% } %>
<widget:widgetFoundation name="<%= form %>">
<%
    for (Iterator it = fields.iterator(); it.hasNext();) {
        MetaData field = (MetaData) it.next();
%><widget:widget attr="<%= field %>" markups="<%= bean.supportedMarkups %>" nodetype="<%= bean.nodeType %>"/>
<%
    }
%></widget:widgetFoundation>
<p><a href="<%= PropertiesContextInfo.getEditcustomRuleDoneBtnUrl(portletResponse) %>"><%= texts.getString("button.done") %></a>
| <a href="<%= PropertiesContextInfo.getEditcustomRuleBackBtnUrl(portletResponse) %>"><%= texts.getString("button.back") %></a>
| <a href="<%= PropertiesContextInfo.getEditcustomRuleCancelBtnUrl(portletResponse) %>"><%= texts.getString("button.cancel") %></a></p>
