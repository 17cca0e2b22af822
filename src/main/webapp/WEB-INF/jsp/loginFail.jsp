<%@ include file="common.jspf" %>
<h1>loginFail</h1>
<%@ include file="back.jspf" %>
