/*
 * Stand-in for the watch vendor's device SDK (com.mediatek.wearable), which no package registry
 * serves: a controller attached to the link, which sends command bytes to the connected watch and
 * gets the connection changes and the bytes that the watch sends back.
 */
package com.mediatek.wearable;

public class Controller {
	private final String mTag;
	private final int mType;

	public Controller(String tag, int type) {
		mTag = tag;
		mType = type;
	}

	public void init() {
		WearableManager.getInstance().addController(this);
	}

	public void tearDown() {
		WearableManager.getInstance().removeController(this);
	}

	public void onConnectionStateChange(int connectState) {
	}

	/** Hands the bytes to the connected watch; throws when no watch is connected. */
	public void send(String path, byte[] data, boolean reliable, boolean delay, int priority) {
		WearableManager.getInstance().write(data);
	}

	/** The bytes that the watch sent to this controller. */
	public void onReceive(byte[] data) {
	}
}
