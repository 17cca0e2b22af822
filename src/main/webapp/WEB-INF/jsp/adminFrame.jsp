<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><head><title>adminFrame</title></head>
<frameset cols="200,*"><frame name="menu" src="adminLeft.do"><frame name="content" src="AdminBranch.do"></frameset>
</html>
