// Stand-in for the CloudGarden anchor layout (not served here): places each child by its AnchorConstraint's four edges.
package com.cloudgarden.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class AnchorLayout implements LayoutManager2 {
	private final Map constraints = new HashMap();

	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof AnchorConstraint) {
			constraints.put(comp, constraint);
		}
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int height = parent.getHeight() - in.top - in.bottom;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			AnchorConstraint ac = (AnchorConstraint) constraints.get(c);
			if (ac == null) {
				continue;
			}
			Dimension pref = c.getPreferredSize();
			int[] x = place(ac.left, ac.leftType, ac.right, ac.rightType, width, pref.width);
			int[] y = place(ac.top, ac.topType, ac.bottom, ac.bottomType, height, pref.height);
			c.setBounds(in.left + x[0], in.top + y[0], x[1] - x[0], y[1] - y[0]);
		}
	}

	/** { start, end } of one axis from the near and far edges. */
	private static int[] place(int near, int nearType, int far, int farType, int size, int preferred) {
		int start = edge(near, nearType, size, false);
		int end = edge(far, farType, size, true);
		if (nearType == AnchorConstraint.ANCHOR_NONE && farType == AnchorConstraint.ANCHOR_NONE) {
			start = 0;
			end = preferred;
		} else if (nearType == AnchorConstraint.ANCHOR_NONE) {
			start = end - preferred;
		} else if (farType == AnchorConstraint.ANCHOR_NONE) {
			end = start + preferred;
		}
		return new int[] { start, Math.max(start, end) };
	}

	private static int edge(int value, int type, int size, boolean far) {
		if (type == AnchorConstraint.ANCHOR_REL) {
			return (int) Math.round(value * (double) size / 1000);
		}
		return far ? size - value : value;
	}

	public Dimension preferredLayoutSize(Container parent) {
		return parent.getSize();
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	public void invalidateLayout(Container parent) {
	}
}
