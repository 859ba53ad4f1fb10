<%--
  The preload notice page: the notice of the node (/preload/<name>/xdime/default.jsp) with the
  buttons to go on to the target or back, and "do not prompt" where the notice allows it.
--%><%@ page contentType="text/xml; charset=UTF-8" pageEncoding="UTF-8" import="com.ibm.mwp.metadata.MetaData"
%><%@ taglib uri="http://www.ibm.com/mwp/xdime" prefix="mwp"
%><%
    MetaData notice = (MetaData) request.getAttribute("mwp.metadata");
    MetaData allow = notice.getMetaData("ea.attr.preloadNotice.allowDoNotPrompt");
    String fragment = "/preload/" + notice.getMetaData("ea.attr.preloadNotice.name").getLiteral() + "/xdime/default.jsp";
%><mwp:buttonTemplate displayDoNotPrompt="<%= String.valueOf(allow != null && allow.getBooleanLiteral()) %>"
    key1="CONTINUE" bundle1="nls.xdimeaggregator" url1="<%= (String) request.getAttribute(\"mwp.preload.notice.targetURL\") %>"
    key2="BACK" bundle2="nls.xdimeaggregator" url2="<%= (String) request.getAttribute(\"mwp.preload.notice.backURL\") %>"
><jsp:include page="<%= fragment %>"/></mwp:buttonTemplate>
