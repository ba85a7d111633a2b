/*
 * Holds the HTTP method, the target URL and an ordered parameter list. The caller's collection is
 * copied at construction, but getParameters returns the live list. Later addParameter calls are
 * therefore seen by signing and query building, in insertion order.
 */
package com.taldador.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OAuthRequest {

	public final String method;
	public final String url;
	
	private final List<OAuthPair> parameters = new ArrayList<OAuthPair>();

	public OAuthRequest(String method, String url, Collection<OAuthPair> parameters) {
		super();
		this.method = method;
		this.url = url;
		if(parameters != null){
			this.parameters.addAll(parameters);
		}
	}

	public String getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}
	
	public List<OAuthPair> getParameters() {
		return parameters;
	}
	
	public void addParameter(OAuthPair parameter){
		parameters.add(parameter);
	}
}
