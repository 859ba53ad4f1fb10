<%-- Help for the Properties portlet's status page (statusPage.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<h3>Properties saved</h3>
<p>The extended properties were saved. <b>Done</b> ends the dialog.</p>
