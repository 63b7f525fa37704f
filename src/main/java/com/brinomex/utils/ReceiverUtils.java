/*
 * Thin wrappers over Context broadcasts, which go system-wide, and LocalBroadcastManager
 * broadcasts, which stay inside the process. The three local methods share the static mManager,
 * created lazily from the context of whichever local call comes first and reused afterwards.
 */
package com.brinomex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public final class ReceiverUtils {
	/***************** 全局广播 ****************************************/
	/** 全局广播发送 */
	public static final void sendBroadCast(Context context, Intent intent) {
		context.sendBroadcast(intent);
	}

	/** 注册全局广播 */
	public static final void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		context.registerReceiver(receiver, filter);
	}

	/** 注销全局广播 */
	public static final void unregisterReceiver(Context context, BroadcastReceiver receiver) {
		// Context.unregisterReceiver throws IllegalArgumentException for a receiver not registered
		// on it, so this must be paired with registerReceiver.
		context.unregisterReceiver(receiver);
	}

	/***************** 局部广播 ****************************************/
	public static LocalBroadcastManager mManager;

	/** 局部广播发送 */
	public static void sendLocalBroadCast(Context context, Intent intent) {
		if (mManager == null) {
			mManager = LocalBroadcastManager.getInstance(context);
		}
		mManager.sendBroadcast(intent);
	}

	/** 局部广播注册 */
	public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (mManager == null) {
			mManager = LocalBroadcastManager.getInstance(context);
		}
		mManager.registerReceiver(receiver, filter);
	}

	/** 局部广播注销 */
	public static void unregisterLocalReceiver(Context context, BroadcastReceiver receiver) {
		if (mManager == null) {
			mManager = LocalBroadcastManager.getInstance(context);
		}
		mManager.unregisterReceiver(receiver);
	}
}
