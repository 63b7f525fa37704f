/*
 * Base activity whose onCreate sets the subclass layout from getLayoutRes and then runs init,
 * initUI, initAdapter and initListener in that fixed order. Once the window is attached, on KitKat
 * and later it makes the status bar translucent, tints it through SystemStatusManager and pushes
 * the layout root down by the status bar height. The nested BaseReceiver calls finish when it
 * receives an intent whose action is ACTION_FINISH_SELF.
 */
package com.brinomex.baseactivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brinomex.utils.ScreenUtils;
import com.brinomex.utilslib.R;

public abstract class BaseActivity extends FragmentActivity {

	protected Context mContext;

	public static final String ACTION_FINISH_SELF = "action_finish_self";

	/*********** 广播接收器 ********************/
	class BaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Calling equals on the constant lets an intent with a null action simply not match
			// instead of throwing.
			if (ACTION_FINISH_SELF.equals(action)) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the hooks so they can find its views.
		setContentView(getLayoutRes());
		// mContext is assigned before the hooks, so init, initUI, initAdapter and initListener can
		// use it.
		mContext = this;
		init();
		initUI();
		initAdapter();
		initListener();
	}

	@Override
	public void onAttachedToWindow() {
		// Status bar setup runs here, after setContentView in onCreate, so the content frame
		// already holds the subclass layout.
		super.onAttachedToWindow();
		// 设置状态栏
		setTranslucentStatus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setTranslucentStatus() {
		// Below KitKat the window and layout are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);

			SystemStatusManager tintManager = new SystemStatusManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// The first child of android.R.id.content is the root inflated from getLayoutRes; the
			// top padding keeps it below the translucent bar, while its left, right and bottom
			// padding are reset to 0.
			View root = ((ViewGroup) findViewById(android.R.id.content))
					.getChildAt(0);
			root.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
			tintManager.setStatusBarTintDrawable(getResources().getDrawable(R.drawable.black));
		}
	}

	protected abstract int getLayoutRes();

	protected abstract void init();

	protected abstract void initUI();

	protected abstract void initAdapter();

	protected abstract void initListener();

}
