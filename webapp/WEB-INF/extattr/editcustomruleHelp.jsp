<%-- Help for the Properties portlet's custom rules page (editcustomrule.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<h3>Custom rules</h3>
<p>Set the rules that the attribute descriptor defines beyond the standard ones. <b>Done</b> keeps them
and goes back to the properties, <b>Back</b> keeps them and goes back to the device properties, <b>Cancel</b> drops
the changes made since the custom rules were opened.</p>
