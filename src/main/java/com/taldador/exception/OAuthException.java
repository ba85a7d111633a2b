/*
 * Checked exception for failures in building, signing or sending requests; it wraps either a cause
 * or a message.
 */
package com.taldador.exception;

public class OAuthException extends Exception {

	private static final long serialVersionUID = 7482865684369670865L;

	public OAuthException(Exception e) {
		super(e);
	}
	public OAuthException(String problem) {
		super(problem);
	}
}
