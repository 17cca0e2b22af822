<%@ include file="common.jspf" %>
<h1>change_passwd</h1>
<form action="UserPassWDChange.do" method="post"><input type="hidden" name="command" value="change_passwd">Old password <input name="password_old" type="password"> New password <input name="password_new" type="password"> <input type="submit" value="Change"></form>
