<%@ include file="common.jspf" %>
<h1>admin_report</h1>
<% String listKey = "list.reports"; String[] listColumns = { "report_id", "report_name", "biz_id" }; %>
<%@ include file="list.jspf" %>
