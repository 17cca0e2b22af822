<%@ include file="common.jspf" %>
<h1>testTXT</h1>
<%@ include file="menu.jspf" %>
