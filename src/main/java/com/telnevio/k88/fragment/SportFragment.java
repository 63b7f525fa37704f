/*
 * Shows steps, distance, calories and goal progress for one day, and lets the user page back up to
 * 30 days, open details, change the goal or pull to send requests to the wearable. Data is loaded
 * through getCurSportData, which reads the stored SportEntity for a date and posts it, with that
 * date, to handler. The sport_data case fills the text views and then posts aim_data to redraw the
 * circle against mStepGoal. Clicks, goal changes and database changes on the sport URI reload by
 * mDayIndex, while a pull only sends broadcasts and later ends the refresh.
 */
package com.telnevio.k88.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseFragment;
import com.brinomex.utils.SPUtils;
import com.mediatek.wearable.WearableManager;
import com.telnevio.k88.activity.SportAimActivity;
import com.telnevio.k88.activity.SportDetailActivity;
import com.telnevio.k88.customview.CircleBar;
import com.telnevio.k88.customview.PullToRefresthLayout;
import com.telnevio.k88.db.Sma;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.SportEntity;
import com.telnevio.k88.tools.UnitUtils;
import com.valrevia.k88.dtm.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one day's steps, distance and calories; mDayIndex counts days before today, from 0 to 30.
 */
public class SportFragment extends BaseFragment implements View.OnClickListener {

	private DBObserver mObserver;
	private SmaDao mDao;
	private CircleBar cb;
	/**
	 * mDistance is in kilometres after the division by 1000 in the sport_data case; calories are
	 * kept as delivered.
	 */
	private float mDistance, mCalories;
	/**
	 * mUnit 0 means kilometres and 1 means miles; mStepGoal defaults to 9000 when none is stored.
	 */
	private int mSteps, mStepGoal, mUnit;
	/**
	 * Date last requested by getCurSportData, as yyyy-MM-dd; it is sent to the detail screen.
	 */
	private String mSelectedDay = "";
	private TextView tv_distence, tv_steps, tv_calories, tv_day, tv_goal;
	private PullToRefresthLayout pl;
	/**
	 * What values for handler: a sport_data message must carry the entity and day in its Bundle,
	 * the others carry nothing.
	 */
	private static final int sport_data = 0, aim_data = 1, day_changed = 2,
			sync = 4;
	private int mDayIndex = 0;
	/**
	 * Command texts sent as bytes in the refresh broadcasts; the first goes at once and the second
	 * two seconds later.
	 */
	private static final String GET_SPORT_DATA = "KCT_PEDOMETER kct_pedometer 0 0 5 GET,2,DATAS",
			GET_SLEEP_AND_RATE_DATA = "KCT_PEDOMETER kct_pedometer 0 0 5 GET,1,DATAS";

