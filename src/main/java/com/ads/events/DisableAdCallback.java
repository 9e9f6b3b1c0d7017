/*
 * Reports a disable-ad result to one Unity game object. It calls the given method with "success",
 * or with the error text prefixed by "Error: ".
 */
package com.ads.events;

final class DisableAdCallback implements DisableAdListener {
	final String gameObjectName;
	final String methodName;

	DisableAdCallback(String gameObjectName, String methodName) {
		this.gameObjectName = gameObjectName;
		this.methodName = methodName;
	}

	@Override
	public void onSuccess() {
		AdEvents.sendUnityMessage(gameObjectName, methodName, "success");
	}

	@Override
	public void onError(String msg) {
		AdEvents.sendUnityMessage(gameObjectName, methodName, "Error: " + msg);
	}
}
