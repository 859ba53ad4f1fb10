<%-- Help for the Properties portlet's navigation titles page (editnavtitle.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<h3>Navigation titles</h3>
<p>Set the title that navigation shows for the node, as a default and per language. An empty field
leaves the usual title. <b>Done</b> keeps the titles and goes back to the properties; <b>Cancel</b> goes back without
keeping them.</p>
