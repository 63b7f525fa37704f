/*
 * Stand-in for the watch vendor's device SDK (com.mediatek.wearable), which no package registry
 * serves: the callbacks that the app implements to follow the link to the watch.
 */
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

public interface WearableListener {

	void onConnectChange(int oldState, int newState);

	void onDeviceChange(BluetoothDevice device);

	void onDeviceScan(BluetoothDevice device);

	void onModeSwitch(int newMode);
}
