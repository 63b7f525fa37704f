/*
 * Stand-in for the watch vendor's device SDK (com.mediatek.wearable), which no package registry
 * serves. It scans through Android's BluetoothAdapter and keeps the state of one link to the watch:
 * the working mode (0 classic SPP, 1 GATT/DOGP), the remote device and the connection (3 connected,
 * 5 disconnected). The watch itself is not rebuilt: the bytes written to it are kept in order, to be
 * read back as the watch would receive them.
 */
package com.mediatek.wearable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WearableManager {
	public static final int STATE_CONNECTED = 3;
	public static final int STATE_DISCONNECTED = 5;

	private static WearableManager sInstance;

	private final List<WearableListener> mListeners = new CopyOnWriteArrayList<WearableListener>();
	private final List<Controller> mControllers = new CopyOnWriteArrayList<Controller>();
	private final List<byte[]> mWritten = new ArrayList<byte[]>();
	private int mWorkingMode = 0;
	private int mState = STATE_DISCONNECTED;
	private BluetoothDevice mRemoteDevice;

	private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			for (WearableListener l : mListeners) {
				l.onDeviceScan(device);
			}
		}
	};

	public static synchronized WearableManager getInstance() {
		if (sInstance == null) {
			sInstance = new WearableManager();
		}
		return sInstance;
	}

	public void registerWearableListener(WearableListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregisterWearableListener(WearableListener listener) {
		mListeners.remove(listener);
	}

	void addController(Controller controller) {
		if (!mControllers.contains(controller)) {
			mControllers.add(controller);
		}
	}

	void removeController(Controller controller) {
		mControllers.remove(controller);
	}

	public int getWorkingMode() {
		return mWorkingMode;
	}

	public void switchMode() {
		mWorkingMode = 1 - mWorkingMode;
		for (WearableListener l : mListeners) {
			l.onModeSwitch(mWorkingMode);
		}
	}

	@SuppressWarnings("deprecation")
	public void scanDevice(boolean enable) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (enable) {
			adapter.startLeScan(mScanCallback);
		} else {
			adapter.stopLeScan(mScanCallback);
		}
	}

	public void setRemoteDevice(BluetoothDevice device) {
		mRemoteDevice = device;
	}

	public void connect() {
		if (mRemoteDevice == null) {
			throw new IllegalStateException("no remote device");
		}
		int old = mState;
		mState = STATE_CONNECTED;
		for (Controller c : mControllers) {
			c.onConnectionStateChange(mState);
		}
		for (WearableListener l : mListeners) {
			l.onConnectChange(old, mState);
		}
	}

	public boolean isAvailable() {
		return mState == STATE_CONNECTED;
	}

	synchronized void write(byte[] data) {
		if (!isAvailable()) {
			throw new IllegalStateException("no watch connected");
		}
		mWritten.add(data);
	}

	/** What the watch has received so far, oldest first. */
	public synchronized List<byte[]> getWrittenData() {
		return new ArrayList<byte[]>(mWritten);
	}
}
