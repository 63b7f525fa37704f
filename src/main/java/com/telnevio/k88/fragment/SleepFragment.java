/*
 * Shows the sleep totals for one day, chosen by day_index from 0 back to -30, and keeps them
 * current. Button clicks and database change notifications on the sleep URI both call
 * getCurSleepData. That method only updates the day label and posts update_msg. The handler then
 * reads the rows for whatever day_index holds at that moment, sums their times by mode, and fills
 * the four duration views and the quality grade. Because the query and the detail screen both read
 * day_index, it must be changed before getCurSleepData is called.
 */
package com.telnevio.k88.fragment;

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
import com.telnevio.k88.activity.SleepDetailActivity;
import com.telnevio.k88.db.Sma;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.SleepEntity;
import com.valrevia.k88.dtm.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SleepFragment extends BaseFragment implements View.OnClickListener{
	
	private TextView fallsleep, deepsleep, tintsleep, cleartime, sleep_quality, sleep_day;
	private ImageButton left_btn, right_btn;
	private LinearLayout sleep_detail_layout;
	/**
	 * Offset in days from today, kept between -30 and 0 by onClick; the handler and the detail
	 * click read it instead of receiving the day as an argument.
	 */
	private int day_index = 0;
	private SmaDao dao;
	private Date dt;
	/**
	 * Pads hours and minutes to two digits, e.g. 5 becomes 05.
	 */
	private DecimalFormat df = new DecimalFormat("00");
	private DbObserver mObserver;
	
	private final int update_msg = 16;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init, so the resolver stops calling onChange on this
		// fragment once it is destroyed.
		mContext.getContentResolver().unregisterContentObserver(mObserver);
	};

	private class DbObserver extends ContentObserver {

		public DbObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Reloads the day currently selected, not today, so a change to any day's rows just
			// refreshes the shown day.
			getCurSleepData(day_index);
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_sleep;
	}

	@Override
	protected void init() {
		dao = new SmaDao(mContext);
		// onChange is delivered through the fragment's handler, so reloads run on that handler's
		// thread.
		mObserver = new DbObserver(handler);
		// Passing true also reports changes to URIs below the sleep URI.
		mContext.getContentResolver().registerContentObserver(Sma.Sleep.CONTENT_URI, true, mObserver);
	}

	@Override
	protected void initUI() {
		fallsleep = (TextView) mView.findViewById(R.id.fall_time);
		deepsleep = (TextView) mView.findViewById(R.id.tv_deep);
		tintsleep = (TextView) mView.findViewById(R.id.tv_tint);
		cleartime = (TextView) mView.findViewById(R.id.tv_wakeup);
		sleep_quality = (TextView) mView.findViewById(R.id.tv_quality);
		sleep_day = (TextView) mView.findViewById(R.id.tv_day);
		left_btn = (ImageButton) mView.findViewById(R.id.tv_pre);
		left_btn.setOnClickListener(this);
		right_btn = (ImageButton) mView.findViewById(R.id.tv_next);
		right_btn.setOnClickListener(this);
		sleep_detail_layout = (LinearLayout) mView.findViewById(R.id.sleep_detail_layout);
		sleep_detail_layout.setOnClickListener(this);
		// The posted update runs after the next line has reset day_index to 0, so the label and
		// the loaded data both show today.
		getCurSleepData(0);
		day_index = 0;
	}

	@Override
	protected void initAdapter() {
	}

	@Override
	protected void initListener() {
	}
	
	// index_day is an offset in days from today (negative for past days)
	private String getCurDate(int index_day) {
		// Adds the offset to the day of month; the lenient Calendar rolls values below 1 into the
		// previous month, e.g. day 3 with offset -5 gives -2, the 29th of a 31-day previous month.
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, day + index_day);
		dt = calendar.getTime();
		DateFormat ft = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
		return ft.format(dt);
	}
	
	
	private void getCurSleepData(final int index) {
		String date = getCurDate(index);
		L.i("getCurSleepData >>>> " + date);
		// Cuts the year and its dash, so text in yyyy-M-d leaves month-day such as 3-7.
		int t = date.indexOf("-");
		String tempString = date.substring(t + 1, date.length());
		// Equal to today's string only for offset 0, which gets the today label instead of a date.
		if (date.equals(getCurDate(0))) {
			sleep_day.setText(getResources().getString(R.string.cur_day));
		} else {
			sleep_day.setText(tempString);
		}
		// The handler loads the data for day_index, not for the index argument.
		handler.sendEmptyMessage(update_msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pre:
			// Stops at 30 days back; further presses do nothing.
			if (day_index == -30){
			}else {
				day_index = day_index - 1;
				getCurSleepData(day_index);
			}
			break;
		case R.id.tv_next:
			// Never moves past today.
			if(day_index == 0){
			}else {
				day_index = day_index + 1;
				getCurSleepData(day_index);
			}
			break;
		case R.id.sleep_detail_layout:
			Intent detailIntent = new Intent(mContext, SleepDetailActivity.class);
			detailIntent.putExtra("date", getCurDate(day_index));
			startActivity(detailIntent);
			break;
		default:
			break;
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case update_msg:
				// Rows are looked up per account; with no stored account the key falls back to
				// "welcome".
				String userAccount = (String) SPUtils.get(mContext, "user_account", "welcome");
				ArrayList<SleepEntity> list = dao.getOneDaySleepData(userAccount, getCurDate(day_index));
				// With no rows, every duration shows 00 hours and 00 minutes and the grade is
				// sleep_bad; returning here skips the sums below.
				if(list == null || list.size() < 1){
					deepsleep.setText(getString(R.string.format_how_long_slept, "00",
							"00"));
					tintsleep.setText(getString(R.string.format_how_long_slept, "00",
							"00"));
					cleartime.setText(getString(R.string.format_how_long_slept, "00",
							"00"));
					fallsleep.setText(getString(R.string.format_how_long_slept, "00",
							"00"));
					sleep_quality.setText(R.string.sleep_bad);
					return;
				}
				
				L.i(list.toString());
				long deep_long = 0, tint_long = 0, clear_time = 0;			
				// Sums action_time by mode: 2 goes to deep, 1 to light and 0 to awake; a row with
				// any other mode adds to no total.
				for(SleepEntity se : list){
					if(se.mode == 2){
						deep_long += se.action_time;
					}else if(se.mode == 1){
						tint_long += se.action_time;
					}else if(se.mode == 0){
						clear_time += se.action_time;
					}
				}
				
				if(deep_long > 0){
					// Treats the sum as seconds and truncates to whole minutes, e.g. 5430 gives 90
					// minutes, shown as 01 and 30.
					int minutes = (int) (deep_long / 60);
					int hour = minutes / 60;
					int min = minutes % 60;
					deepsleep.setText(getString(R.string.format_how_long_slept, df.format(hour),df.format(min)));
				}else{
					deepsleep.setText(getString(R.string.format_how_long_slept, "00","00"));
				}
				if(tint_long > 0){
					int minutes = (int) (tint_long / 60);
					int hour = minutes / 60;
					int min = minutes % 60;
					tintsleep.setText(getString(R.string.format_how_long_slept, df.format(hour),df.format(min)));
				}else{
					tintsleep.setText(getString(R.string.format_how_long_slept, "00","00"));
				}
				if(clear_time > 0){
					int minutes = (int) (clear_time / 60);
					int hour = minutes / 60;
					int min = minutes % 60;
					cleartime.setText(getString(R.string.format_how_long_slept, df.format(hour),df.format(min)));
				}else{
					cleartime.setText(getString(R.string.format_how_long_slept, "00","00"));
				}
				
				// Only deep and light sleep make the total and the quality grade; awake time is
				// shown on its own.
				long total_time = deep_long + tint_long;
				if(total_time > 0){
					int minutes = (int) (total_time / 60);
					int hour = minutes / 60;
					int min = minutes % 60;
					fallsleep.setText(getString(R.string.format_how_long_slept, df.format(hour),df.format(min)));
				}else{
					fallsleep.setText(getString(R.string.format_how_long_slept, "00","00"));
				}
				
				// Hours are truncated, so 7 h 59 min counts as 7 and grades sleep_normal. Below 7
				// is sleep_bad, then one band per hour follows. 10 hours or more gives sleep_dead.
				int sleep_status = (int) (total_time / 60 / 60);
				if(sleep_status < 7){
					sleep_quality.setText(R.string.sleep_bad);
				}else if(sleep_status < 8){
					sleep_quality.setText(R.string.sleep_normal);
				}else if(sleep_status < 9){
					sleep_quality.setText(R.string.sleep_comfort);
				}else if(sleep_status < 10){
					sleep_quality.setText(R.string.sleep_corrupt);
				}else {
					sleep_quality.setText(R.string.sleep_dead);
				}

				break;
			}
		}
	};

}
