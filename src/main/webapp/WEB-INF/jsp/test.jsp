<%@ include file="common.jspf" %>
<h1>test</h1>
<%@ include file="menu.jspf" %>
