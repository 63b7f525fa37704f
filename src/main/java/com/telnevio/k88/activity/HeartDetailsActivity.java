/*
 * Keeps a short history of manually entered heart-rate readings. Each reading is a date string and
 * a value string, and the history is stored as a Gson JSON array in heartDetails.json. The list is
 * held oldest first in listDatas. onResume reloads it from the file, and each dialog confirm
 * rewrites the file and refreshes the adapter, which draws the rows newest first. One dialog
 * serves for adding (from the footer button), editing (from a row tap) and deleting. Leaving
 * through the system back key or the back button stores the newest value under rest_heart_rate and
 * returns RESULT_OK.
 */
package com.telnevio.k88.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseActivity;
import com.brinomex.utils.L;
import com.brinomex.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnevio.k88.tools.FileHelper;
import com.telnevio.k88.tools.FileHelper.FileType;
import com.valrevia.k88.dtm.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HeartDetailsActivity extends BaseActivity implements OnItemClickListener, OnClickListener {

	/** 数据 */
	private List<ListEntity> listDatas;
	private HeartDetailsAdapter adapter;
	/**
	 * When true, the dialog shows the value read-only and confirm removes the entry instead of
	 * adding or editing; cancel and confirm both clear it.
	 */
	private boolean deleteItem = false;
	private ListView heartDetailsListView;
	/** list item 下标 */
	private int currentPosition;

	public static final String LATEST_HEART_VALUE = "LATEST_HEART_VALUE";

	@Override
	public void onBackPressed() {
		// The newest entry is the last element, since new readings are appended; with an empty
		// list nothing is stored, but RESULT_OK is still set.
		if (listDatas != null && listDatas.size() != 0) {
			SPUtils.put(this, "rest_heart_rate", listDatas.get(listDatas.size() - 1).getValue()); // 保存最新添加的心率值
			L.i(listDatas.get(listDatas.size() - 1).getValue());
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.heart_details_layout;
	}

	@Override
	protected void init() {
	}

	private ImageButton back_btn;
	private ImageView addImgView;

	@Override
	protected void initUI() {
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		heartDetailsListView = (ListView) findViewById(R.id.heart_details_listview);

		LayoutInflater inflater = LayoutInflater.from(this);
		View headerLayoutView = inflater.inflate(R.layout.heart_details_listview_header_layout, null);
		View footLayoutView = inflater.inflate(R.layout.heart_details_listview_foot_layout, null);
		// The add button lives in the footer view, so it scrolls with the rows rather than staying
		// fixed on screen.
		addImgView = (ImageView) footLayoutView.findViewById(R.id.heart_add);
		addImgView.setOnClickListener(this);
		heartDetailsListView.addHeaderView(headerLayoutView);
		heartDetailsListView.addFooterView(footLayoutView);

		// Starts empty so the adapter has a list to count before onResume loads the saved one.
		listDatas = new ArrayList<ListEntity>();
		adapter = new HeartDetailsAdapter();
		heartDetailsListView.setAdapter(adapter);
		heartDetailsListView.setOnItemClickListener(this);
	}

	@Override
	protected void initAdapter() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the file yields data, listDatas is replaced by a new list parsed from it; the
		// adapter reads the field on every call, so notifying is enough to show it. If nothing is
		// read, the previous list stays.
		if (FileHelper.getHeartDetailsData(getFilePath()) != null) {
			listDatas = new Gson().fromJson(FileHelper.getHeartDetailsData(getFilePath()), new TypeToken<List<ListEntity>>() {
			}.getType());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Same saving step as onBackPressed, so both ways out leave the same rest_heart_rate.
			if (listDatas != null && listDatas.size() != 0) {
				SPUtils.put(this, "rest_heart_rate", listDatas.get(listDatas.size() - 1).getValue()); // 保存最新添加的心率值
				L.i(listDatas.get(listDatas.size() - 1).getValue());
			}
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.heart_add:
			// A new reading is dated today and opens with no value, which selects the add branch
			// on confirm.
			showAddDialog(getCurrentSystemDate(), null);
			break;
		default:
			break;
		}

	}

	/**
	 * Callback method to be invoked when an item in this AdapterView has been clicked.
	 * <p>
	 * Implementers can call getItemAtPosition(position) if they need to access the data associated with the selected item.
	 * 
	 * @param parent
	 *            The AdapterView where the click happened.
	 * @param view
	 *            The view within the AdapterView that was clicked (this will be a view provided by the adapter)
	 * @param position
	 *            The position of the view in the adapter.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 头部和尾部视图的 id 为 -1
		if (id >= 0) {
			// id is the adapter position with the header offset removed; because rows are drawn
			// newest first, it maps back to index size - (id + 1), e.g. with 3 entries a tap on
			// the top row (id 0) picks index 2.
			currentPosition = (int) id;
			ListEntity entity = listDatas.get(listDatas.size() - (currentPosition + 1));
			showAddDialog(entity.getDate(), entity.getValue());
		}
	}

	/**
	 * date fills the date label; value picks the mode: null or empty means add, anything else
	 * means edit, unless deleteItem forces delete mode.
	 */
	private void showAddDialog(String date, String value) {
		final Dialog dialog = new Dialog(this, R.style.DeleteDialogStyle); // 样式默认不要间距

		/** contentView */
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.dialog_heart_details_add);
		final TextView tvDate = (TextView) dialog.findViewById(R.id.date);
		tvDate.setText(date);
		final EditText heartValue = (EditText) dialog.findViewById(R.id.heart_value);
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
		TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
		if (deleteItem) {
			heartValue.setText(value);
			heartValue.setEnabled(false);
			heartValue.setFocusable(false);
			confirm.setText(getString(R.string.del_title));
		} else {
			// In add mode the input field and the confirm label keep their layout defaults.
			if (value != null && !value.equals("")) {
				heartValue.setText(value);
				heartValue.setEnabled(true);
				heartValue.setFocusable(true);
				confirm.setText(getString(R.string.submit));
			}
		}

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (deleteItem) deleteItem = false;
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = heartValue.getText().toString().trim();
				if (deleteItem) {
					// Uses the same reversed index as onItemClick, so currentPosition must come
					// from the row that opened this dialog.
					listDatas.remove(listDatas.size() - (currentPosition + 1));
					deleteItem = false;
				} else if (value != null && !"".equals(value)) {
					ListEntity entity = listDatas.get(listDatas.size() - (currentPosition + 1));
					entity.setValue(text);
				} else if (text != null && !"".equals(text)) {
					ListEntity entity = new ListEntity();
					entity.setDate(tvDate.getText().toString());
					entity.setValue(text);
					listDatas.add(entity);
					// Caps the history at five: appending a sixth entry drops index 0, the oldest,
					// so the size goes 5 -> 6 -> 5.
					if (listDatas.size() > 5) listDatas.remove(0);
					heartDetailsListView.setVisibility(View.VISIBLE);
				}
				// The whole list is rewritten on every confirm, and this file is what onResume
				// reads back.
				FileHelper.saveHeartDetailsData(getFilePath(), new Gson().toJson(listDatas));
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		dialog.show();
		// Tapping outside the dialog does not close it.
		dialog.setCanceledOnTouchOutside(false);
	}

	private String getFilePath() {
		// The path is asked of FileHelper on every load and save, always for the same file name.
		return FileHelper.createFile(HeartDetailsActivity.this, FileType.JSON, "heartDetails.json");
	}

	/**
	 * 获取当前系统日期，格式为 yyyy/MM/dd
	 */
	private String getCurrentSystemDate() {
		Calendar calendar = Calendar.getInstance();
		Date dt = calendar.getTime();
		DateFormat ft = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		return ft.format(dt);
	}

	/** ----------------------------  adapter ----------------------------*/
	public class HeartDetailsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listDatas == null ? 0 : listDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return listDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(HeartDetailsActivity.this, R.layout.heart_details_listview_item, null);
				viewHolder.tvDate = (TextView) convertView.findViewById(R.id.heart_date);
				viewHolder.tvValue = (TextView) convertView.findViewById(R.id.heart_value);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Row position 0 shows the last list element, so the newest reading is at the top;
			// e.g. with 5 entries, position 4 shows index 0.
			viewHolder.tvDate.setText(listDatas.get(listDatas.size() - (position + 1)).getDate());
			// The value is stored without a unit; bpm is added only for display.
			viewHolder.tvValue.setText(listDatas.get(listDatas.size() - (position + 1)).getValue() + "bpm");
			return convertView;
		}
	}

	/** ViewHolder */
	private class ViewHolder {
		private TextView tvDate;
		private TextView tvValue;
	}

	/**
	 * Gson reads and writes this class field by field, so renaming date or value would stop
	 * existing files from loading into these fields.
	 */
	private class ListEntity implements Serializable {
		private static final long serialVersionUID = 1L;

		private String date;
		private String value;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

}
