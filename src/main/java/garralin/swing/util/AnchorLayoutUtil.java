/*
 * Converts a child's position and size into an anchor constraint whose edges are thousandths of
 * the parent's size, passed in top, right, bottom, left order. Right and bottom reuse the left and
 * top conversions on x+width and y+height, so all four values are distances from the parent's left
 * or top edge.
 */
package garralin.swing.util;

import com.cloudgarden.layout.AnchorConstraint;

import garralin.swing.layout.MyAnchorConstraint;
import garralin.util.BigDecimalUtil;

/**
 * สร้าง AnchorConstraint จากตำแหน่ง/ขนาด เทียบกับขนาด parent (หน่วยต่อ 1000)
 */
public class AnchorLayoutUtil {

	public static AnchorConstraint createAnchorConstraint(double x, double y, double width, double height, double parent_width, double parent_height) {
		return new MyAnchorConstraint(
				getTop(y, parent_height),
				getRight(x, width, parent_width), getBottom(y, height, parent_height),
				getLeft(x, parent_width));
	}

	public static int getTop(double y, double parent_height) {
		// Example: y=50 in a parent 200 high gives 50*1000/200 = 250.
		return (int) BigDecimalUtil.div(BigDecimalUtil.mul(y, 1000), parent_height, 0);
	}

	public static int getRight(double x, double width, double parent_width) {
		return getLeft(BigDecimalUtil.add(x, width), parent_width);
	}

	public static int getBottom(double y, double height, double parent_height) {
		return getTop(BigDecimalUtil.add(y, height), parent_height);
	}

	public static int getLeft(double x, double parent_width) {
		return (int) BigDecimalUtil.div(BigDecimalUtil.mul(x, 1000), parent_width, 0);
	}
}
