package com.taldador.example;

import com.taldador.exception.OAuthException;
import com.taldador.model.OAuthPair;
import com.taldador.model.OAuthRequest;
import com.taldador.service.impl.HttpOAuthRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a signed request, prints its URL and sends it.
 * Arguments: URL, API method, app key, app secret, version, then key=value pairs.
 */
public class OAuthExample {

	public static void main(String[] args) throws OAuthException {
		List<OAuthPair> params = new ArrayList<OAuthPair>();
		// Arguments from index 5 on are split at the first '=', so "a=b=c" gives key "a" and value
		// "b=c".
		for (int i = 5; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			params.add(new OAuthPair(args[i].substring(0, eq), args[i].substring(eq + 1)));
		}
		HttpOAuthRequester requester = new HttpOAuthRequester();
		OAuthRequest request = requester.buildRequest(args[0], args[1], params, args[2], args[3], args[4]);
		System.out.println(requester.buildUrl(request));
		try {
			// Times out after 10000 ms; a failed request is printed, not rethrown.
			System.out.println(requester.sendRequest(request, 10000));
		} catch (OAuthException e) {
			System.out.println("Request failed: " + e.getMessage());
		}
	}
}
