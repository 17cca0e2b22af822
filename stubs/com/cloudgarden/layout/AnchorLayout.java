// Stand-in for the CloudGarden anchor layout (not served here): places each child by its AnchorConstraint's four relative edges.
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
			int left = edge(ac.left, width);
			int top = edge(ac.top, height);
			c.setBounds(in.left + left, in.top + top, Math.max(0, edge(ac.right, width) - left), Math.max(0, edge(ac.bottom, height) - top));
		}
	}

	/** An edge at a per mille (1/1000) of the parent's size. */
	private static int edge(int value, int size) {
		return (int) Math.round(value * (double) size / 1000);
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
