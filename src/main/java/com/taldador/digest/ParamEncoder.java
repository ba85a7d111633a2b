package com.taldador.digest;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ParamEncoder {

	/** URL-encodes a parameter name as UTF-8. */
	public static String encode(String name) {
		// Spaces become "+", not "%20"; e.g. "x y" gives "x+y".
		return URLEncoder.encode(name, StandardCharsets.UTF_8);
	}
}
