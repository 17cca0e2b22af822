<%@ include file="common.jspf" %>
<h1>admin_report</h1>
<% String listAction = "AdminReport.do"; String listKey = "list.reports"; String[] listColumns = { "report_id", "report_name", "biz_id" }; %>
<%@ include file="list.jspf" %>
<%@ include file="menu.jspf" %>
