package garralin.swing.tree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Maps each node's id path to its node. Sibling ids must be unique, but equal ids under different
 * parents are allowed.
 */
public class MyTree extends JTree{
	private MyTreeModel treeModel;
	
	private HashMap tree_id_map = new HashMap();
	
	public MyTree(String rootNodeName){
		this(rootNodeName,rootNodeName);
	}
	
	public MyTree(String rootNodeId,String rootNodeName){
		MyTreeNode rootNode = new MyTreeNode(rootNodeId,rootNodeName,this);
		// The root has no parent, so its id path is just its id.
		tree_id_map.put(rootNode.getIdPath(),rootNode);

		this.treeModel = new MyTreeModel(rootNode);
		this.setModel(this.treeModel);

		this.setEditable(true);
		this.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setShowsRootHandles(true);
	}
	
	public void setSelectionMode(int mode){
		this.getSelectionModel().setSelectionMode(mode);
	}

	/**
	 * @return root node
	 */
	public MyTreeNode getRootNode(){
		return (MyTreeNode)this.getModel().getRoot();
	}
	
	/**
	 * @param parentNode
	 * @param childNodeName
	 * @return the added child node
	 * @throws Exception : node's id duplicate
	 */
	public MyTreeNode addChildNode(MyTreeNode parentNode, String childNodeName) throws Exception{
		return this.addChildNode(parentNode, childNodeName, childNodeName);
	}
	/**
	 * @param parentNode
	 * @param childNodeId
	 * @param childNodeName
	 * @return the added child node
	 * @throws Exception : node's id duplicate
	 */
	public MyTreeNode addChildNode(MyTreeNode parentNode, String childNodeId, String childNodeName) throws Exception{
		MyTreeNode childNode = new MyTreeNode(childNodeId,childNodeName,this);
		return addChildNode(parentNode, childNode);
	}
	/**
	 * add child-node at end
	 * @param parentNode
	 * @param childNode
	 * @return the added child node
	 * @throws Exception : node's id duplicate
	 */
	public MyTreeNode addChildNode(MyTreeNode parentNode, MyTreeNode childNode) throws Exception{
		return this.addChildNode(parentNode, childNode,parentNode.getChildCount());
	}

	/**
	 * @param parentNode
	 * @param childNode
	 * @param index insert into index_th child-node
	 * @return the added child node
	 * @throws Exception : node's id duplicate
	 */
	private MyTreeNode addChildNode(MyTreeNode parentNode, MyTreeNode childNode, int index) throws Exception{
		// Inserted before the check because getIdPath walks the parent chain. On a duplicate the
		// node is detached again and the map is left unchanged.
		this.treeModel.insertNodeInto(childNode, parentNode, index);
		if(this.tree_id_map.get(childNode.getIdPath())!=null){
			// only detach the rejected node; its id path still belongs to the existing node
			this.treeModel.removeNodeFromParent(childNode);
			throw new Exception("node's id duplicate");
		}
		this.tree_id_map.put(childNode.getIdPath(),childNode);
		return childNode;
	}
	
	/**
	 * @param old_node node which in tree
	 * @param new_node node which new instance
	 * @throws Exception : node's id duplicate
	 */
	public void updateNode(MyTreeNode old_node, MyTreeNode new_node) throws Exception{
		// The new node goes in at the old node's index and the old one is removed afterwards,
		// which keeps the position. If the new id path is already taken, including by old_node
		// itself, the exception leaves the tree unchanged.
		MyTreeNode parentNode = (MyTreeNode)old_node.getParent();
		this.addChildNode(parentNode, new_node, parentNode.getIndex(old_node));
		removeNode(old_node);
	}
	/**
	 * remove node from tree
	 * @param node
	 */
	public void removeNode(MyTreeNode node){
		// The entries of the node and its descendants are dropped before detaching, while
		// getIdPath can still see the parents.
		for(Enumeration nodes = node.preorderEnumeration(); nodes.hasMoreElements();)
			this.tree_id_map.remove(((MyTreeNode)nodes.nextElement()).getIdPath());
		this.treeModel.removeNodeFromParent(node);
	}
	
