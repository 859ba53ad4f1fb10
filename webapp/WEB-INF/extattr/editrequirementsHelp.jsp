<%-- Help for the Properties portlet's device requirements page (editrequirements.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<h3>Device requirements</h3>
<p>Choose which devices show the node: devices with certain properties (manufacturer, device class,
capabilities) or certain device models. <b>Next</b> opens the page for your choice; choosing models removes the
rules for device properties, choosing properties removes the chosen models. <b>Cancel</b> goes back without a change.</p>
