<%-- The preload notice "leaving": shown before a site outside the portal. --%><%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="com.ibm.mwp.metadata.MetaData"
%><% MetaData title = ((MetaData) request.getAttribute("mwp.metadata")).getMetaData("ea.attr.preloadNotice.title"); %><p><%= title == null ? "" : title.getLiteral() %>: you are leaving the portal.</p>
