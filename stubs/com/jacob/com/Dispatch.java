// Stand-in for Jacob (Windows COM bridge; no Windows COM/WMI host here). It plays the WMI objects the project
// calls: a locator whose ConnectServer reaches this machine only, a service whose ExecQuery answers
// "SELECT <properties> FROM Win32_Process" over this machine's processes (Name, ProcessId, read from /proc),
// and the object set (COUNT, items). Any other call fails with ComFailException.
package com.jacob.com;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dispatch {
	private static final Pattern SELECT = Pattern.compile("(?i)\\s*SELECT\\s+(.+?)\\s+FROM\\s+Win32_Process\\s*");

	/** "locator", "services", "set" or "item" */
	private String kind;
	private List items;
	private Map properties;

	protected Dispatch(String kind) {
		this.kind = kind;
	}

	List items() {
		if (!"set".equals(kind)) {
			throw new ComFailException(0x80020006, "not an object set");
		}
		return items;
	}

	public static Variant call(Dispatch dispatch, String name, Object[] args) {
		if ("locator".equals(dispatch.kind) && "ConnectServer".equals(name)) {
			String host = args.length > 0 ? String.valueOf(args[0]) : "";
			if (!(host.equals(".") || host.equals("") || host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1"))) {
				throw new ComFailException(0x800706BA, "The RPC server is unavailable: " + host);
			}
			return new Variant(new Dispatch("services"));
		}
		if ("services".equals(dispatch.kind) && "ExecQuery".equals(name)) {
			return new Variant(execQuery(String.valueOf(args[0])));
		}
		throw new ComFailException(0x80020006, "Unknown name: " + name);
	}

	public static Variant get(Dispatch dispatch, String name) {
		if ("set".equals(dispatch.kind) && "COUNT".equalsIgnoreCase(name)) {
			return new Variant(Integer.valueOf(dispatch.items.size()));
		}
		if ("item".equals(dispatch.kind) && dispatch.properties.containsKey(name.toLowerCase(Locale.ROOT))) {
			return new Variant(dispatch.properties.get(name.toLowerCase(Locale.ROOT)));
		}
		throw new ComFailException(0x80020006, "Unknown name: " + name);
	}

	private static Dispatch execQuery(String wql) {
		Matcher m = SELECT.matcher(wql);
		if (!m.matches()) {
			throw new ComFailException(0x80041017, "Invalid query: " + wql);
		}
		List wanted = new ArrayList();
		for (String p : m.group(1).split(",")) {
			String property = p.trim().toLowerCase(Locale.ROOT);
			if (!(property.equals("*") || property.equals("name") || property.equals("processid"))) {
				throw new ComFailException(0x80041017, "Invalid query: " + wql);
			}
			wanted.add(property);
		}
		Dispatch set = new Dispatch("set");
		set.items = new ArrayList();
		File[] entries = new File("/proc").listFiles();
		for (int i = 0; entries != null && i < entries.length; i++) {
			if (!entries[i].getName().matches("\\d+")) {
				continue;
			}
			try {
				String name = new String(Files.readAllBytes(new File(entries[i], "comm").toPath()), StandardCharsets.UTF_8).trim();
				Dispatch item = new Dispatch("item");
				item.properties = new HashMap();
				if (wanted.contains("*") || wanted.contains("name")) {
					item.properties.put("name", name);
				}
				if (wanted.contains("*") || wanted.contains("processid")) {
					item.properties.put("processid", entries[i].getName());
				}
				set.items.add(item);
			} catch (Exception e) {
				// the process ended while it was read
			}
		}
		return set;
	}
}