	/**
	 * set expand/collapse
	 * @param myTreeNode
	 * @param isExpand
	 */
	public void setExpand(MyTreeNode myTreeNode,boolean isExpand){
		myTreeNode.setExpand(isExpand);
	}

	/**
	 * set expand/collapse-child-node with limit-level
	 * @param myTreeNode
	 * @param isExpand
	 * @param level_id number of levels to apply, counting the node itself (0: nothing, 1: self, 2: self and children, ...)
	 */
	public void setExpandChild(MyTreeNode myTreeNode,boolean isExpand,int level_id){
		// Post-decrement: children get one level less, e.g. 2 applies to the node and its direct
		// children. Children are handled before the node itself.
		if(level_id--<=0)return;
		for(int i=0;i<myTreeNode.getChildCount();i++)
		setExpandChild((MyTreeNode)myTreeNode.getChildAt(i),isExpand,level_id);
		myTreeNode.setExpand(isExpand);
	}

	/**
	 * set expand/collapse-child-node with no-limit-level (all level)
	 * @param myTreeNode
	 * @param isExpand
	 */
	public void setExpandChildAll(MyTreeNode myTreeNode,boolean isExpand){
		for(int i=0;i<myTreeNode.getChildCount();i++)
		setExpandChildAll((MyTreeNode)myTreeNode.getChildAt(i),isExpand);
		myTreeNode.setExpand(isExpand);
	}

	/**
	 * to-the-node's-path
	 * @param node
	 */
	public void scrollPathToVisible(MyTreeNode node){
		this.scrollPathToVisible(new TreePath(node.getPath()));
	}
	/**
	 * set selected
	 * @param node single-select
	 */
	public void setSelectionNode(MyTreeNode node){
		this.setSelectionPath(new TreePath(node.getPath()));
	}
	/**
	 * set selected
	 * @param nodes multi-select
	 */
	public void setSelectionNodes(MyTreeNode[] nodes){
		// Under the single-selection mode set in the constructor, only the first path stays
		// selected.
		ArrayList list = new ArrayList();
		for(int i=0;i<nodes.length;i++){
			list.add(new TreePath(nodes[i].getPath()));
		}
		this.setSelectionPaths((TreePath[])list.toArray(new TreePath[list.size()]));
	}
	/**
	 * get selected-node
	 */
	public MyTreeNode getSelectedNode(){
		// null when nothing is selected.
		return (MyTreeNode)this.getLastSelectedPathComponent();
	}
	/**
	 * get selected-nodes
	 */
	public MyTreeNode[] getSelectedNodes(){
		ArrayList list = new ArrayList();
		TreePath[] paths = this.getSelectionPaths();
		for(int i=0;paths!=null && i<paths.length;i++){
			list.add(paths[i].getLastPathComponent());
		}
		return (MyTreeNode[])list.toArray(new MyTreeNode[list.size()]);
	}
	
	/**
	 * Searches the whole tree depth-first, parent before children. Ids may repeat across parents,
	 * so several nodes can match; no match gives an empty array.
	 */
	public MyTreeNode[] getMyTreeNode(String id){
		ArrayList list = new ArrayList();
		getMyTreeNode(id,this.getRootNode(), list);
		return (MyTreeNode[])list.toArray(new MyTreeNode[list.size()]);
	}
	private void getMyTreeNode(String id,MyTreeNode myTreeNode,ArrayList list){
		if(id.equals(myTreeNode.getNodeId())){
			list.add(myTreeNode);
		}
		for(int i=0;i<myTreeNode.getChildCount();i++){
			getMyTreeNode(id,(MyTreeNode)myTreeNode.getChildAt(i),list);
		}
	}
	
	
}
