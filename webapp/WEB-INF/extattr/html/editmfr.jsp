<%-- The Properties portlet's page for the device properties (manufacturer, device class, capabilities) that show the node. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,com.ibm.mwp.metadata.MetaData,com.ibm.mwp.metadata.descriptor.ValueOptionDescriptor,com.ibm.mwp.util.DescriptorUtil,com.ibm.mwp.util.WebUtil,com.ibm.mwp.widget.taglib.WidgetUtil,com.ibm.mwp.portlets.extattr.ContentAttributeBean,com.ibm.mwp.portlets.extattr.utils.PropertiesContextInfo,com.ibm.mwp.portlets.extattr.utils.UIBeanInfo,com.ibm.wps.portlets.customizer.CustomizerConfig,org.apache.jetspeed.portlet.PortletRequest,org.apache.jetspeed.portlet.PortletResponse,org.apache.jetspeed.portletcontainer.util.ThreadAttributesManager"
%><%@ taglib uri="http://www.ibm.com/mwp/widget" prefix="widget"
%><%
    PortletRequest portletRequest = (PortletRequest) request;
    PortletResponse portletResponse = (PortletResponse) ThreadAttributesManager.getAttribute("org.apache.jetspeed.portletcontainer.portlet.response");
    ContentAttributeBean bean = (ContentAttributeBean) portletRequest.getPortletSession().getAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
    Locale locale = request.getLocale();
    ResourceBundle texts = ResourceBundle.getBundle("nls.extattr", locale);
    String form = portletResponse.encodeNamespace("extattr");
    MetaData md = (bean == null) ? null : bean.extAttrMetaData;

    // the default rules but the models (their own page) and the device class (a single choice)
    List fields = new ArrayList();
    MetaData deviceClass = null;
    if (md != null && md.getMetaData(ContentAttributeBean.EA_RULE_DEFAULT) != null) {
        deviceClass = md.getMetaData(WidgetUtil.decode(ContentAttributeBean.DEVICE_CLASS));
        for (Iterator it = md.getAllAttributeNames(ContentAttributeBean.EA_RULE_DEFAULT).iterator(); it.hasNext();) {
            MetaData rule = md.getMetaData((String) it.next());
            String name = WidgetUtil.encode(rule.getFullName());
            if (name.equals(ContentAttributeBean.MODEL) || name.equals(ContentAttributeBean.DEVICE_CLASS)
                    || (name.equals(ContentAttributeBean.IMAGE_CAPABLE) && !UIBeanInfo.isImageCapableOnUI)
                    || (name.equals(ContentAttributeBean.COLOR_CAPABLE) && !UIBeanInfo.isColorCapableOnUI)
                    || (name.equals(ContentAttributeBean.SOUND_CAPABLE) && !UIBeanInfo.isSoundCapableOnUI)) {
                continue;
            }
            fields.add(rule);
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
<h3><%= texts.getString("editmfr.heading") %><% if (bean != null && bean.title != null) { %>: <%= WebUtil.encode(bean.title) %><% } %></h3>
<widget:widgetFoundation name="<%= form %>">
<%
    for (Iterator it = fields.iterator(); it.hasNext();) {
        MetaData field = (MetaData) it.next();
%><widget:widget attr="<%= field %>" markups="<%= bean.supportedMarkups %>" nodetype="<%= bean.nodeType %>"/>
<%
    }
    if (UIBeanInfo.isDeviceClassOnUI && deviceClass != null) {
        List classes = deviceClass.getEnumeration();
        String current = (classes != null && classes.size() > 0) ? (String) classes.get(0) : "";
        Map options = deviceClass.getDescriptor().getValueOptionDescriptors();
%><label for="<%= ContentAttributeBean.DEVICE_CLASS %>"><%= WebUtil.encode(UIBeanInfo.getFriendlyName(deviceClass, locale)) %></label><br>
<select name="<%= ContentAttributeBean.DEVICE_CLASS %>" id="<%= ContentAttributeBean.DEVICE_CLASS %>">
<option value=""><%= WebUtil.encode(texts.getString("properties.option.selectstring")) %></option>
<%
        for (Iterator it = (options == null ? Collections.EMPTY_LIST : options.values()).iterator(); it.hasNext();) {
            ValueOptionDescriptor option = (ValueOptionDescriptor) it.next();
%><option value="<%= WebUtil.encode(option.getValue()) %>"<%= option.getValue().equals(current) ? " selected" : "" %>><%= WebUtil.encode(DescriptorUtil.getFriendlyName(option, deviceClass.getDescriptor().getResourceBundle(), locale)) %></option>
<%
        }
%></select><br><br>
<%
    }
%></widget:widgetFoundation>
<p><a href="<%= PropertiesContextInfo.getEditmfrDoneBtnUrl(portletResponse) %>"><%= texts.getString("button.done") %></a>
| <a href="<%= PropertiesContextInfo.getEditmfrBackBtnUrl(portletResponse) %>"><%= texts.getString("button.back") %></a>
| <a href="<%= PropertiesContextInfo.getEditmfrCancelBtnUrl(portletResponse) %>"><%= texts.getString("button.cancel") %></a>
<% if (UIBeanInfo.isCustomRuleOnUI) { %>| <a href="<%= PropertiesContextInfo.getEditCustomRuleButtonUrl(portletResponse) %>"><%= texts.getString("button.customrule") %></a><% } %></p>
