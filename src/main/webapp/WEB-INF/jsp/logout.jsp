<%@ include file="common.jspf" %>
<h1>logout</h1>
