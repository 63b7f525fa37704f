/*
 * Settings screen that shows the nickname and avatar from preferences and the watch connection
 * state from WearableManager. It also holds the anti-lost switch, the connection-mode label and
 * links to other screens. initUI assigns the views and reads the starting state. initListener then
 * wires the clicks and registers a WearableListener, and it uses v_scan and tb_anti_lost, so
 * initUI must run first. That listener is unregistered in onDestroy. Connection changes arrive
 * through the listener and are posted to the view so the icon and scan row update on the UI
 * thread.
 */
package com.telnevio.k88.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseFragment;
import com.brinomex.utils.SPUtils;
import com.brinomex.utils.T;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.jalrarel.app.applist.ApplistActivity;
import com.jalrarel.app.notification.NotificationAppListActivity;
import com.jalrarel.bluetoothle.AlertSettingReadWriter;
import com.jalrarel.bluetoothle.LocalPxpFmpController;
import com.jalrarel.main.MainService;
import com.telnevio.k88.activity.HeaderSettingActivity;
import com.telnevio.k88.activity.ScanActivity;
import com.telnevio.k88.activity.UserInfoActivity;
import com.valrevia.k88.dtm.R;
import com.zcw.togglebutton.ToggleButton;

import java.io.File;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {
	private ImageView iv_icon;
	private TextView tv_nick_name;
	private ImageView iv_status;
	private TextView tv_scan_mode;
	private ToggleButton tb_anti_lost;
	private View v_scan;
	/**
	 * Taken from BluetoothAdapter.getDefaultAdapter in init; that call gives null on a device
	 * without Bluetooth.
	 */
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * Reread on every resume, so a nickname changed in UserInfoActivity shows up after returning,
	 * without a result handler.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tv_nick_name.setText((String) SPUtils.get(mContext, "nick_name",
				"welcome"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WearableManager.getInstance().unregisterWearableListener(
				mWearableListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the avatar screen's OK result with extras reloads the icon; request 1 from the
		// user-info row is not handled here.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 0x224)) {
			Bundle extras = data.getExtras();
			if (null != extras) {
				setHeaderIcon();
			}
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_settings;
	}

	@Override
	protected void init() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	protected void initAdapter() {

	}

	@Override
	protected void initListener() {
		WearableManager.getInstance().registerWearableListener(
				mWearableListener);
		mView.findViewById(R.id.rl_user_info).setOnClickListener(this);
		mView.findViewById(R.id.rl_apps).setOnClickListener(this);
		mView.findViewById(R.id.rl_notifications).setOnClickListener(this);
		v_scan.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
		mView.findViewById(R.id.rl_unbond).setOnClickListener(this);
		mView.findViewById(R.id.rl_find_device).setOnClickListener(this);
		tb_anti_lost.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// The new state is stored under alert_set_preference before LocalPxpFmpController
				// is asked to update its parameters.
				AlertSettingReadWriter.setSwitchPreferenceEnabled(mContext,
						"alert_set_preference", on);
				LocalPxpFmpController.updatePxpParams(mContext);
			}
		});
	}

	@Override
	protected void initUI() {
		iv_icon = (ImageView) mView.findViewById(R.id.iv_icon);
		tv_nick_name = (TextView) mView.findViewById(R.id.tv_nick_name);
		iv_status = (ImageView) mView.findViewById(R.id.iv_status);
		tv_scan_mode = (TextView) mView.findViewById(R.id.tv_scan_mode);
		// Working mode 1 shows the dogp label, and any other mode shows spp.
		if (WearableManager.getInstance().getWorkingMode() == 1) {
			tv_scan_mode.setText(R.string.switch_mode_dogp);
		} else {
			tv_scan_mode.setText(R.string.switch_mode_spp);
		}
		tv_scan_mode.setOnClickListener(this);
		v_scan = mView.findViewById(R.id.rl_scan);

		boolean isConnected = WearableManager.getInstance().isAvailable();

		// Scanning is offered only while no device is available; the connected icon is set here,
		// and otherwise the layout's default stays.
		v_scan.setEnabled(!isConnected);

		if (isConnected) {
			iv_status.setImageResource(R.drawable.bluetooth_connect_icon);
		}
		tb_anti_lost = (ToggleButton) mView.findViewById(R.id.toggle_anti_lost);
		boolean pxpEnabled = AlertSettingReadWriter.getSwitchPreferenceEnabled(
				mContext, "alert_set_preference", false);
		if (pxpEnabled) {
			tb_anti_lost.setToggleOn();
		} else {
			tb_anti_lost.setToggleOff();
		}
		setHeaderIcon();
	}

	/**
	 * Loads the avatar from the file path in preferences; an empty path or one that is not a
	 * regular file leaves the current image. BitmapFactory.decodeFile returns null for a file it
	 * cannot decode, which clears the image.
	 */
	private void setHeaderIcon() {
		String header_url = (String) SPUtils.get(mContext, "header_path", "");
		if (!TextUtils.isEmpty(header_url)) {
			File file = new File(header_url);
			if ((null != file) && file.isFile()) {
				Bitmap bmp = BitmapFactory.decodeFile(header_url);
				iv_icon.setImageBitmap(bmp);
			}
		}
	}

	private long mLastClickTime = 0;

	/**
	 * True when less than 800 ms have passed since the previous call. The time is recorded on
	 * every call, even rejected ones, so taps at 0, 500 and 1000 ms reject the second and third.
	 * The first call compares against 0 and is never rejected.
	 */
	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long slotT = time - mLastClickTime;
		mLastClickTime = time;
		if (0 < slotT && slotT < 800) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_icon:
			Intent intent = new Intent(mContext, HeaderSettingActivity.class);
			startActivityForResult(intent, 0x224);
			break;
		case R.id.rl_user_info:
			Intent user_Intent = new Intent(mContext, UserInfoActivity.class);
			startActivityForResult(user_Intent, 1);
			break;
		case R.id.rl_apps:
			// The app list opens only while a device is available and the app config has been
			// written.
			if (!WearableManager.getInstance().isAvailable()) {
				T.show(mContext, R.string.not_connected);
				return;
			}
			MainService.getInstance();
			if (!MainService.getWriteAppConfigStatus()) {
				T.show(mContext, R.string.write_config_not_done);
				return;
			}
			startActivity(new Intent(mContext, ApplistActivity.class));
			break;
		case R.id.rl_notifications:
			startActivity(new Intent(mContext,
					NotificationAppListActivity.class));
			break;
		case R.id.tv_scan_mode:
			if (isFastDoubleClick()) {
				return;
			}
			// The label is set to the opposite of the current mode before switchMode flips it, so
			// it names the mode being switched to.
			if (WearableManager.getInstance().getWorkingMode() == 1) {
				tv_scan_mode.setText(R.string.switch_mode_spp);
			} else {
				tv_scan_mode.setText(R.string.switch_mode_dogp);
			}
			WearableManager.getInstance().switchMode();
			break;
		case R.id.rl_scan:
			if (mBluetoothAdapter.isEnabled()) {
				mContext.startActivity(new Intent(mContext, ScanActivity.class));
			} else {
				T.show(mContext, R.string.please_enable_bluetooth);
			}
			break;
		case R.id.rl_unbond:
			startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
			break;
		case R.id.rl_find_device:
			int status = PxpFmStatusRegister.getInstance().getFindMeStatus();
			// Toggle the find-me alert on the device
			if (status == 2) {
				LocalPxpFmpController.findTargetDevice(0);
			} else {
				LocalPxpFmpController.findTargetDevice(2);
			}
			break;
		}
	}

	/**
	 * Only onConnectChange acts. It posts to iv_status because the view must be changed on the UI
	 * thread, while the callback may come from another thread.
	 */
	private WearableListener mWearableListener = new WearableListener() {

		@Override
		public void onModeSwitch(int mode) {

		}

		@Override
		public void onDeviceScan(BluetoothDevice device) {

		}

		@Override
		public void onDeviceChange(BluetoothDevice device) {

		}

		@Override
		public void onConnectChange(int oldState, int newState) {
			// Other states leave the icon unchanged.
			if (newState == WearableManager.STATE_CONNECTED) {
				iv_status.post(new Runnable() {
					public void run() {
						iv_status
								.setImageResource(R.drawable.bluetooth_connect_icon);
						v_scan.setEnabled(false);
					}
				});
			}

			if (newState == WearableManager.STATE_DISCONNECTED) {
				iv_status.post(new Runnable() {
					public void run() {
						iv_status
								.setImageResource(R.drawable.bluetooth_diconnect_icon);
						v_scan.setEnabled(true);
					}
				});
			}
		}
	};
}
