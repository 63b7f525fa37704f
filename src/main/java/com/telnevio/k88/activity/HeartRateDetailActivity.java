/*
 * Shows one day's heart-rate readings for the stored user account. init loads the RateEntity list
 * from SmaDao for the date passed in the intent. initUI shows the first entry as the headline
 * value and on the indicator, and the list shows each entry with its time, value and status label.
 * Status -1, 0 and 1 each pick a color and, in rows, the low, normal or high label. With no
 * readings, the empty view is shown instead.
 */
package com.telnevio.k88.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseActivity;
import com.brinomex.utils.FormatUtils;
import com.brinomex.utils.SPUtils;
import com.telnevio.k88.customview.RateIndicator;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.RateEntity;
import com.valrevia.k88.dtm.R;

import java.util.ArrayList;

/**
 * 心跳详细信息
 */
public class HeartRateDetailActivity extends BaseActivity {

	private TextView tv_last_value;
	private RateIndicator ri;
	private ListView lv;

	private SmaDao dao;
	private ArrayList<RateEntity> mRateList;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_rate_detail;
	}

	@Override
	protected void init() {

		dao = new SmaDao(this);

		// Falls back to welcome when no account is stored, so readings are then looked up under
		// that key.
		String userAccount = (String) SPUtils.get(this, "user_account", "welcome");
		String date = getIntent().getStringExtra("date");

		// initUI reads mRateList, so it has to be loaded here first.
		mRateList = dao.getOneDayRateLists(userAccount, date);

	}

	@Override
	protected void initUI() {
		tv_last_value = (TextView) findViewById(R.id.tv_last_value);
		ri = (RateIndicator) findViewById(R.id.ri);
		lv = (ListView) findViewById(R.id.lv);
		lv.setEmptyView(findViewById(R.id.empty));

		// The adapter is set only when there are readings; without it, setEmptyView shows the
		// placeholder, and RateAdapter.getCount never runs on a null list.
		if (mRateList != null && mRateList.size() > 0) {
			int value = mRateList.get(0).value;

			// Statuses other than -1, 0 and 1 keep the layout's text color.
			switch (mRateList.get(0).getStatus()) {
			case -1:
				tv_last_value.setTextColor(Color.parseColor("#3E98D1"));
				break;
			case 0:
				tv_last_value.setTextColor(Color.parseColor("#55AB2D"));
				break;
			case 1:
				tv_last_value.setTextColor(Color.parseColor("#F36884"));
				break;
			}

			tv_last_value.setText(String.valueOf(value));
			ri.setValue(mRateList.get(0).value);

			lv.setAdapter(new RateAdapter());

		}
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

	class RateAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		@Override
		public int getCount() {
			return mRateList.size();
		}

		@Override
		public Object getItem(int position) {
			return mRateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			// The inflater is taken from the parent's context on the first row and reused
			// afterwards.
			if (mInflater == null) {
				mInflater = LayoutInflater.from(parent.getContext());
			}

			ViewHolder vh;
			if (v == null) {
				v = mInflater.inflate(R.layout.item_rate_detail, null, false);
				// The holder's constructor tags the view, which lets recycled views be read back
				// with getTag.
				vh = new ViewHolder(v);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			RateEntity re = (RateEntity) getItem(position);
			vh.tv_time.setText(FormatUtils.formatDate(re.time, "yyyy/MM/dd  HH:mm:ss"));
			vh.tv_value.setText(String.valueOf(re.value));
			switch (re.getStatus()) {
			case -1:
				vh.tv_value.setTextColor(Color.parseColor("#3E98D1"));
				vh.tv_status.setTextColor(Color.parseColor("#3E98D1"));
				vh.tv_status.setText(R.string.rate_low);
				break;
			case 0:
				vh.tv_value.setTextColor(Color.parseColor("#55AB2D"));
				vh.tv_status.setTextColor(Color.parseColor("#55AB2D"));
				vh.tv_status.setText(R.string.rate_normal);
				break;
			case 1:
				vh.tv_value.setTextColor(Color.parseColor("#F36884"));
				vh.tv_status.setTextColor(Color.parseColor("#F36884"));
				vh.tv_status.setText(R.string.rate_high);
				break;
			}

			return v;
		}

		class ViewHolder {
			private TextView tv_time;
			private TextView tv_value;
			private TextView tv_status;

			public ViewHolder(View v) {
				tv_time = (TextView) v.findViewById(R.id.tv_time);
				tv_value = (TextView) v.findViewById(R.id.tv_value);
				tv_status = (TextView) v.findViewById(R.id.tv_status);
				v.setTag(this);
			}
		}

	}
}
