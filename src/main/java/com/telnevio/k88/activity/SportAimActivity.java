/*
 * Lets the user pick a daily step goal on a circular seek bar and shows the distance and calories
 * that goal implies for the saved user. Each seek bar step adds 500 steps above a base of 4000.
 * onProgressChange turns progress into mGoal, countDistanceAndCalories turns mGoal into mdistance
 * and mcalories, and the sport_aim message on handler writes all three to the labels. onResume
 * loads the saved aim or stores a new one from the goal read in init, and the submit button writes
 * mGoal to SPUtils and to the aim in SmaDao before finishing with result 548.
 */
package com.telnevio.k88.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinomex.baseactivity.BaseActivity;
import com.brinomex.utils.L;
import com.brinomex.utils.SPUtils;
import com.telnevio.k88.customview.CircularSeekBarNew;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.AimEntity;
import com.telnevio.k88.entity.UserEntity;
import com.telnevio.k88.tools.UnitUtils;
import com.valrevia.k88.dtm.R;

import java.text.DecimalFormat;

public class SportAimActivity extends BaseActivity implements CircularSeekBarNew.OnSeekChangeListener,View.OnClickListener{
	private TextView distence,steps_v,sport_num,calories,sport_rt;
	private SmaDao dao;
	private UserEntity user;
	private AimEntity aimEntity=new AimEntity();
	private CircularSeekBarNew circularSeekBarNew;
	private ImageView back_btn;
	private ImageButton submit_btn;
	private String account;
	/**
	 * The only message code handled by handler; it refreshes every goal label from mGoal,
	 * mdistance and mcalories.
	 */
	private final int sport_aim=0;
	float mcalories,mdistance;
	private int mGoal;
	/**
	 * Read in init; 0 shows distance with R.string.km and uses the stored weight as is, 1 shows
	 * miles through convertToMile and passes weight through convertToKg.
	 */
	private int mUnit;
	@Override
	public void onProgressChange(CircularSeekBarNew view, int newProgress) {	
		// Progress maps linearly to steps; for example, progress 10 gives 10 × 500 + 4000 = 9000.
		mGoal = view.getProgress() * 500 + 4000;
		progress = view.getProgress();	
		L.i(mGoal+","+progress);		
		countDistanceAndCalories(mGoal);
		// sport_aim refreshes all the labels from mGoal, mdistance and mcalories.
		handler.sendEmptyMessage(sport_aim);
		
	}
	private void countDistanceAndCalories(int steps)
	{
		// With no user loaded, mcalories and mdistance keep their earlier values, which are 0
		// before the first call.
		if(user!=null){
			// Sex 1 uses 0.00055 per step per unit of weight and any other sex uses 0.00046; for
			// example, weight 60 at 9000 steps with sex 1 gives 60 × 0.00055 × 9000 = 297.
			if(user.getSex()==1){
				if(mUnit==0){
					mcalories=(float) (user.getWeight()*0.00055*steps);
				}else{
					mcalories=(float) (UnitUtils.convertToKg(user.getWeight())*0.00055*steps);
				}
			}else{
				if(mUnit==0){
					mcalories=(float) (user.getWeight()*0.00046*steps);
				}else{
					mcalories=(float) (UnitUtils.convertToKg(user.getWeight())*0.00046*steps);
				}
			}
			// Height × steps × 45 / 10000000; for example, height 170 at 9000 steps gives 6.885,
			// shown as 6.9 by the ##0.0 format.
			mdistance= user.getHight()*steps*45/10000000f;
		}
		
		
	}
	private int progress=0;
	
