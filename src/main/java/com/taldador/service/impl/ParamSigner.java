/*
 * Signs a request by joining its parameters in sorted key order and passing that string, with the
 * secret appended, to Md5Encoder.
 */
package com.taldador.service.impl;

import com.taldador.model.OAuthConstants;
import com.taldador.model.OAuthPair;
import com.taldador.model.OAuthRequest;
import com.taldador.service.OAuthSigner;

import com.taldador.digest.Md5Encoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ParamSigner implements OAuthSigner {
	
	@Override
	public String sign(OAuthRequest paramsBo, String appSecret) {
		
		// If a key repeats, only its last value is kept. Any existing sign pair is dropped, so it
		// never feeds its own signature.
		Map<String, String> paramsMap = new HashMap<String, String>();
		for(OAuthPair kv : paramsBo.getParameters()){
			paramsMap.put(kv.getKey(), kv.getValue());
		}
		paramsMap.remove(OAuthConstants.PARAM_SIGN);
	
		String paramsStr = "";
		Object[] keyArray = paramsMap.keySet().toArray();
		// Keys are sorted in String natural order. With api=x, key=k and v=1 the string is
		// "apixkeykv1", using raw values and no separators.
		Arrays.sort(keyArray);
		for (int i = 0; i < keyArray.length; i++) {
			paramsStr = paramsStr + keyArray[i] + paramsMap.get(keyArray[i]).toString();
		}
		return Md5Encoder.encodeMd5(paramsStr + appSecret);
	}

}
