<%@ include file="common.jspf" %>
<h1>testTXT</h1>
