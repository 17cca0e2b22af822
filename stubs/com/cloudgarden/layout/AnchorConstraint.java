// Stand-in for the CloudGarden anchor layout's AnchorConstraint (not served here): the four edges of a child and how each is anchored.
package com.cloudgarden.layout;

public class AnchorConstraint {
	/** The edge lies at a per mille (1/1000) of the parent's size. */
	public static final int ANCHOR_REL = 1;
	/** The edge lies this many pixels in from the parent's same edge. */
	public static final int ANCHOR_ABS = 2;
	/** The edge follows from the child's preferred size. */
	public static final int ANCHOR_NONE = 0;

	public int top;
	public int right;
	public int bottom;
	public int left;
	public int topType;
	public int rightType;
	public int bottomType;
	public int leftType;

	public AnchorConstraint(int top, int right, int bottom, int left, int topType, int rightType, int bottomType, int leftType) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		this.topType = topType;
		this.rightType = rightType;
		this.bottomType = bottomType;
		this.leftType = leftType;
	}
}
