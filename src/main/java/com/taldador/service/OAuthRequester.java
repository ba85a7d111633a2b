package com.taldador.service;

import com.taldador.exception.OAuthException;
import com.taldador.model.OAuthPair;
import com.taldador.model.OAuthRequest;

import java.util.List;

public interface OAuthRequester {

	/**
	 * send the request on url with parameters in request.
	 * @param request request
	 * @param timeoutInMilliSeconds timeout, in millisecond
	 * @return http response body as string 
	 * */
	String sendRequest(OAuthRequest request, int timeoutInMilliSeconds) throws OAuthException;

	/**
	 * build the URL with parameters included.
	 * */
	String buildUrl(OAuthRequest request) throws OAuthException;

	/**
	 * Builds a signed POST request. params may be null. The sign pair is computed over all other
	 * pairs and appended last.
	 */
	OAuthRequest buildRequest(String url, String apiMethod, List<OAuthPair> params,
			String appKey, String appSecret, String version) throws OAuthException;

}
