<%@ include file="common.jspf" %>
<h1>adminLeft</h1>
<p><a href="AdminBranch.do" target="content">Branches</a></p>
<p><a href="AdminReport.do" target="content">Reports</a></p>
<p><a href="Login.do?command=logout" target="_top">Logout</a></p>
