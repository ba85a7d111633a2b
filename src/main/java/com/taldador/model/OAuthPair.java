/*
 * A key/value request parameter. The constructor rejects nulls, but the setters do not, so equals
 * and hashCode still guard against null fields. Equality needs both key and value to match. Both
 * fields are mutable, so changing them alters the hash of a pair already stored in a hashed
 * collection.
 */
package com.taldador.model;

import com.taldador.exception.OAuthException;

public class OAuthPair {
	private String key;
	private String value;

	public OAuthPair(String key, String value) throws OAuthException{
		super();
		// Both values appear in the message, for example "...: api = null".
		if(key==null || value==null){
			throw new OAuthException("OAuthPair should not have NULL key or value: "+key+" = "+value);
		}
		this.key = key;
		this.value = value;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((key == null) ? 0 : key.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (obj == null){
			return false;
		}
		if (getClass() != obj.getClass()){
			return false;
		}
		OAuthPair other = (OAuthPair) obj;
		if (key == null) {
			if (other.key != null){
				return false;
			}
		} else if (!key.equals(other.key)){
			return false;
		}
		if (value == null) {
			if (other.value != null){
				return false;
			}
		} else if (!value.equals(other.value)){
			return false;
		}
		return true;
	}
	
}
