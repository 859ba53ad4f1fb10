<%-- Help for the Properties portlet's main page (ruledisplay.jsp). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<h3>Extended properties</h3>
<p>This page shows the extended properties of the page, label, URL or portlet that you chose in Manage Pages:
its icons, alternate titles, render mode and device class, and the device rules that decide which devices show it.</p>
<ul>
<li><b>Edit device rules</b> keeps your entries and lets you choose certain device models or certain device properties.</li>
<li><b>Edit custom properties</b> and <b>Edit navigation titles</b> open the further properties of the node.</li>
<li><b>OK</b> saves all changes; <b>Reset</b> removes all extended properties and rules (saved with the next OK);
<b>Cancel</b> leaves the dialog without saving.</li>
</ul>
<p>Fields marked with * need a value.</p>
