/*
 * Shows step totals and a line chart for one of three views: the day named by the intent's "date"
 * extra, the last week, or the last 30 days. Each button loads SportEntity rows from SmaDao into
 * splist. parseSport then folds them into a fixed number of SportPoint slots (12, 7 or 30) and
 * posts draw_msg. The handler redraws the chart and sums calories, steps and distance from that
 * same splist. splist, sportPoints, data_type and the three totals are shared between parseSport
 * and the handler, and todayString must be set before the week or month views are parsed.
 */
package com.telnevio.k88.activity;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseActivity;
import com.brinomex.utils.L;
import com.brinomex.utils.SPUtils;
import com.telnevio.k88.customview.LineChartView;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.SportEntity;
import com.telnevio.k88.entity2.SportPoint;
import com.telnevio.k88.tools.UnitUtils;
import com.valrevia.k88.dtm.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * Sport page
 * */
public class SportDetailActivity extends BaseActivity implements View.OnClickListener {

	private SmaDao dao;
	private ImageButton back_btn;
	private LineChartView linechat ;
	private TextView distance,mSteps,carlories,aim_num;
	private Button today_btn,week_btn,month_btn;
	/**
	 * Goal from the intent extra "aim_num", 2000 when absent; it is only shown in aim_num.
	 */
	private int aim_total;

	private int mUnit;   //0:metric, 1:english
	/**
	 * Bounds last passed to dao.getPeriodData; they persist between calls, so a day_type other
	 * than 1 or 2 reuses the previous start_date, which is null until one of those has run.
	 */
	private String start_date ;
	private String end_date ;
	ArrayList<SportEntity> pointList = new ArrayList<SportEntity>();
	/**
	 * Today as yyyy-MM-dd, set at the end of initUI; week and month parsing count days back from
	 * it.
	 */
	private String todayString;
	/**
	 * Which view sportPoints was built for; it is passed with them to redrawLine.
	 */
	private int data_type = LineChartView.today_type;
	private ArrayList<SportPoint> sportPoints = new ArrayList<SportPoint>();
	/**
	 * Running totals summed by the handler while it draws.
	 */
	private float carlor_num,step_num,dis_num;
	int screenWidth,screenHeight;
	/**
	 * Entries for the current view, replaced on each button press and read again by the handler
	 * when it draws.
	 */
	ArrayList<SportEntity> splist;
	/**
	 * Returns the date index_day days before today as "yyyy-MM-dd" (zero-padded, e.g.
	 * "2024-03-05", as count_date is stored). Calendar.set with a zero or negative DATE rolls
	 * back into the previous month, so 30 days back still gives a valid date.
	 */
	private String getCurDate(int index_day){
		Calendar calendar = Calendar.getInstance(); 
		int day = calendar.get(Calendar.DATE);
		calendar.set(Calendar.DATE, (day-index_day));
		
		Date dt = calendar.getTime();
		DateFormat ft = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		return ft.format(dt);
	}
	
	
	/**
	 * Gets the date passed in the intent, then loads its data from the database
	 * **/
	private void getTodayData(){
		initSelectItem(0);
		// Each call reloads from the same intent date, so the today button always returns to the
		// day the page was opened with.
		String date = getIntent().getStringExtra("date");
		splist = dao.getTodaySportListData(date);
		parseSport(LineChartView.today_type);
	}
	
