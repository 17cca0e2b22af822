<%@ include file="common.jspf" %>
<h1>Login</h1>
<form action="Login.do" method="post"><input name="user"><input name="pass" type="password"><input type="submit"></form>
