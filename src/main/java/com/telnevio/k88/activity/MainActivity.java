/*
 * Hosts the app's four main pages, sport, sleep, heart rate and settings, in a ViewPager and keeps
 * a RadioGroup of tabs in step with it. Choosing a tab moves the pager, and swiping the pager
 * checks the matching tab. Both directions depend on the same index order, which is set by the
 * order in which setViewPager adds the fragments. During setup it also checks whether the app's
 * notification listener is enabled and, if not, offers to open the system settings to turn it on.
 */
package com.telnevio.k88.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.brinomex.baseactivity.BaseActivity;
import com.telnevio.k88.fragment.RateFragment;
import com.telnevio.k88.fragment.SettingsFragment;
import com.telnevio.k88.fragment.SleepFragment;
import com.telnevio.k88.fragment.SportFragment;
import com.valrevia.k88.dtm.R;

import java.util.ArrayList;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	public static final Intent ACCESSIBILITY_INTENT = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
	public static final Intent NOTIFICATION_LISTENER_INTENT = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");

	private ViewPager vp;
	private RadioGroup rg;
	/**
	 * The adapter serves these instances by position, so their order defines page indices 0 to 3.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

	private MyFragmentAdapter mFragmentAdapter;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_main;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void initUI() {
		setViewPager();
		setRadioGroup();
	}

	private void setViewPager() {
		vp = (ViewPager) findViewById(R.id.vp);
		mFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
		mFragmentList.add(new SportFragment());
		mFragmentList.add(new SleepFragment());
		mFragmentList.add(new RateFragment());
		mFragmentList.add(new SettingsFragment());
		// All four fragments are added before setAdapter, so the pager sees the full count when it
		// first asks.
		vp.setAdapter(mFragmentAdapter);
	}

	private void setRadioGroup() {
		rg = (RadioGroup) findViewById(R.id.rg);
	}

	@Override
	protected void initAdapter() {

		// 判断通知服务是否激活
		if (!isNotificationListenerActived()) {
			showNotifiListnerPrompt();
		}
	}

	@Override
	protected void initListener() {
		// rg.check called from onPageSelected fires onCheckedChanged, which sets the pager to the
		// page it is already on.
		rg.setOnCheckedChangeListener(this);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rg.check(R.id.rbtn_sport);
					break;
				case 1:
					rg.check(R.id.rbtn_sleep);
					break;
				case 2:
					rg.check(R.id.rbtn_rate);
					break;
				case 3:
					rg.check(R.id.rbtn_settings);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 弹出通知栏监听提示框
	 */
	private void showNotifiListnerPrompt() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.notificationlistener_prompt_title);
		builder.setMessage(R.string.notificationlistener_prompt_content);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Opens the system screen where the user grants notification access.
				startActivity(NOTIFICATION_LISTENER_INTENT);
			}
		});
		builder.create().show();

	}

	private boolean isNotificationListenerActived() {
		// The setting holds the enabled listener components in one string; a substring match on
		// this app's receiver component decides the result, and a missing setting counts as not
		// enabled.
		String strListener = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
		return (strListener != null && strListener.contains("com.valrevia.k88.dtm/com.jalrarel.app.notification.NotificationReceiver18"));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rbtn_sport:
			vp.setCurrentItem(0);
			break;
		case R.id.rbtn_sleep:
			vp.setCurrentItem(1);
			break;
		case R.id.rbtn_rate:
			vp.setCurrentItem(2);
			break;
		case R.id.rbtn_settings:
			vp.setCurrentItem(3);
			break;
		}
	}

	class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same stored instance each time; FragmentPagerAdapter calls this only
			// when it has no fragment for that position yet.
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

	}
}
