/*
 * Edits the user's nickname, height and weight, prefilled from SPUtils preferences. On modify, the
 * wearable connection must be available and all three fields filled. The ranges are then checked,
 * and the values are saved to preferences and to the users row for the stored account. A SET
 * command carrying goal, height and weight is broadcast before the page closes.
 */
package com.telnevio.k88.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brinomex.baseactivity.BaseActivity;
import com.brinomex.utils.L;
import com.brinomex.utils.SPUtils;
import com.brinomex.utils.T;
import com.mediatek.wearable.WearableManager;
import com.telnevio.k88.db.SmaDao;
import com.telnevio.k88.entity.UserEntity;
import com.valrevia.k88.dtm.R;

/**
 * Profile page
 * */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_modify;
	private EditText edt_nick_name;
	private EditText edt_height;
	private EditText edt_weight;
	/**
	 * First %s is the payload length, then goal, height and weight. For goal "9000", height "170"
	 * and weight "65" the length is 9+3+2+4 = 18, matching "PS,SET,9000|170|65": 7 fixed
	 * characters plus two separators and the three values.
	 */
	private final static String SET_USER_INFO = "KCT_PEDOMETER kct_pedometer 0 0 %s PS,SET,%s|%s|%s";
	
	@Override
	protected int getLayoutRes() {
		return R.layout.user_info_layout;
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void initUI() {
		edt_nick_name = (EditText) findViewById(R.id.edt_nick_name);
		edt_height = (EditText) findViewById(R.id.edt_heigh);
		edt_weight = (EditText) findViewById(R.id.edt_weight);
		edt_nick_name.setText((String)SPUtils.get(this, "nick_name", "welcome"));
		// Stored as ints; 0 shows when nothing has been saved yet.
		edt_height.setText(""+(int)SPUtils.get(this, "height", 0));
		edt_weight.setText(""+(int)SPUtils.get(this, "weight", 0));
		btn_modify = (Button) findViewById(R.id.modify_btn);
		btn_modify.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		
	}

	@Override
	protected void initAdapter() {
		
		
	}

	@Override
	protected void initListener() {
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.modify_btn:
			// Nothing is saved unless the wearable link is available.
			if (!WearableManager.getInstance().isAvailable()) {
				T.show(this, R.string.not_connected);
				return;
			}
			String height = edt_height.getText().toString();
			String weight = edt_weight.getText().toString();
			String nick_name = edt_nick_name.getText().toString();
			if (!(TextUtils.isEmpty(height) || TextUtils.isEmpty(weight) || TextUtils
					.isEmpty(nick_name))) {
				// Only emptiness was checked, so non-numeric text makes parseInt throw
				// NumberFormatException, which is not caught here.
				int h = Integer.parseInt(height);
				int w = Integer.parseInt(weight);
				// Height must be 50..229 and weight 30..229; the first failing check shows its
				// message and returns without saving.
				if (h < 50 || h > 229) {
					T.show(this, R.string.height_is_allowed_50_229);
					return;
				} else if (w < 30 || w > 229) {
					T.show(this, R.string.weight_is_allowed_50_229);
					return;
				} else {
					// The success toast is shown before the values are written.
					T.show(this, R.string.modiry_secceed);
					SPUtils.put(this, "nick_name",
							nick_name);
					SPUtils.put(this, "height",
							Integer.parseInt(height));
					SPUtils.put(this, "weight",
							Integer.parseInt(weight));
					// The goal screen reads height and weight from the users row of this account.
					SmaDao dao = new SmaDao(this);
					String account = (String) SPUtils.get(this, "user_account", "welcome");
					UserEntity user = dao.getUserInfo(account);
					user.setAccount(account);
					user.setNickName(nick_name);
					user.setHight(h);
					user.setWeight(w);
					// A negative result from checkUserExist means there is no row yet, so the user
					// is inserted; otherwise the row for this account is updated.
					if (dao.checkUserExist(account) < 0) {
						dao.addUser(user);
					} else {
						dao.modifyUserInfo(account, user, 0);
					}
					
					Intent intent=new Intent("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
					// Goal defaults to 9000 when unset and is sent as a plain decimal string.
					String goal = ""+(int)SPUtils.get(this, "goal",9000);
					String msg = String.format(SET_USER_INFO, String.valueOf(9+height.length()+weight.length()+goal.length()),goal,height,weight);
					L.i("set user >>>> "+msg);
					// The command is sent as bytes in the platform default charset through the
					// "com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD" broadcast.
					intent.putExtra("EXTRA_DATA", msg.getBytes());
					sendBroadcast(intent);
					finish();
				}
			} else {
				T.show(this, R.string.fill_in_complete_infomation);
				return;
			}
			
			break;

		default:
			break;
		}
		
	}

	
}
