<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<style>
body { margin: 8px; font-size: 13px; color: rgb(51,51,51); }
table { border-collapse: collapse; word-break: break-all; }
th { padding: 5px; border: 1px solid rgb(205,205,205); background: rgb(242,242,242); font-weight: normal; }
</style>
</head>
<body>
<table>
<tr><th>节点</th><th>处理人</th><th>意见</th><th>接收人</th></tr>
{{content}}
</table>
</body>
</html>
