<%@ include file="common.jspf" %>
<h1>admin_branch</h1>
<% String listAction = "AdminBranch.do"; String listKey = "list.branches"; String[] listColumns = { "branch_id", "branch_name", "branch_attr", "parent" }; %>
<%@ include file="list.jspf" %>
<%@ include file="menu.jspf" %>
