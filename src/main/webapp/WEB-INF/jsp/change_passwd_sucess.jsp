<%@ include file="common.jspf" %>
<h1>change_passwd_sucess</h1>
<%@ include file="menu.jspf" %>
<%@ include file="back.jspf" %>
