// Stand-in for Jacob (Windows COM bridge; no Windows COM/WMI host here): the failure of a COM call.
package com.jacob.com;

public class ComFailException extends RuntimeException {
	private int hResult;

	public ComFailException(int hResult, String message) {
		super(message);
		this.hResult = hResult;
	}

	public int getHResult() {
		return hResult;
	}
}
