/*
 * Keeps the checked packages as one comma-joined preference string. It loads that list once in
 * init, and every checkbox click updates the in-memory list and writes it straight back.
 * MainService and NotificationReceiver18 read the same string through getCheckedPackages.
 */
package com.jalrarel.app.notification;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseActivity;
import com.brinomex.utils.SPUtils;
import com.valrevia.k88.dtm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the phone's launchable apps, each with a check; the checked packages are the apps whose
 * notifications go to the watch.
 */
public class NotificationAppListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The value is package names joined by commas, for example "com.a,com.b".
	 */
	private static final String KEY_APPS = "notification_apps";

	private PackageManager mPm;
	private List<ResolveInfo> mApps;
	private List<String> mChecked;

	/**
	 * An empty string splits into an empty list. The copy into an ArrayList makes the result
	 * changeable, since the list from Arrays.asList has a fixed size.
	 */
	public static List<String> getCheckedPackages(Context context) {
		String apps = (String) SPUtils.get(context, KEY_APPS, "");
		return new ArrayList<String>(Arrays.asList(TextUtils.split(apps, ",")));
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.notification_app_list;
	}

	@Override
	protected void init() {
		mPm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Only apps with a launcher activity appear. An app with two launcher activities gets two
		// rows under the same package.
		mApps = mPm.queryIntentActivities(launcher, 0);
		mChecked = getCheckedPackages(this);
	}

	@Override
	protected void initUI() {
		((ListView) findViewById(R.id.package_list)).setAdapter(new AppAdapter());
	}

	@Override
	protected void initAdapter() {
	}

	@Override
	protected void initListener() {
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button and every row checkbox share this listener, so the back button is told
		// apart by its id.
		if (v.getId() == R.id.back_btn) {
			finish();
			return;
		}
		String pkg = (String) v.getTag();
		// Removing first, then adding only if checked, keeps each package in the list at most
		// once, however often it is clicked.
		mChecked.remove(pkg);
		if (((CheckBox) v).isChecked()) {
			mChecked.add(pkg);
		}
		// The whole list is rewritten on every click. For example, with "com.a,com.b" stored,
		// unchecking com.a stores "com.b".
		SPUtils.put(this, KEY_APPS, TextUtils.join(",", mChecked));
	}

	class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mApps.size();
		}

		@Override
		public Object getItem(int position) {
			return mApps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A recycled row keeps the previous row's views, so every field is set again below.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.package_list_layout, parent, false);
			}
			ResolveInfo info = mApps.get(position);
			String pkg = info.activityInfo.packageName;
			((ImageView) v.findViewById(R.id.package_icon)).setImageDrawable(info.loadIcon(mPm));
			((TextView) v.findViewById(R.id.package_text)).setText(info.loadLabel(mPm));
			CheckBox cb = (CheckBox) v.findViewById(R.id.package_switch);
			// The tag carries the package to onClick, since the listener itself is shared.
			cb.setTag(pkg);
			// The checked state comes from the list each time, not from the recycled checkbox.
			cb.setChecked(mChecked.contains(pkg));
			cb.setOnClickListener(NotificationAppListActivity.this);
			return v;
		}
	}
}
