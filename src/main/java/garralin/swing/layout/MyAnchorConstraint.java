package garralin.swing.layout;

import com.cloudgarden.layout.AnchorConstraint;

/**
 * An AnchorConstraint whose four edges are all relative, in thousandths of the parent's size, as
 * AnchorLayoutUtil computes them; the edges can be changed after it is made.
 */
public class MyAnchorConstraint extends AnchorConstraint {

	public MyAnchorConstraint(int top, int right, int bottom, int left) {
		super(top, right, bottom, left, ANCHOR_REL, ANCHOR_REL, ANCHOR_REL, ANCHOR_REL);
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public void setLeft(int left) {
		this.left = left;
	}
}
