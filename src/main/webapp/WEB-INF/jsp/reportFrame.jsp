<%@ include file="common.jspf" %>
<h1>reportFrame</h1>
