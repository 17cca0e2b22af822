/*
 * Tree model rooted at a DefaultMutableTreeNode, adding nothing to DefaultTreeModel.
 */
package garralin.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MyTreeModel extends DefaultTreeModel{
	public MyTreeModel(DefaultMutableTreeNode rootNode) {
		super(rootNode);
	}
}
