<%@ include file="common.jspf" %>
<h1>adminLeft</h1>