	@Override
	protected void onResume() {
		super.onResume();
		user = dao.getUserInfo(account);
		AimEntity aimObject=getAimValue();	
		if(aimObject!=null){
			aimEntity=aimObject;
			sport_num.setText(String.valueOf(aimEntity.getSteps()));
			// A saved aim replaces the goal read in init.
			mGoal=aimEntity.getSteps();
			countDistanceAndCalories(mGoal);
			if(aimEntity!=null&&aimEntity.getSteps()>0){
				// Inverse of the progress mapping; for example, 9000 steps gives (9000 − 4000) /
				// 500 = 10, and a stored goal of 0 or less puts the bar at 10.
				circularSeekBarNew.setProgress((aimEntity.getSteps()-4000)/500);
			}else{
				circularSeekBarNew.setProgress(10);	
			}
			handler.sendEmptyMessage(sport_aim);
		}else{
			// With no saved aim, the goal from init (9000 unless another was stored under "goal")
			// is saved as a new aim and written to the labels directly, not through handler.
			int initSteps = mGoal;
			countDistanceAndCalories(initSteps);
			aimEntity.setAccount(account);
			aimEntity.setCalories(mcalories);
			aimEntity.setDistance(mdistance);
			aimEntity.setSteps(initSteps);
			dao.addAim(account, aimEntity);
			circularSeekBarNew.setProgress((initSteps-4000)/500);
			DecimalFormat fnum=new DecimalFormat("##0.0");
			if(mUnit==0){
				distence.setText(fnum.format(mdistance)+getResources().getString(R.string.km));
			}else if(mUnit==1){
				distence.setText(fnum.format(UnitUtils.convertToMile(mdistance))+getResources().getString(R.string.mile));
			}
			steps_v.setText(String.valueOf(initSteps)+getResources().getString(R.string.steps));
			calories.setText(fnum.format(mcalories)+getResources().getString(R.string.calories));
			
		}		
	}
	private AimEntity  getAimValue(){
		return dao.getAim(account);
	}
	private Handler handler=new Handler(){
		 public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case sport_aim:
				DecimalFormat fnum=new DecimalFormat("##0.0");
				// For an mUnit other than 0 or 1, the distance label is left unchanged.
				if(mUnit==0){
					distence.setText(fnum.format(mdistance)+getResources().getString(R.string.km));
				}else if(mUnit==1){
					distence.setText(fnum.format(UnitUtils.convertToMile(mdistance))+getResources().getString(R.string.mile));
				}
				steps_v.setText(String.valueOf(mGoal)+getResources().getString(R.string.steps));
				calories.setText(fnum.format(mcalories)+getResources().getString(R.string.calories));	
				sport_num.setText(String.valueOf(mGoal));

				break;

			default:
				break;
			}
			
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.submit_btn:	
			L.i("SportAimActivity >>>> mGoal = " + mGoal);
	        // The goal is saved both to SPUtils, where init reads it back, and to the aim through
	        // modifyAim.
	        SPUtils.put(SportAimActivity.this, "goal", mGoal);
	        
			aimEntity.setAccount(account);
			aimEntity.setCalories(mcalories);
			aimEntity.setDistance(mdistance);
			aimEntity.setSteps(mGoal);
			dao.modifyAim(account, aimEntity);
			setResult(548);
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	@SuppressLint("WrongViewCast")
	protected void initUI() {
		// initUI sets account and dao as well as the views, so it must run before onResume uses
		// them.
		account=(String) SPUtils.get(this,
				"user_account", "welcome");
		circularSeekBarNew=(CircularSeekBarNew) findViewById(R.id.seek_bar);
		circularSeekBarNew.setSeekBarChangeListener(this);
		dao=new SmaDao(this);	
		distence=(TextView) findViewById(R.id.tv_distance);
		steps_v=(TextView)findViewById(R.id.tv_steps);
		calories=(TextView)findViewById(R.id.tv_calories);
		sport_num=(TextView)findViewById(R.id.step_aim);
		sport_rt=(TextView)findViewById(R.id.sport_rt);
		
		back_btn=(ImageView)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		submit_btn=(ImageButton)findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		
		
	}
	@Override
	protected int getLayoutRes() {
		return R.layout.sport_aim_layout;
	}
	@Override
	protected void init() {
		// Defaults to unit 0 and a goal of 9000 steps when nothing is saved.
		mUnit = (int) SPUtils.get(this, "unit", 0);
		mGoal = (int) SPUtils.get(this, "goal", 9000);
	}
	@Override
	protected void initAdapter() {
		
	}
	@Override
	protected void initListener() {
		
	}

}
