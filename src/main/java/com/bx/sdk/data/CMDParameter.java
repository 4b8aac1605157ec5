package com.bx.sdk.data;

import java.util.HashMap;
import java.util.Map;

/** One request to the pay server: its cmdType and the rest of its fields. */
public class CMDParameter {
	private final Map<String, String> map = new HashMap<String, String>();

	public Map<String, String> getMap() {
		return map;
	}
}
