<%@ include file="common.jspf" %>
<h1>logout</h1>
<%@ include file="back.jspf" %>
