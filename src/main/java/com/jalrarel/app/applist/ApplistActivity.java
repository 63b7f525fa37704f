/*
 * Shows the apps last written to the watch by their display names, and its back button closes the
 * screen.
 */
package com.jalrarel.app.applist;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brinomex.baseactivity.BaseActivity;
import com.jalrarel.main.MainService;
import com.valrevia.k88.dtm.R;

import java.util.ArrayList;
import java.util.List;

/** The app list as written to the watch, one row per app with its name. */
public class ApplistActivity extends BaseActivity {

	@Override
	protected int getLayoutRes() {
		return R.layout.applistview;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void initUI() {
		PackageManager pm = getPackageManager();
		List<String> names = new ArrayList<String>();
		// The list stays empty until the service has written the configuration to a connected
		// watch.
		for (String pkg : MainService.getWrittenApps()) {
			try {
				names.add(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString());
			} catch (PackageManager.NameNotFoundException e) {
				// A package that is no longer installed has no label, so its package name is shown
				// instead.
				names.add(pkg);
			}
		}
		((ListView) findViewById(R.id.list_view)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void initAdapter() {
	}

	@Override
	protected void initListener() {
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
