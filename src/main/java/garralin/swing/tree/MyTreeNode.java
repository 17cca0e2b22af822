package garralin.swing.tree;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Node whose user object is its display name, with a separate id. Its add methods go through the
 * owning MyTree so the id map stays current.
 */
public class MyTreeNode extends DefaultMutableTreeNode{
	private String id;
	private MyTree tree;
	public MyTreeNode(String name, MyTree tree){
		this(name,name,tree);
	}
	public MyTreeNode(String id,String name, MyTree tree){
		super(name);
		this.id=id;
		this.tree=tree;
	}
	
	public String getNodeId(){
		return this.id;
	}
	
	public void setNodeName(String name){
		this.setUserObject(name);
	}
	
	public String getNodeName(){
		return this.getUserObject().toString();
	}
	
	/**
	 * @return the tree that self belong
	 */
	public MyTree getTree(){
		return this.tree;
	}
	
	/**
	 * @return the ids from the root to this node, separated by backslashes
	 */
	public String getIdPath(){
		// E.g. root "r", child "a", grandchild "b" gives r\a\b. A node without a parent returns
		// only its own id.
		MyTreeNode parentNode = (MyTreeNode)this.getParent();
		if(parentNode!=null){
			return parentNode.getIdPath()+"\\"+this.id;
		}
		return this.id;
	}
	/**
	 * Same join as getIdPath but with names, which need not be unique.
	 */
	public String getNamePath(){
		MyTreeNode parentNode = (MyTreeNode)this.getParent();
		if(parentNode!=null){
			return parentNode.getNamePath()+"\\"+this.getNodeName();
		}
		return this.getNodeName();
	}
	
	/**
	 * set expand/collapse
	 * @param isExpand
	 */
	public void setExpand(boolean isExpand){
		if(isExpand){
			this.tree.expandPath(new TreePath(this.getPath()));
		}else{
			this.tree.collapsePath(new TreePath(this.getPath()));
		}
	}

	/**
	 * to-the-node's-path
	 */
	public void scrollPathToVisible(){
		this.tree.scrollPathToVisible(new TreePath(this.getPath()));
	}
	/**
	 * set selected (single-select)
	 */
	public void setSelected(){
		this.tree.setSelectionPath(new TreePath(this.getPath()));
	}
	/**
	 * @param childNodeName
	 * @return the added child node
	 * @throws Exception : node's id duplicate
	 */
	public MyTreeNode addChildNode(String childNodeName) throws Exception{
		return this.tree.addChildNode(this,childNodeName);
	}
	/**
	 * @param childNodeId
	 * @param childNodeName
	 * @return the added child node
	 * @throws Exception : node's id duplicate
	 */
	public MyTreeNode addChildNode(String childNodeId,String childNodeName) throws Exception{
		return this.tree.addChildNode(this,childNodeId,childNodeName);
	}
	/**
	 * add child-node at end
	 * @param childNode
	 * @return the added child node
	 * @throws Exception : node's id duplicate
	 */
	public MyTreeNode addChildNode(MyTreeNode childNode) throws Exception{
		// Adds at the end of the children; throws if a sibling already has the same id.
		return this.tree.addChildNode(this,childNode);
	}

	/**
	 * get children-nodes
	 */
	public MyTreeNode[] getChildNodes(){
		ArrayList list = new ArrayList();
		for(int i=0;i<this.getChildCount();i++){
			list.add(this.getChildAt(i));
		}
		return (MyTreeNode[])list.toArray(new MyTreeNode[list.size()]);
	}
	
}
