<%@ include file="common.jspf" %>
<h1>sucess</h1>
