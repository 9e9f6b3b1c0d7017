/*
 * Event kinds sent in the "event" field of ad event messages.
 */
package com.ads.events;

public enum AdEventType {
	imp,
	click,
	loaded,
	reward
}
