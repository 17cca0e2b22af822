<%@ include file="common.jspf" %>
<h1>test</h1>
