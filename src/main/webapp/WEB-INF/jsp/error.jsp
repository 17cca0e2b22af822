<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="org.apache.struts.action.ActionMessages,org.apache.struts.util.MessageResources" %>
<%-- MyExceptionHandler's page: the message it left under "error.exception" --%>
<h1>error</h1>
<% ActionMessages messages = (ActionMessages) request.getAttribute("error.exception");
   MessageResources resources = (MessageResources) application.getAttribute("org.apache.struts.action.MESSAGE"); %>
<p id="error"><%= messages == null ? "" : resources.getMessage("error.exception") %></p>
<%@ include file="back.jspf" %>
