<%-- Help for the Properties portlet's custom properties page (editcustomattr.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<h3>Custom properties</h3>
<p>Set the properties that the attribute descriptor defines beyond the standard ones. <b>Done</b> keeps
them and goes back to the properties; <b>Cancel</b> goes back without keeping them.</p>
