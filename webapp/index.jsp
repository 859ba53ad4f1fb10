<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Mobile portal extension</title></head>
<body>
<h1>Mobile portal extension</h1>
<p>A request with the parameter <code>mwp.redirect.url</code> is redirected to that URL (on this server or a host of <code>mwp.redirect.hosts</code>), or forwarded
within this application when the URL starts with a slash.</p>
</body>
</html>
