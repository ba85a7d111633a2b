/*
 * Turns a parameter list into a signed POST request and sends it over HttpURLConnection.
 * buildRequest appends the api, key, v and timestamp pairs after the caller's own pairs, signs
 * them with ParamSigner, and appends the sign pair last. sendRequest writes those same pairs,
 * form-encoded by buildQuery, as the request body and returns the response body. buildUrl reuses
 * buildQuery to put the pairs in a URL instead.
 */
package com.taldador.service.impl;

import com.taldador.exception.OAuthException;
import com.taldador.model.OAuthConstants;
import com.taldador.model.OAuthPair;
import com.taldador.model.OAuthRequest;
import com.taldador.service.OAuthRequester;
import com.taldador.service.OAuthSigner;

import com.taldador.digest.ParamEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpOAuthRequester implements OAuthRequester{
	
	@Override
	public String buildUrl(OAuthRequest request) throws OAuthException{
		StringBuilder query=buildQuery(request);
		return request.getUrl()+"?"+query.toString();
	}

	@Override
	public OAuthRequest buildRequest(String url, String apiMethod, List<OAuthPair> params,
			String appKey, String appSecret, String version) throws OAuthException{
		
		// Unix time in whole seconds; for example, 1000500 ms becomes "1000".
		String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
		
		OAuthRequest paramsBo = new OAuthRequest(OAuthConstants.HTTP_METHOD_POST, url, params);
		paramsBo.addParameter(new OAuthPair(OAuthConstants.PARAM_API, apiMethod));
		paramsBo.addParameter(new OAuthPair(OAuthConstants.PARAM_KEY, appKey));
		paramsBo.addParameter(new OAuthPair(OAuthConstants.PARAM_VERSION, version));
		paramsBo.addParameter(new OAuthPair(OAuthConstants.PARAM_TIMESTAMP, timestamp));
		
		// Signing must come after the four fixed pairs are added and before sign itself is added,
		// because the signature covers the pairs present at that moment.
		OAuthSigner signService = new ParamSigner();
		String sign = signService.sign(paramsBo, appSecret);
		
		paramsBo.addParameter(new OAuthPair(OAuthConstants.PARAM_SIGN, sign));
		return paramsBo;
	}

	@Override
	public String sendRequest(OAuthRequest request, int timeoutInMilliSeconds) throws OAuthException{
		URL url;
		try {
			url = new URL(request.getUrl());
		} catch (MalformedURLException e) {
			throw new OAuthException(e);
		}
		HttpURLConnection conn=null;
		OutputStream out=null;
		InputStream in=null;
		try{
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(request.getMethod());
			
			conn.setConnectTimeout(timeoutInMilliSeconds);
			conn.setReadTimeout(timeoutInMilliSeconds);
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			
			// A 3xx response is read as it is, not followed to its target.
			conn.setInstanceFollowRedirects(false);
			
			StringBuilder queryString = buildQuery(request);			
			
			// The encoded query goes in the POST body, not in the URL.
			out = conn.getOutputStream();
			out.write(queryString.toString().getBytes(OAuthConstants.CHARSET_UTF8));
			out.flush();
			
			in = conn.getInputStream();
			ByteArrayOutputStream byteArrayBuff = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len = 0;
			// Reads the body in 1024-byte chunks until end of stream, then decodes it as UTF-8 in
			// one step, so a multi-byte character split across two chunks stays intact.
			while ((len = in.read(buff, 0, buff.length)) != -1) {
				byteArrayBuff.write(buff, 0, len);
			}
			return new String(byteArrayBuff.toByteArray(), OAuthConstants.CHARSET_UTF8);
		} catch (Exception e){
			throw new OAuthException(e);
		} finally {
			// Runs whether the call succeeded or failed. Errors from close are ignored, so they
			// cannot replace the returned body or the thrown exception.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if(conn!=null){
				conn.disconnect();
			}
		}
	}

	private StringBuilder buildQuery(OAuthRequest request) throws OAuthException {
		StringBuilder query = new StringBuilder();
		for(OAuthPair param : request.getParameters()){
			if(query.length()>0){
				query.append("&");
			}
			// Keys go through ParamEncoder, while values use URLEncoder's form encoding, where "a
			// b" becomes "a+b" and "&" becomes "%26".
			query.append(ParamEncoder.encode(param.getKey())).append("=");
			try {
				query.append(URLEncoder.encode(param.getValue(), OAuthConstants.CHARSET_UTF8));
			} catch (UnsupportedEncodingException e) {
				throw new OAuthException(e);
			} catch (Exception e){
				throw new OAuthException(e);
			}
		}
		return query;
	}

}
