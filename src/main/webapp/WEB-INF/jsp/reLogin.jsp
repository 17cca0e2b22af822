<%@ include file="common.jspf" %>
<h1>reLogin</h1>
<%@ include file="back.jspf" %>
