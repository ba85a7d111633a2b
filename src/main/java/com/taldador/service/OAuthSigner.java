/*
 * Contract for computing a signature string over a request's parameters with an application
 * secret.
 */
package com.taldador.service;

import com.taldador.model.OAuthRequest;

public interface OAuthSigner {
	
	String sign(OAuthRequest request, String appSecret);

}
