/*
 * Lets the user pick an image with the system picker and copies it into the app's private files.
 * The copy's path is then saved in preferences and in the user's database row, and returned to the
 * caller. A failed copy shows an error and leaves everything as it was.
 */
package com.telnevio.k88.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brinomex.baseactivity.BaseActivity;
import com.brinomex.utils.SPUtils;
import com.brinomex.utils.T;
import com.telnevio.k88.db.SmaDao;
import com.valrevia.k88.dtm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Avatar: a picture picked through the system's image picker is copied into the app's files, and
 * the copy's path is stored under "header_path" and in the users row.
 */
public class HeaderSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The request code that onActivityResult checks to match the picker's reply.
	 */
	private static final int PICK_IMAGE = 1;

	@Override
	protected int getLayoutRes() {
		return R.layout.header_setting_layout;
	}

	@Override
	protected void init() {
	}

	@Override
	protected void initUI() {
	}

	@Override
	protected void initAdapter() {
	}

	@Override
	protected void initListener() {
		findViewById(R.id.photo).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			// Any content provider that offers images can answer this intent.
			pick.setType("image/*");
			startActivityForResult(pick, PICK_IMAGE);
			break;
		case R.id.cancel_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick, and a reply without a URI all leave the screen
		// open with nothing saved.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The file name is fixed, so each pick overwrites the previous avatar.
		File file = new File(getFilesDir(), "header");
		try {
			copy(data.getData(), file);
		} catch (IOException e) {
			T.show(this, R.string.operate_error);
			return;
		}
		// The "welcome" default matches the one BTNotificationApplication uses, so the row updated
		// here is the one records are saved under.
		String account = (String) SPUtils.get(this, "user_account", "welcome");
		SPUtils.put(this, "header_path", file.getPath());
		new SmaDao(this).updateHeaderIcon(file.getPath(), account);
		// The caller gets the new path as the "header_path" extra.
		setResult(RESULT_OK, new Intent().putExtra("header_path", file.getPath()));
		finish();
	}

	private void copy(Uri uri, File file) throws IOException {
		try (InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			int n;
			// The loop copies in 8 KB chunks until read returns 0 or -1 at end of stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		}
	}
}
