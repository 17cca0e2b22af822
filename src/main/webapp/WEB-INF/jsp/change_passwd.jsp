<%@ include file="common.jspf" %>
<h1>change_passwd</h1>
