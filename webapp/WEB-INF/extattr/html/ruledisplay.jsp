<%-- The Properties portlet's main page: the extended properties and device rules of the node being edited. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
    import="java.util.*,java.text.MessageFormat,com.ibm.portal.WpsException,com.ibm.mwp.metadata.MetaData,com.ibm.mwp.metadata.descriptor.ValueOptionDescriptor,com.ibm.mwp.util.DescriptorUtil,com.ibm.mwp.util.WebUtil,com.ibm.mwp.widget.taglib.WidgetUtil,com.ibm.mwp.portlets.extattr.ContentAttributeBean,com.ibm.mwp.portlets.extattr.utils.PropertiesContextInfo,com.ibm.mwp.portlets.extattr.utils.UIBeanInfo,com.ibm.wps.portlets.customizer.CustomizerConfig,org.apache.jetspeed.portlet.PortletRequest,org.apache.jetspeed.portlet.PortletResponse,org.apache.jetspeed.portletcontainer.util.ThreadAttributesManager"
%><%@ taglib uri="http://www.ibm.com/mwp/widget" prefix="widget"
%><%
    PortletRequest portletRequest = (PortletRequest) request;
    PortletResponse portletResponse = (PortletResponse) ThreadAttributesManager.getAttribute("org.apache.jetspeed.portletcontainer.portlet.response");
    ContentAttributeBean bean = (ContentAttributeBean) portletRequest.getPortletSession().getAttribute(CustomizerConfig.PAGE_ATTRIBUTE_BEAN);
    Locale locale = request.getLocale();
    ResourceBundle texts = ResourceBundle.getBundle("nls.extattr", locale);
    String form = portletResponse.encodeNamespace("extattr");
    WpsException status = (WpsException) request.getAttribute("STATUS_MESSAGE");
    String statusKey = PropertiesContextInfo.getPropertiesStatusMessage(portletRequest);
    PropertiesContextInfo.removePropertiesStatusMessage(portletRequest);
    MetaData md = (bean == null) ? null : bean.extAttrMetaData;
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
function <%= portletResponse.encodeNamespace("doConfirmSubmit") %>(uri, msg) {
    if (confirm(msg)) {
        <%= portletResponse.encodeNamespace("doSubmit") %>(uri);
    }
}
</script>
<h3><%= texts.getString("ruledisplay.heading") %><% if (bean != null && bean.title != null) { %>: <%= WebUtil.encode(bean.nodeTypeString) %> <%= WebUtil.encode(bean.title) %><% } %></h3>
<% if (status != null) { %><p><%= WebUtil.encode(status.getMessage()) %></p><% } %>
<% if (bean != null && bean.getErrMsg() != null) { %><p><%= WebUtil.encode(bean.getErrMsg()) %></p><% } %>
<% if (statusKey.length() > 0) { %><p><%= WebUtil.encode(texts.getString(statusKey)) %></p><% } %>
<%
    if (md != null) {
        // the alternate title key must name a key of the resource bundle
        MetaData key = md.getMetaData(WidgetUtil.decode(ContentAttributeBean.ALT_TITLE_KEY));
        MetaData bundle = md.getMetaData(WidgetUtil.decode(ContentAttributeBean.RESOURCE_BUNDLE));
        if (key != null && bundle != null && key.getLiteral() != null && UIBeanInfo.fixRBpath(bundle.getLiteral()) != null) {
            String rb = UIBeanInfo.fixRBpath(bundle.getLiteral());
            int check = UIBeanInfo.validateAltTitleKey(key.getLiteral(), rb);
            if (check == UIBeanInfo.ATV_INVALID_RB) {
%><p><%= WebUtil.encode(MessageFormat.format(texts.getString("ruledisplay.bundle.invalid"), new Object[] { rb })) %></p><%
            } else if (check == UIBeanInfo.ATV_INVALID_KEY) {
%><p><%= WebUtil.encode(MessageFormat.format(texts.getString("ruledisplay.key.invalid"), new Object[] { key.getLiteral(), rb })) %></p><%
            }
        }

        // the fields of the attributes that the descriptor has and the UI shows
        List fields = new ArrayList();
        if (UIBeanInfo.isIconUrlOnUI) fields.add(md.getMetaData(WidgetUtil.decode(ContentAttributeBean.ICON_URL_NAME)));
        if (UIBeanInfo.isIconUrlPdaOnUI) fields.add(md.getMetaData(WidgetUtil.decode(ContentAttributeBean.ICON_URL_PDA_NAME)));
        if (UIBeanInfo.isIconUrlIconOnUI) fields.add(md.getMetaData(WidgetUtil.decode(ContentAttributeBean.ICON_URL_ICON_NAME)));
        if (UIBeanInfo.isAltTitleOnUI && md.getMetaData(WidgetUtil.decode(ContentAttributeBean.ALT_TITLE)) != null) {
            for (Iterator it = md.getAllAttributeNames(WidgetUtil.decode(ContentAttributeBean.ALT_TITLE)).iterator(); it.hasNext();) {
                fields.add(md.getMetaData((String) it.next()));
            }
        }
        if (UIBeanInfo.isAltTitleKeyOnUI) fields.add(key);
        if (UIBeanInfo.isResourceBundleOnUI) fields.add(bundle);
        if (UIBeanInfo.isRenderModeOnUI) fields.add(md.getMetaData(WidgetUtil.decode(ContentAttributeBean.RENDER_MODE)));
        if (md.getMetaData("ea.attr.hidePageControls") != null) {
            for (Iterator it = md.getAllAttributeNames("ea.attr.hidePageControls").iterator(); it.hasNext();) {
                fields.add(md.getMetaData((String) it.next()));
            }
        }
        fields.removeAll(Collections.singleton(null));

        String[] iconResources = { ContentAttributeBean.ICON_RESOURCE_NAME, ContentAttributeBean.ICON_RESOURCE_PDA_NAME, ContentAttributeBean.ICON_RESOURCE_ICON_NAME };
        boolean[] iconResourcesOnUI = { UIBeanInfo.isIconResourceOnUI, UIBeanInfo.isIconResourcePdaOnUI, UIBeanInfo.isIconResourceIconOnUI };
        MetaData deviceClass = md.getMetaData(WidgetUtil.decode(ContentAttributeBean.DEVICE_CLASS));
%>
<widget:widgetFoundation name="<%= form %>">
<%
        for (int i = 0; i < iconResources.length; i++) {
            MetaData resource = md.getMetaData(WidgetUtil.decode(iconResources[i]));
            if (UIBeanInfo.isVolantisInstalled && iconResourcesOnUI[i] && resource != null && UIBeanInfo.showIconResource(bean, iconResources[i])) {
%><%= UIBeanInfo.iconResourceTitlePrefix.get() %><label for="<%= iconResources[i] %>"><%= WebUtil.encode(UIBeanInfo.getFriendlyName(resource, locale)) %></label><%= UIBeanInfo.iconResourceTitleAppend.get() %><br>
<select name="<%= iconResources[i] %>" id="<%= iconResources[i] %>"><%= UIBeanInfo.printIconResourceOptions(bean, iconResources[i], portletRequest) %></select><br><br>
<%
            }
        }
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
%>
</widget:widgetFoundation>
<h4><%= texts.getString("ruledisplay.rules") %></h4>
<%
        String summary = bean.getRulesSummary(portletRequest);
        if (summary.length() == 0) {
%><p><%= texts.getString("ruledisplay.rules.none") %></p>
<%      } else { %><p><%= texts.getString(bean.hasModelSpecificProperties() ? "ruledisplay.rules.models" : "ruledisplay.rules.general") %></p>
<%= summary %>
<%      } %>
<p><a href="<%= PropertiesContextInfo.getRuledisplayEditButtonUrl(portletResponse) %>"><%= texts.getString("button.editrules") %></a>
<% if (UIBeanInfo.isCustomAttrOnUI) { %> | <a href="<%= PropertiesContextInfo.getEditCustomAttrButtonUrl(portletResponse) %>"><%= texts.getString("button.customattr") %></a><% } %>
<% if (UIBeanInfo.isNavTitleOnUI) { %> | <a href="<%= PropertiesContextInfo.getUrlForAction(portletResponse, PropertiesContextInfo.ACTION_NAV_TITLE_EDIT) %>"><%= texts.getString("button.navtitle") %></a><% } %>
</p>
<p><a href="<%= PropertiesContextInfo.getRuledisplayOKButtonUrl(portletResponse) %>"><%= texts.getString("button.ok") %></a>
| <a href="<%= PropertiesContextInfo.getRuledisplayResetButtonUrl(portletResponse, WebUtil.encodeJSQuotes(texts.getString("ruledisplay.reset.confirm"))) %>"><%= texts.getString("button.reset") %></a>
| <a href="<%= PropertiesContextInfo.getRuledisplayCancelButtonUrl(portletResponse) %>"><%= texts.getString("button.cancel") %></a></p>
<%  } else { %>
<p><a href="<%= PropertiesContextInfo.getRuledisplayCancelButtonUrl(portletResponse) %>"><%= texts.getString("button.cancel") %></a></p>
<%  } %>
