/*
 * Shared names for the request parameters that the requester and signer add, plus the charset,
 * HTTP method and status values used when sending.
 */
package com.taldador.model;

public class OAuthConstants {
	public static final String PARAM_KEY = "key";
	public static final String PARAM_API = "api";
	public static final String PARAM_TOKEN = "token";
	
	public static final String PARAM_SIGN = "sign";
	public static final String PARAM_TIMESTAMP = "timestamp";
	public static final String PARAM_VERSION = "v";
	public static final String CHARSET_UTF8 = "UTF-8";
	public static final int HTTP_OK = 200;
	public static final String FLAG_ENABLED = "1";
	public static final String HTTP_METHOD_POST = "POST";
}
