<%@ include file="common.jspf" %>
<h1>adminFrame</h1>
