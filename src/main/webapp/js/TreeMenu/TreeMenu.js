// Opens and closes a node of the tree that garralin.web.framework.js.CreateTreeMenu writes: shows or
// hides the node's child area (ID '<id>Child') and swaps its plus/minus and folder images.
// kind is 'top' for the root, 'last' for the last node of a level, and left out for the others.
function FolderExpand(id, kind) {
	var child = document.getElementById(id + "Child");
	var open = window.getComputedStyle(child).display == "none";
	child.style.display = open ? "block" : "none";
	var tree = document.images[id + "Tree"];
	if (kind == "top") {
		tree.src = "js/TreeMenu/" + (open ? "topopen" : "topclose") + ".gif";
		return;
	}
	tree.src = "js/TreeMenu/" + (kind == "last" ? "L" : "T") + (open ? "minus" : "plus") + ".gif";
	document.images[id + "Folder"].src = "js/TreeMenu/" + (open ? "folderopen" : "foldericon") + ".gif";
}
