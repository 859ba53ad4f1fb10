<%-- Sends the browser to the URL in the parameter mwp.redirect.url. --%><% response.sendRedirect(request.getParameter("mwp.redirect.url")); %>