	/**
	 * Used only for refresh timing, so onDestroy can drop those pending runnables without touching
	 * data messages.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Ends the pull four seconds after it starts, reporting success only if the wearable is
	 * available at that moment.
	 */
	private Runnable mRefreshRunnable = new Runnable() {

		@Override
		public void run() {
			pl.completeRefresh(WearableManager.getInstance().isAvailable());
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case sport_data:
				SportEntity sp = (SportEntity) msg.getData()
						.getSerializable("sport_key");
				mSteps = sp.getSteps();
				// Divides by 1000 and formats with one decimal, e.g. 2340 becomes 2.3 with the km
				// suffix.
				mDistance = sp.getDistance() / 1000.0f;
				mCalories = sp.getCalorie();
				DecimalFormat df = new DecimalFormat("##0.0");
				// Any unit value other than 0 or 1 leaves the distance text unchanged.
				if (mUnit == 0) {
					tv_distence.setText(df.format(mDistance)
							+ getResources().getString(R.string.km));
				} else if (mUnit == 1) {
					tv_distence
							.setText(df.format(UnitUtils.convertToMile(mDistance))
									+ getResources().getString(R.string.mile));
				}
				tv_steps.setText(mSteps + getResources().getString(R.string.steps));
				tv_calories.setText(df.format(mCalories)
						+ getResources().getString(R.string.kcal));
				// The label uses the day that this message's data was loaded for.
				String selectedDay = msg.getData().getString("day_key");
				int index = selectedDay.indexOf("-");
				String tempString = selectedDay.substring(index + 1,
						selectedDay.length());
				// Today shows a label instead of the date; earlier days drop the year, e.g. "03-07".
				if (selectedDay.equals(getCurDate(0))) {
					tv_day.setText(getResources().getString(R.string.cur_day));
				} else {
					tv_day.setText(tempString);
				}
				// Redraws the goal circle with the steps just stored.
				handler.sendEmptyMessage(aim_data);
				break;
			case aim_data:
				cb.setMaxstepnumber(mStepGoal);
				cb.update(mSteps, 10);
				tv_goal.setText(String.valueOf(mStepGoal));
				break;
			case day_changed:
				// Reads the database on this handler's thread, whereas getCurDaySport reads on a
				// worker thread.
				getCurSportData(mDayIndex);
				break;
			case sync:
				getCurDaySport();
				break;
			default:
				break;
		}
	}
	};
	
	private static final int SET_AIM = 0x224;

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.getContentResolver().unregisterContentObserver(mObserver);
		// Drops the pending broadcast and completion runnables so none fire after destruction.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any result code: rereads the goal, then reloads the selected day so the circle
		// and goal text use the new value.
		if (requestCode == SET_AIM) {
			mStepGoal = (Integer) SPUtils.get(mContext, "goal", 9000);
			handler.sendEmptyMessage(day_changed);
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_sport;
	}

	@Override
	protected void init() {
		mStepGoal = (Integer) SPUtils.get(mContext, "goal", 9000);
		mUnit = (Integer) SPUtils.get(mContext, "unit", 0);
		mDao = new SmaDao(mContext);
		// onChange runs on the looper of the thread that calls init, so the database read in
		// getCurSportData happens there.
		mObserver = new DBObserver(new Handler());
		mContext.getContentResolver().registerContentObserver(Sma.Sport.CONTENT_URI, true, mObserver);
	}

	@Override
	protected void initUI() {
		tv_day = (TextView) mView.findViewById(R.id.tv_day);
		tv_day.setText(getResources().getString(R.string.cur_day));
		cb = (CircleBar) mView.findViewById(R.id.circle);
		tv_distence = (TextView) mView.findViewById(R.id.tv_distance);
		tv_steps = (TextView) mView.findViewById(R.id.tv_steps);
		tv_calories = (TextView) mView.findViewById(R.id.tv_calories);
		tv_goal = (TextView) mView.findViewById(R.id.tv_goal);
		pl = (PullToRefresthLayout) mView.findViewById(R.id.pt);
		getCurDaySport();
	}

	@Override
	protected void initAdapter() {
		
	}

	@Override
	protected void initListener() {
		mView.findViewById(R.id.iv_pre).setOnClickListener(this);
		mView.findViewById(R.id.iv_next).setOnClickListener(this);
		cb.setOnClickListener(this);
		tv_goal.setOnClickListener(this);
		pl.setOnRefreshListener(new PullToRefresthLayout.OnRefreshListener() {

			@Override
			public void startRefresh() {
				// preRefresh set this from the wearable's availability; when it is false nothing
				// is sent.
				if (pl.getCanRefresh()) {
					// Cancels an earlier completion so only the timer started by this pull ends
					// the refresh.
					mHandler.removeCallbacks(mRefreshRunnable);
					Intent i = new Intent(
							"com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
					i.putExtra("EXTRA_DATA", GET_SPORT_DATA.getBytes());
					mContext.sendBroadcast(i);

					// The second request follows two seconds after the first, and completion comes
					// at four seconds.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent i = new Intent(
									"com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
							i.putExtra("EXTRA_DATA",
									GET_SLEEP_AND_RATE_DATA.getBytes());
							mContext.sendBroadcast(i);
						}
					}, 2000);
					mHandler.postDelayed(mRefreshRunnable, 4 * 1000);
				}
			}

			@Override
			public void preRefresh() {

				pl.setCanRefresh(WearableManager.getInstance().isAvailable());
			}

			@Override
			public void completeRefresh(boolean isSucceed) {
				
			}
		});
	}
	
	private void getCurDaySport() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Loads today on a worker thread; the result still reaches the views through
				// handler, and mDayIndex is left as it was.
				getCurSportData(0);
				// The sport_data case also posts aim_data once handled, so the circle is drawn
				// again with the new steps.
				handler.sendEmptyMessage(aim_data);
			}
		}).start();
	}

	private void getCurSportData(int day) {
		String selectedDay = mSelectedDay = getCurDate(day);
		String userAccount = (String) SPUtils.get(mContext, "user_account", "welcome");
		SportEntity sport = mDao.getCurDaySportData(selectedDay, userAccount);
		// A missing row becomes a default SportEntity, so the handler always gets one to read.
		if (sport == null) {
			sport = new SportEntity();
		}
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putSerializable("sport_key", sport);
		// The date travels with the data, so the label matches what was loaded even if mDayIndex
		// changes before the message is handled.
		data.putString("day_key", selectedDay);
		msg.setData(data);
		msg.what = sport_data;
		handler.sendMessage(msg);
	}

	// index_day is the number of days before today
	private String getCurDate(int index_day) {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DATE);
		// Subtracts from the day of month. The lenient Calendar carries values below 1 into the
		// previous month, e.g. day 3 minus 5 gives the 29th of a 31-day month before.
		calendar.set(Calendar.DATE, day - index_day);
		Date dt = calendar.getTime();
		DateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return ft.format(dt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pre:
			// Older days raise the index, capped at 30.
			if (mDayIndex == 30){
			}else{
				mDayIndex = mDayIndex + 1;
				handler.sendEmptyMessage(day_changed);
			}
			break;

		case R.id.iv_next:
			// 0 is today, so next does nothing there.
			if (mDayIndex == 0) {

			} else {
				mDayIndex = mDayIndex - 1;
				handler.sendEmptyMessage(day_changed);
			}
			break;
		case R.id.circle:
			Intent detail_intent = new Intent(mContext,
					SportDetailActivity.class);
			detail_intent.putExtra("aim_num", mStepGoal);
			// Uses the day last loaded, not one recomputed from mDayIndex.
			detail_intent.putExtra("date", mSelectedDay);
			startActivity(detail_intent);
			break;
		case R.id.tv_goal:
			// The result returns to onActivityResult under SET_AIM.
			startActivityForResult(new Intent(mContext,
					SportAimActivity.class), SET_AIM);
			break;
		}
	}

	private class DBObserver extends ContentObserver {

		public DBObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Reloads the selected day on any change under the sport URI.
			getCurSportData(mDayIndex);
		}
	}

}
