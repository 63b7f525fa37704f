/*
 * Stand-in for the watch vendor's proximity and find-me profile (com.mediatek.leprofiles), which
 * no package registry serves: it keeps what was last set on the watch, the find-me alert level
 * (0 off, 2 alerting) and whether the out-of-range alert is on.
 */
package com.mediatek.leprofiles;

public class PxpFmStatusRegister {
	private static PxpFmStatusRegister sInstance;
	private int mFindMeStatus = 0;
	private boolean mRangeAlertEnabled;

	public static synchronized PxpFmStatusRegister getInstance() {
		if (sInstance == null) {
			sInstance = new PxpFmStatusRegister();
		}
		return sInstance;
	}

	public int getFindMeStatus() {
		return mFindMeStatus;
	}

	public void setFindMeStatus(int level) {
		mFindMeStatus = level;
	}

	public boolean isRangeAlertEnabled() {
		return mRangeAlertEnabled;
	}

	public void setRangeAlertEnabled(boolean enabled) {
		mRangeAlertEnabled = enabled;
	}
}
