// Stand-in for Jacob (Windows COM bridge; no Windows COM/WMI host here): there is no COM apartment to release.
package com.jacob.com;

public class ComThread {
	public static void Release() {
	}
}
