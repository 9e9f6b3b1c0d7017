/*
 * Receives user information as a JSON string.
 */
package com.ads.events;

public interface UserInfoAppListener {
	void setUserInfo(String jsonData);
}
