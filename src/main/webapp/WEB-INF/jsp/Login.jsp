<%@ include file="common.jspf" %>
<h1>Login</h1>
<form action="Login.do" method="post">User <input name="user"> Password <input name="pass" type="password"> <input type="submit" value="Login"></form>
<h2>Manager</h2>
<form action="Manager.do" method="post"><input type="hidden" name="command" value="manager_login">User <input name="uid"> Password <input name="password" type="password"> <input type="submit" value="Login"></form>
