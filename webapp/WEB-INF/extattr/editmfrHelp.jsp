<%-- Help for the Properties portlet's device properties page (editmfr.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<h3>Device properties</h3>
<p>Set the manufacturer, the device class and the capabilities that a device needs to show the node.
A capability set to Not set does not matter. <b>Done</b> keeps the rules and goes back to the properties, <b>Back</b>
keeps them and goes back to the device requirements, <b>Cancel</b> drops the changes, <b>Edit custom rules</b> opens
the custom rules.</p>
