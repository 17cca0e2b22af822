// Stand-in for Jacob (Windows COM bridge; no Windows COM/WMI host here): a value passed to or returned by a call.
package com.jacob.com;

public class Variant {
	private Object value;

	public Variant(Object value) {
		this.value = value;
	}

	public Dispatch toDispatch() {
		if (value instanceof Dispatch) {
			return (Dispatch) value;
		}
		throw new ComFailException(0x80020005, "Variant is not a Dispatch: " + value);
	}

	public String toString() {
		return String.valueOf(value);
	}
}
