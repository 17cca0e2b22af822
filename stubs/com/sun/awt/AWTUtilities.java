// Stand-in for the old JDK-internal com.sun.awt.AWTUtilities (not on JDK 9+): the two calls DrawUtil makes, on java.awt.Window.
package com.sun.awt;

import java.awt.Shape;
import java.awt.Window;

public class AWTUtilities {

	public static void setWindowOpacity(Window window, float opacity) {
		window.setOpacity(opacity);
	}

	public static void setWindowShape(Window window, Shape shape) {
		window.setShape(shape);
	}
}
