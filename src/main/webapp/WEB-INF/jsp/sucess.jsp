<%@ include file="common.jspf" %>
<h1>sucess</h1>
<%@ include file="menu.jspf" %>
