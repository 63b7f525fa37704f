/*
 * Fragment that shows one day's heart-rate summary, read through SmaDao for the account stored in
 * preferences. It shows the latest reading for today, and the mean and maximum for any day. The
 * previous and next buttons move a day offset relative to today, and the offset never goes past
 * today. A ContentObserver on the rate URI reruns the same query when the data changes. Tapping a
 * row opens a detail screen; the resting rate comes from preferences and is reread when
 * HeartDetailsActivity returns OK. getCurHeartData uses dao, so init must have run before initUI
 * first calls it.
 */
package com.telnevio.k88.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseFragment;
import com.brinomex.utils.L;
import com.brinomex.utils.SPUtils;
import com.telnevio.k88.activity.HeartDetailsActivity;
import com.telnevio.k88.activity.HeartRateDetailActivity;
import com.telnevio.k88.db.Sma;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.RateEntity;
import com.valrevia.k88.dtm.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class RateFragment extends BaseFragment implements View.OnClickListener {
	private TextView heart_status;
	private TextView heart_mean_value;
	private TextView heart_max_value;
	private TextView heart_day;
	private TextView heart_rate_day;
	private TextView tv_details;
	private TextView tv_quiet;

	private int day_index = 0;
	private ImageButton left_btn;
	private ImageButton right_btn;
	private Date dt;
	private String mCurDate;
	private SmaDao dao;
	private DbObserver mObserver;

	/**
	 * handleMessage is empty; this handler only gives DbObserver the looper of the thread that
	 * built the fragment, so onChange runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	/**
	 * Clearing pending messages and unregistering the observer stops later database changes from
	 * calling getCurHeartData after the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		mContext.getContentResolver().unregisterContentObserver(
				mObserver);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.i("onActivityResult");
		// 0x224 is the request code used when HeartDetailsActivity is started from tv_details, so
		// only its OK result rereads the resting rate.
		if ((requestCode == 0x224) && (resultCode == Activity.RESULT_OK)) {
			tv_quiet.setText(SPUtils.get(mContext, "rest_heart_rate", "")
					+ " bpm");
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_rate;
	}

	@Override
	protected void init() {
		dao = new SmaDao(mContext);
		mObserver = new DbObserver(mHandler);
		// Passing true also reports changes on URIs below Sma.Rate.CONTENT_URI.
		mContext.getContentResolver().registerContentObserver(
				Sma.Rate.CONTENT_URI, true, mObserver);
	}

	@Override
	protected void initAdapter() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initUI() {
		heart_status = (TextView) mView.findViewById(R.id.heart_value);
		heart_mean_value = (TextView) mView.findViewById(R.id.tv_avg);
		heart_max_value = (TextView) mView.findViewById(R.id.tv_max);
		heart_day = (TextView) mView.findViewById(R.id.tv_day);
		heart_rate_day = (TextView) mView.findViewById(R.id.heart_rate_day);
		tv_details = (TextView) mView.findViewById(R.id.tv_details);
		tv_quiet = (TextView) mView.findViewById(R.id.tv_quiet);
		// If no resting rate is stored, the empty default leaves the text as " bpm".
		tv_quiet.setText(SPUtils.get(mContext, "rest_heart_rate", "") + " bpm");
		tv_details.setOnClickListener(this);

		left_btn = (ImageButton) mView.findViewById(R.id.tv_pre);
		left_btn.setOnClickListener(this);

		right_btn = (ImageButton) mView.findViewById(R.id.tv_next);
		right_btn.setOnClickListener(this);

		heart_detail_layout = (LinearLayout) mView
				.findViewById(R.id.heart_detail_layout);
		heart_detail_layout.setOnClickListener(this);

		// Loads today, offset 0, which matches the starting day_index.
		getCurHeartData(0);
	}

	/**
	 * Adds the offset to the day of the month and lets the lenient Calendar roll into other
	 * months, so the first of a month with offset -1 gives the last day of the month before. The
	 * pattern does not zero-pad, so month 3, day 5 comes out as "...-3-5". As a side effect, dt is
	 * set to the chosen day.
	 */
	private String getCurDate(int index_day) {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, day + index_day);
		dt = calendar.getTime();

		DateFormat ft = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
		return ft.format(dt);
	}

	private LinearLayout heart_detail_layout;

	/** 设置界面数据 */
	private void getCurHeartData(int index_day) {
		int recent_value = 0, mean_value = 0, max_value = 0;
		mCurDate = getCurDate(index_day);
		String username = (String) SPUtils.get(mContext, "user_account",
				"welcome");
		ArrayList<RateEntity> rate_list = dao.getOneDayRateLists(username,
				mCurDate);
		if (null != rate_list && rate_list.size() > 0) {
			// The recent value is the first element, in whatever order the dao returns.
			recent_value = rate_list.get(0).value;
			int avg_value = 0;
			int avg_size = 0;
			for (int i = 0; i < rate_list.size(); i++) {
				int value = rate_list.get(i).value;
				if (value > max_value) {
					max_value = value;
				}
				if (value > 0) {
					avg_value += value;
					avg_size++;
				}
			}
			if (avg_size != 0) {
				mean_value = avg_value / avg_size;
			}
		}

		// Everything after the first hyphen, for example "3-5", so past days show month and day
		// without the year.
		int t = mCurDate.indexOf("-");
		String tempString = mCurDate.substring(t + 1, mCurDate.length());

		// Today is found by comparing with a freshly formatted date, not by day_index. Today shows
		// the most recent reading; other days show the mean in the large field.
		if (mCurDate.equals(getCurDate(0))) {
			heart_day.setText(R.string.cur_day);
			heart_rate_day.setText(R.string.recently_rate);
			heart_status.setText("" + recent_value);
		} else {
			heart_day.setText(tempString);
			heart_rate_day.setText(R.string.mean_rate);
			heart_status.setText(mean_value + "");
		}
		heart_mean_value.setText("" + mean_value + " bpm");
		heart_max_value.setText("" + max_value + " bpm");
	}

	/**
	 * tv_pre always steps back one day. tv_next steps forward only while day_index is not 0, and
	 * since the index starts at 0 and otherwise only goes down, it never goes above today.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pre: {
			day_index--;
			getCurHeartData(day_index);
		}
			break;
		case R.id.tv_next: {
			if (day_index != 0) {
				day_index++;
				getCurHeartData(day_index);
			}
		}
			break;
		case R.id.heart_detail_layout: {
			Intent i = new Intent(mContext, HeartRateDetailActivity.class);
			// Passes the date currently shown, in the same unpadded format used for the query.
			i.putExtra("date", mCurDate);
			startActivity(i);
		}
			break;
		case R.id.tv_details: {
			Intent i = new Intent(mContext, HeartDetailsActivity.class);
			startActivityForResult(i, 0x224);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Any change under the rate URI reloads the day currently selected, so a sync that adds
	 * readings updates the screen in place.
	 */
	private class DbObserver extends ContentObserver {
		public DbObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			getCurHeartData(day_index);
		}
	}
}
