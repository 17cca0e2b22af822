<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>reportFrame</title></head>
<frameset rows="*"><frame name="content" src="AdminReport.do"></frameset>
</html>
