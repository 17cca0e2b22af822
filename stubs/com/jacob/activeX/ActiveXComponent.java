// Stand-in for Jacob (Windows COM bridge; no Windows COM/WMI host here): only the WMI locator can be created.
package com.jacob.activeX;

import com.jacob.com.ComFailException;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class ActiveXComponent extends Dispatch {

	public ActiveXComponent(String programId) {
		super("locator");
		if (!"WbemScripting.SWbemLocator".equals(programId)) {
			throw new ComFailException(0x800401F3, "Can't get object clsid from progid: " + programId);
		}
	}

	public Variant invoke(String name, Variant[] args) {
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = args[i].toString();
		}
		return Dispatch.call(this, name, values);
	}
}
