/*
 * Binder stub that answers the SDK's custom-info request by calling the client's
 * CustomInfoGettable directly on the calling thread; since it must return the Bundle, it does not
 * post to the main thread.
 */
package com.rallano.octopus.api.wrapper;

import android.os.Bundle;
import android.os.RemoteException;

import com.rallano.octopus.api.ICustomInfoGettable;
import com.rallano.octopus.api.pub.listener.CustomInfoGettable;

class CustomInfoCallback extends ICustomInfoGettable.Stub {
	
	final OctopusWrapper wrapper;
	final CustomInfoGettable gettable;
	
	CustomInfoCallback(OctopusWrapper wrapper, CustomInfoGettable gettable) {
		super();
		this.wrapper = wrapper;
		this.gettable = gettable;
	}

	@Override
	public Bundle getCustomInfo() throws RemoteException {
		return gettable.getCustomInfo();
	}

}
