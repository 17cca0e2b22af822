// Stand-in for Jacob (Windows COM bridge; no Windows COM/WMI host here): walks the items of a query's object set.
package com.jacob.com;

import java.util.Iterator;

public class EnumVariant {
	private Iterator items;

	public EnumVariant(Dispatch objectSet) {
		items = objectSet.items().iterator();
	}

	public boolean hasMoreElements() {
		return items.hasNext();
	}

	public Variant nextElement() {
		return new Variant(items.next());
	}
}
