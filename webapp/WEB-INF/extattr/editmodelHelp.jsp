<%-- Help for the Properties portlet's device models page (editmodel.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<h3>Device models</h3>
<p>Pick a model and click <b>Add</b> to add it to the list of models that show the node; select a model
in the list and click <b>Remove</b> to take it out. <b>Done</b> keeps the list and goes back to the properties;
<b>Cancel</b> goes back to the device requirements without keeping it.</p>
