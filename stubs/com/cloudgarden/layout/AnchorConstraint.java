// Stand-in for the CloudGarden anchor layout's AnchorConstraint (not served here): the four edges of a child, each relative to the parent.
package com.cloudgarden.layout;

public class AnchorConstraint {
	/** The edge lies at a per mille (1/1000) of the parent's size. */
	public static final int ANCHOR_REL = 1;

	public int top;
	public int right;
	public int bottom;
	public int left;

	public AnchorConstraint(int top, int right, int bottom, int left, int topType, int rightType, int bottomType, int leftType) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}
}
