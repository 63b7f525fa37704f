/*
 * Shows one day's sleep totals for the saved account and the date passed in the intent extra
 * "date". onResume loads that day's SleepEntity rows from SmaDao, sums action_time per mode,
 * formats each sum as hours and minutes, and hands the rows to the bar chart. init must have
 * created dao, and initUI must have found the views, before onResume runs.
 */
package com.telnevio.k88.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseActivity;
import com.brinomex.utils.SPUtils;
import com.telnevio.k88.customview.BarChartPanel;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.SleepEntity;
import com.valrevia.k88.dtm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class SleepDetailActivity extends BaseActivity implements View.OnClickListener {
	private SmaDao dao;
	/**
	 * Pads hours and minutes to two digits, so 5 becomes 05.
	 */
	private DecimalFormat df = new DecimalFormat("00");
	private TextView deepsleep, tintsleep, cleartime, sleeptime;
	private ImageButton back_btn;
	private BarChartPanel chart;

    @Override
    protected void onResume() {
        super.onResume();
        String account = (String) SPUtils.get(SleepDetailActivity.this,
                "user_account", "welcome");
        String date = getIntent().getStringExtra("date");
        ArrayList<SleepEntity> sleepEntities = dao.getOneDaySleepData(account,date);
        // With no rows for the day, the labels keep their layout text and the chart is not
        // updated.
        if (sleepEntities != null && sleepEntities.size() >= 1) {
            long deep_long = 0, tint_long = 0, clear_time = 0;
            // Mode 2 counts as deep sleep, 1 as light and 0 as awake; rows with any other mode are
            // ignored.
            for (SleepEntity se : sleepEntities) {
                if (se.mode == 2) {
                    deep_long += se.action_time;
                } else if (se.mode == 1) {
                    tint_long += se.action_time;
                } else if (se.mode == 0) {
                    clear_time += se.action_time;
                }
            }
            if (deep_long > 0) {
                // The sum is divided by 60 into minutes, then split into hours and leftover
                // minutes; for example, 5400 gives 90 minutes, shown as 01 and 30.
                int minute = (int) (deep_long / 60);
                int hour = minute / 60;
                minute = minute % 60;
                deepsleep.setText(getString(R.string.format_how_long_slept,
                        df.format(hour), df.format(minute)));
            } else{
				// A zero sum shows 00 and 00 without dividing.
				deepsleep.setText(getString(R.string.format_how_long_slept, "00", "00"));
            }
            if (tint_long > 0) {
                int minute = (int) (tint_long / 60);
                int hour = minute / 60;
                minute = minute % 60;
                tintsleep.setText(getString(R.string.format_how_long_slept,
                        df.format(hour), df.format(minute)));
            } else{
				tintsleep.setText(getString(R.string.format_how_long_slept, "00", "00"));
            }
            if (clear_time > 0) {
                int minute = (int) (clear_time / 60);
                int hour = minute / 60;
                minute = minute % 60;
                cleartime.setText(getString(R.string.format_how_long_slept,
                        df.format(hour), df.format(minute)));
            } else {
				cleartime.setText(getString(R.string.format_how_long_slept, "00", "00"));
            }
            // The total is deep and light sleep; awake time (mode 0) is shown on its own.
            long s_time = deep_long + tint_long;
            if (s_time > 0) {
                int minute = (int) (s_time / 60);
                int hour = minute / 60;
                minute = minute % 60;
                sleeptime.setText(getString(R.string.format_how_long_slept,
                        df.format(hour), df.format(minute)));
            }else {
				sleeptime.setText(getString(R.string.format_how_long_slept, "00", "00"));
            }
            // The chart gets the raw rows, not the sums.
            chart.updateSeries(sleepEntities);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:			
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.sleep_detail_layout;
	}

	@Override
	protected void init() {	
		// onResume queries this dao, so init must run before the first resume.
		dao = new SmaDao(this);	
	}

	@Override
	protected void initUI() {
		deepsleep = (TextView)findViewById(R.id.deep_long);
		tintsleep = (TextView)findViewById(R.id.tint_long);
		cleartime = (TextView)findViewById(R.id.clear_time);
		sleeptime = (TextView)findViewById(R.id.sleep_long);
		back_btn = (ImageButton)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		chart = (BarChartPanel)findViewById(R.id.sleep_panel);
	}

	@Override
	protected void initAdapter() 
	{
	}

	@Override
	protected void initListener() {			 
	}
	
	
}
