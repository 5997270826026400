/*
 * After a first login, asks for sex, age, height and weight, uploads them and, on success, stores
 * them in the Vidonn2.0_Config preferences. Each number button opens a list dialog through
 * showSelect, which records the chosen value in age, height or weight. Save refuses while any of
 * these is still 0; otherwise SetUserInfo builds and sends the request. UserInfoNetAsyncTask then
 * writes the preferences and finishes. Leaving with the back key instead sets the static exitAPP
 * flag.
 */
package com.sz.vidonn2.activity.setpersoninfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首次登录后完善个人信息：性别、年龄、身高、体重
 * 性别：0 男，1女
 */
public class SetPersonInfoActivity extends Activity implements OnClickListener {

	/**用户未完成信息就返回时为true，登录页面随之退出程序*/
	public static boolean exitAPP = false;

	private Button sexButton;
	private Button ageButton;
	private Button heightButton;
	private Button weightButton;

	/**
	 * Sex as sent and stored: "0" for man, the starting value that matches the initial icon, and
	 * "1" for woman.
	 */
	private String isMan = "0";
	/**
	 * 0 means not chosen yet. Every list offers only values above 0, so a chosen value is never 0.
	 */
	private int age = 0;
	private int height = 0;
	private int weight = 0;
	/**
	 * Set only when the upload starts and reused by the reply handler, so the stored birthday is
	 * the one that was sent.
	 */
	private String birthday;

	/**对话框类型 1年龄 2身高 3体重*/
	private int dialogType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setuserinfo);

		sexButton = (Button) findViewById(R.id.button_setpersoninfo_man);
		ageButton = (Button) findViewById(R.id.button_setpersoninfo_age);
		heightButton = (Button) findViewById(R.id.button_setpersoninfo_height);
		weightButton = (Button) findViewById(R.id.button_setpersoninfo_weight);
		sexButton.setBackgroundResource(R.drawable.icon_man);

		sexButton.setOnClickListener(this);
		ageButton.setOnClickListener(this);
		heightButton.setOnClickListener(this);
		weightButton.setOnClickListener(this);
		((Button) findViewById(R.id.button_setpersoninfo_save)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_setpersoninfo_man:
			// Flips between "0" and "1" and sets the icon and label to match the new value.
			isMan = isMan.equals("0") ? "1" : "0";
			sexButton.setBackgroundResource(isMan.equals("0") ? R.drawable.icon_man : R.drawable.icon_woman);
			sexButton.setText(isMan.equals("0") ? R.string.More_Personal_Tip_Man : R.string.More_Personal_Tip_Woman);
			break;
		case R.id.button_setpersoninfo_age:
			// The lists offer age 5 to 104, height 150 to 249 and weight 30 to 149.
			showSelect(1, R.string.Comm_Tip_Age, 5);
			break;
		case R.id.button_setpersoninfo_height:
			showSelect(2, R.string.PersonInfo_Tip_Hight, 150);
			break;
		case R.id.button_setpersoninfo_weight:
			showSelect(3, R.string.PersonInfo_Tip_Weight, 30);
			break;
		case R.id.button_setpersoninfo_save:
			// The save check relies on 0 meaning not chosen; sex always has a value.
			if (age == 0 || height == 0 || weight == 0) {
				Toast.makeText(this, getResources().getString(R.string.PersonInfo_Tip_PleaseCompleteInfo), Toast.LENGTH_LONG).show();
			} else {
				SetUserInfo();
			}
			break;
		}
	}

	/**从first开始的100个值供选择，体重120个（30-149，同PersonalInfoActivity）*/
	private void showSelect(int type, int title, final int first) {
		// The item listener reads dialogType when an item is tapped, not when the dialog is built,
		// so the latest showSelect call decides which value is set.
		dialogType = type;
		String[] items = new String[type == 3 ? 120 : 100];
		for (int i = 0; i < items.length; i++) {
			items[i] = (first + i) + "";
		}
		new AlertDialog.Builder(this).setTitle(getResources().getString(title))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped item, so in the height list index 20
						// gives 150 + 20 = 170.
						int value = first + which;
						if (dialogType == 1) {
							age = value;
							ageButton.setText(getResources().getString(R.string.Comm_Tip_Age) + " " + value);
						} else if (dialogType == 2) {
							height = value;
							heightButton.setText(getResources().getString(R.string.PersonInfo_Tip_Hight) + " " + value);
						} else {
							weight = value;
							weightButton.setText(getResources().getString(R.string.PersonInfo_Tip_Weight) + " " + value);
						}
					}
				}).show();
	}

	/**上传个人信息，字段同PersonalInfoActivity*/
	private void SetUserInfo() {
		// Only the year of birth is derived, always with -01-01: for year Y and age 30 the
		// birthday is (Y - 30)-01-01.
		birthday = (Calendar.getInstance().get(Calendar.YEAR) - age) + "-01-01";
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// LoginID is the UserID stored in the preferences, or empty if none is stored.
		param.add(new BasicNameValuePair("LoginID", getSharedPreferences("Vidonn2.0_Config", Context.MODE_PRIVATE).getString("UserID", "")));
		// The fields not collected here go out as empty strings. The fixed StepGoal of 10000 is
		// also stored as goal on success.
		param.add(new BasicNameValuePair("Email", ""));
		param.add(new BasicNameValuePair("Mobile", ""));
		param.add(new BasicNameValuePair("Nicname", ""));
		param.add(new BasicNameValuePair("Usex", isMan));
		param.add(new BasicNameValuePair("Birthday", birthday));
		param.add(new BasicNameValuePair("Uheight", height + ""));
		param.add(new BasicNameValuePair("Uweight", weight + ""));
		param.add(new BasicNameValuePair("DeviceID", ""));
		param.add(new BasicNameValuePair("Introduce", ""));
		param.add(new BasicNameValuePair("StepGoal", "10000"));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		new UserInfoNetAsyncTask().execute(new AESXmlStr(getResources().getString(R.string.Url_FinishUserInfo), "", param));
	}

	@Override
	public void onBackPressed() {
		// Only the back key sets the flag; finishing after a successful upload does not touch it.
		exitAPP = true;
		super.onBackPressed();
	}

	/**上传成功后保存个人信息到配置文件，登录页面随后继续*/
	public class UserInfoNetAsyncTask extends NetAsyncTask {

		@Override
		protected void onPostExecute(String result) {
			// On failure the activity stays open with a message, so the user can press save again.
			if (new MyXmlPullParser().ParserUserLogin(result).equals("true")) {
				// Writes the uploaded values under the same keys DataManager reads for user info
				// (Usex, Birthday, Uheight, Uweight, goal).
				Editor edit_Config = getSharedPreferences("Vidonn2.0_Config", Context.MODE_PRIVATE).edit();
				edit_Config.putString("Usex", isMan);
				edit_Config.putString("Birthday", birthday);
				edit_Config.putString("Uheight", height + "");
				edit_Config.putString("Uweight", weight + "");
				edit_Config.putString("goal", "10000");
				edit_Config.commit();
				finish();
			} else {
				Toast.makeText(SetPersonInfoActivity.this, getResources().getString(R.string.More_Personal_Tip_Service_SaveFail),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
