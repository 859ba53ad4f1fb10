<%-- Help for the Properties portlet's configure page (config.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<h3>Properties portlet settings</h3>
<p><b>Reload</b> reads the attribute descriptor again and rebuilds the fields of the pages and the
properties of the node being edited. <b>Done</b> and <b>Cancel</b> leave the settings.</p>