	/**
	 * Rebuilds sportPoints from splist for the given view (today_type, week_type or month_type),
	 * records data_type, resets the totals and asks the handler to redraw. Any other sportType
	 * leaves sportPoints empty.
	 */
	private void parseSport(int sportType){
		sportPoints.clear();
		if (sportType == LineChartView.today_type) {//today
			// Sorting by steps, largest first, makes the "fill only an empty slot" check below
			// keep each slot's largest value.
			Collections.sort( splist, comparator);
			// Twelve slots of eight offsets each, so offSet must be 0..95; a larger one throws
			// here because nothing catches it. For example, offSet 17 goes to slot 2, which is
			// labelled action_time 6.
			int s[] = new int[12];
			for (SportEntity sportEntity : splist) {
				int offSet = sportEntity.getOffSet();
				int steps = sportEntity.getSteps();
				if (s[offSet/8] == 0) {
					s[offSet/8] = steps;
				}
				
			}
			for (int i=0; i<s.length;i++) {
				SportPoint sportPoint = new SportPoint();
				// Slot i is labelled (i+1)*2, giving 2, 4, ... 24.
				sportPoint.setAction_time((i+1)*2);
				sportPoint.setSteps(s[i]);
				sportPoints.add(sportPoint);
			}
			
			data_type =sportType;
			
		}else if(sportType == LineChartView.week_type){//one week
			Collections.sort( splist, comparator);
			int s[] = new int[7];
			for (SportEntity sportEntity : splist) {
				String countDate = sportEntity.getCountDate();
				// Parses with "yyyy-M-dd" while getCurDate formats "yyyy-MM-dd". Lenient parsing
				// accepts both forms.
				DateFormat df = new SimpleDateFormat("yyyy-M-dd",Locale.getDefault());  
				Date d1;
				try {
					d1 = df.parse(todayString);
					Date d2 = df.parse(countDate);
					// Whole days between todayString and the entry date. The slot is 6 - days, so
					// today lands in slot 6 and six days ago in slot 0 (e.g. days = 2 -> slot 4).
					// A days value outside 0..6 throws, and that entry is skipped by the catch.
					// Rounded, so a day shortened or lengthened by a daylight-saving change still
					// counts as one.
					int days = (int) Math.round((d1.getTime()-d2.getTime())/(1000*60*60*24.0));
					int steps = sportEntity.getSteps();
					// getPeriodData(1) starts 7 days back, so entries from that date give index -1
					// and are skipped by the catch.
					if (s[6-days] == 0) {
						s[6-days] = steps;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int i=0; i<s.length;i++) {
				SportPoint sportPoint = new SportPoint();
				// day_key is the slot index, 0 for the oldest day and 6 for today.
				sportPoint.setDay_key(i);
				sportPoint.setSteps(s[i]);
				sportPoints.add(sportPoint);
			}
			data_type =sportType;
			
		}else if(sportType == LineChartView.month_type){//One month
			Collections.sort( splist, comparator);
			// Thirty slots: today lands in slot 29 and 29 days ago in slot 0. The date 30 days
			// back, which getPeriodData(2) starts from, gives index -1, which throws and is
			// skipped by the catch.
			int s[] = new int[30];
			for (SportEntity sportEntity : splist) {
				String countDate = sportEntity.getCountDate();
				DateFormat df = new SimpleDateFormat("yyyy-M-dd",Locale.getDefault());  
				Date d1;
				try {
					d1 = df.parse(todayString);
					Date d2 = df.parse(countDate);
					int days = (int) Math.round((d1.getTime()-d2.getTime())/(1000*60*60*24.0));
					L.i("days = "+days);
					int steps = sportEntity.getSteps();
					if (s[29-days] == 0) {
						s[29-days] = steps;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int i=0; i<s.length;i++) {
				SportPoint sportPoint = new SportPoint();
				sportPoint.setDay_key(i);
				sportPoint.setSteps(s[i]);
				sportPoints.add(sportPoint);
			}
			data_type =sportType;
		}
		carlor_num = 0;
		step_num = 0;
		dis_num = 0;
		// Drawing is deferred until this message is handled, after the current click or initUI
		// call returns.
		handler.sendEmptyMessage(draw_msg);
	}
	
	
	/**期间数据*/
	private ArrayList<SportEntity> getPeriodData(int day_type){
		// end_date is always today; start_date is set 7 or 30 days back only for day_type 1 or 2.
		end_date =  getCurDate(0);
		if(day_type == 1){
			start_date = getCurDate(7);
		}else if(day_type == 2){
			start_date = getCurDate(30);
		}
		return dao.getPeriodData(start_date, end_date);
	}
	
	
	
	/**
	 * Builds generated entries with Math.random step counts. Type 0 gives 96 entries with offSet
	 * 0..95 and steps set only in some offset ranges; type 1 gives the last eight days; type 2
	 * gives dates 0-3, 6 and 8-9 days back. The local splist shadows the field.
	 */
	private ArrayList<SportEntity> TestData(int type){
		ArrayList<SportEntity> splist = new ArrayList<SportEntity>();
		if (type == 0) {
			for (int i=0; i<96; i++) {
				SportEntity sport = new SportEntity();
				if (i <=8) {
					sport.setSteps(0);
				}else if ((i<=24) && (i>16)){
					sport.setSteps((int) (80 *i* Math.random()));
				}else if ((i<=32) && (i>24)){
					sport.setSteps(0);
				}else if ((i<=40) && (i>32)){
					sport.setSteps(0);
				}else if ((i<=48) && (i>40)){
					sport.setSteps((int) (50 *i* Math.random()));
				}else if ((i<=56) && (i>48)){
					sport.setSteps(0);
				}else if ((i<=72) && (i>64)){
					sport.setSteps((int) (30 *i* Math.random()));
				}else if ((i<=80) && (i>72)){
					sport.setSteps((int) (25 *i* Math.random()));
				}else if ((i<=96) && (i>88)){
					sport.setSteps((int) (15 *i* Math.random()));
				}
				sport.setOffSet(i);
				splist.add(sport);
			}
			
			return splist;
		}else if(type == 1){
			for (int i=7; i>=0; i--) {
				SportEntity sport = new SportEntity();
				String dateString = getCurDate(i);
				sport.setCountDate(dateString);
				sport.setSteps((int) (205 *Math.abs(i)* Math.random()));
				splist.add(sport);
			}
		}else if(type == 2){
			splist.clear();
			for (int i=3; i>=0; i--) {
				SportEntity sport = new SportEntity();
				String dateString = getCurDate(i);
				sport.setCountDate(dateString);
				sport.setSteps((int) (205 *Math.abs(i+1)* Math.random()));
				splist.add(sport);
			}
			for (int i=6; i>5; i--) {
				SportEntity sport = new SportEntity();
				String dateString = getCurDate(i);
				sport.setCountDate(dateString);
				sport.setSteps((int) (155 *Math.abs(i)* Math.random()));
				splist.add(sport);
			}
			for (int i=9; i>7; i--) {
				SportEntity sport = new SportEntity();
				String dateString = getCurDate(i);
				sport.setCountDate(dateString);
				sport.setSteps((int) (105 *Math.abs(i+1)* Math.random()));
				splist.add(sport);
			}
			return splist;
		}
		return splist;
	}
	
	
	private static final int draw_msg = 0x10;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the activity and handles draw_msg there.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case draw_msg:
				linechat.redrawLine(sportPoints, data_type);
				// Adds calories, steps and distance only for the first entry of each countDate,
				// which after the sort by steps is that day's largest. The totals are zeroed in
				// parseSport before this message is sent.
				HashSet<String> counted = new HashSet<String>();
				for (int i=0; i<splist.size(); i++) {
					SportEntity m = splist.get(i);
					if (counted.add(m.getCountDate())) {
						carlor_num+=m.getCalorie();
						step_num += m.getSteps();
						dis_num += m.getDistance();
					}
				}
				// Two decimals with at least one integer digit, so a dis_num of 12340 shows as
				// 12.34 before the km label.
				DecimalFormat fnum = new DecimalFormat("##0.00");    
				if (mUnit == 0) {
					distance.setText(fnum.format(dis_num/1000)+getResources().getString(R.string.km)); 
				}else {
					// The same value divided by 1000 goes through UnitUtils.convertToMile before
					// formatting.
					distance.setText(fnum.format(UnitUtils.convertToMile(dis_num/1000))+getResources().getString(R.string.mile)); 
				}
				
				// step_num is a float, so String.valueOf prints a decimal part, e.g. 5230.0.
				mSteps.setText(String.valueOf(step_num)+getResources().getString(R.string.steps));
				carlories.setText(String.valueOf(carlor_num)+getResources().getString(R.string.calories)); 
				break;
			default:
				break;
			}
		}
		
	};


	@Override
	public void onClick(View v) {
		// Empties the current list before any branch runs, including back; week and month then
		// replace splist with the DAO's result.
		splist.clear();
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_today:
			initSelectItem(0);
			getTodayData();
			break;
		case R.id.btn_week:
			initSelectItem(1);
			splist = getPeriodData(1);
			parseSport(LineChartView.week_type);
			break;
		case R.id.btn_month:
			initSelectItem(2);
			splist = getPeriodData(2);
			parseSport(LineChartView.month_type);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Orders by steps, largest first: it returns 1 when next has more steps. Equal counts compare
	 * as 0 and keep their order, since Collections.sort is stable.
	 */
	Comparator<SportEntity> comparator = new Comparator<SportEntity>(){
		public int compare(SportEntity pre, SportEntity next) {
			return  ((next.getSteps()>(pre.getSteps())) ? 1 : ((next.getSteps()==(pre.getSteps()) )?0 : -1));
		}
	};
	/**
	 * Clears all three buttons, then selects the one for index 0, 1 or 2; any other index leaves
	 * none selected.
	 */
	private void initSelectItem(int index){
		today_btn.setSelected(false);
		week_btn.setSelected(false);
		month_btn.setSelected(false);
		switch (index) {
		case 0:
			today_btn.setSelected(true);
			break;
		case 1:
			week_btn.setSelected(true);
			break;
		case 2:
			month_btn.setSelected(true);
			break;
		}
	}
	
	@Override
	protected int getLayoutRes() {
		return R.layout.sport_detail_layout;
	}

	@Override
	protected void init() {
		// Unit preference: 0 uses the km branch in the handler, any other value the mile branch.
		mUnit = (int) SPUtils.get(this, "unit", 0);
		dao = new SmaDao(this);
		aim_total = getIntent().getIntExtra("aim_num", 2000);
	}

	@Override
	protected void initUI() {
		linechat = (LineChartView) findViewById(R.id.linechat);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		back_btn = (ImageButton) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		distance = (TextView) findViewById(R.id.distance);
		mSteps = (TextView) findViewById(R.id.steps);
		carlories = (TextView) findViewById(R.id.calories);
		aim_num = (TextView) findViewById(R.id.aim_value);
		today_btn = (Button) findViewById(R.id.btn_today);
		week_btn = (Button) findViewById(R.id.btn_week);
		month_btn = (Button) findViewById(R.id.btn_month);
		today_btn.setOnClickListener(this);
		week_btn.setOnClickListener(this);
		month_btn.setOnClickListener(this);
		// Runs before todayString is set below; the today view does not read it.
		getTodayData();
		
		aim_num.setText(String.valueOf(aim_total));
		todayString =getCurDate(0);
	}

	@Override
	protected void initAdapter() {
		
		
	}

	@Override
	protected void initListener() {
		
		
	}
}
