/*
 * Manages QQ authorization through the Tencent SDK. A stored access token, open ID and absolute
 * expiry time in Vidonn2.0_Config decide whether the user counts as authorized. The login button
 * either gives the stored token to the Tencent instance and closes, or starts authorization. The
 * status button logs out after confirmation, or starts authorization. A successful authorization
 * saves the new token and expiry, then closes the screen.
 */
package com.sz.vidonn2.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.sz.vidonn.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 第三方登录的Activity
 */
public class OtherLoginActivity extends Activity implements OnClickListener {

	private Tencent mTencent;

	private Button qqLoginButton;// 腾讯QQ登录按钮
	private Button qqLoginStatusButton;// 腾讯QQ授权状态按钮

	 private String APP_ID = "YOUR_QQ_APP_ID";// QQ互联应用ID

	private String SCOPE = "all";

	private String access_token = "YOUR_ACCESS_TOKEN";
	private String openid = "YOUR_OPENID";
	private String expires_in = "7776000";
	/**
	 * Milliseconds since the epoch; 0 means no authorization and always compares as expired.
	 */
	private long expires_long = 0;// 系统时间+(秒*1000)
	private boolean isQQLogin = false;// 是否QQ授权通过

	private SharedPreferences sharedprefernces_Config;// SharedPreferences类用于保存配置信息到文件
	private Editor edit_Config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_otherlogin);

		qqLoginButton = (Button) findViewById(R.id.activity_other_login_qq_Button);
		qqLoginStatusButton = (Button) findViewById(R.id.activity_other_login_qq_status_Button);

		sharedprefernces_Config = getSharedPreferences("Vidonn2.0_Config", Context.MODE_PRIVATE);
		edit_Config = sharedprefernces_Config.edit();
		
		
		//先获取配置文件里面的授权信息
		access_token = sharedprefernces_Config.getString("access_token", "");;
		openid = sharedprefernces_Config.getString("openid", "");;
		expires_long = sharedprefernces_Config.getLong("expires_long", 0);
		// From here expires_in holds the stored expiry timestamp as text, and that is the value
		// passed to setAccessToken on the already-authorized path.
		expires_in = expires_long+"";
		
		// Authorized only while the stored expiry is still in the future; onResume repeats this
		// check.
		if (expires_long > System.currentTimeMillis()) {
			//有授权信息，并且在有效期内
			isQQLogin = true;
			qqLoginStatusButton.setText(getResources().getString(R.string.Login_Btn_UserLogin_Other_Authorize_Yes));
		}else{
			isQQLogin = false;
			qqLoginStatusButton.setText(getResources().getString(R.string.Login_Btn_UserLogin_Other_Authorize_N0));
		}
		
		// qq第三方登录基本配置信息
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());

		qqLoginButton.setOnClickListener(this);
		qqLoginStatusButton.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_other_login_qq_Button:// 登录

			if (isQQLogin) {
				//已经授权，并在有效期内
				
				//把授权信息告诉应用
				mTencent.setOpenId(openid);
				mTencent.setAccessToken(access_token, expires_in);

				finish();
			}else {
				//开始授权操作
				doLogin();
			}

			break;

		case R.id.activity_other_login_qq_status_Button:// 退出登录

			if (isQQLogin) {
				//已经授权，退出
				doLoginout();
			}else {
				doLogin();
			}

			break;

		}
	}
	
	private void doLoginout() {

		AlertDialog.Builder logoutDialog = new AlertDialog.Builder(
				OtherLoginActivity.this);
		logoutDialog.setTitle(getResources().getString(
				R.string.Comm_Tip_ExitLogin));
		logoutDialog.setPositiveButton(
				getResources().getString(R.string.Comm_Btn_Sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Besides the SDK logout, the stored token, open ID and expiry are reset,
						// so that onCreate on a later visit sees no authorization.
						mTencent.logout(OtherLoginActivity.this);
						isQQLogin = false;
						qqLoginStatusButton.setText(getResources().getString(R.string.Login_Btn_UserLogin_Other_Authorize_N0));
						
						//清除配置文件中授权信息
						edit_Config.putString("access_token", "");
						edit_Config.putString("openid", "");
						edit_Config.putLong("expires_long", 0);
						edit_Config.commit();
					}
				});
		logoutDialog.setNegativeButton(
				getResources().getString(R.string.Comm_Btn_Cancel), null);
		logoutDialog.show();

	}

	private void doLogin() {
		IUiListener listener = new BaseUiListener() {

			@Override
			protected void doComplete(JSONObject values) {

				String JSON = values.toString();
				
				try {
					JSONTokener jsonParser = new JSONTokener(JSON);
					JSONObject person = (JSONObject) jsonParser.nextValue();
					
					access_token = person.getString("access_token");
					openid = person.getString("openid");
					expires_in = person.getString("expires_in");

					// A token of ten characters or fewer is ignored: nothing is saved and the
					// screen stays open.
					if(access_token.length() > 10){
						
						// expires_in is in seconds, so for example 3600 gives the current time
						// plus 3,600,000 ms.
						expires_long = System.currentTimeMillis() + (Long.parseLong(expires_in)*1000);
						
						//保存授权信息到配置文件
						edit_Config.putString("access_token", access_token);
						edit_Config.putString("openid", openid);
						edit_Config.putLong("expires_long", expires_long);
						edit_Config.commit();
						
						System.out.println("expires_in="+expires_in);
						
						finish();
						
					
					}
					
					
					
				} catch (JSONException e) {
				}
							
			}
		};
		mTencent.login(this, SCOPE, listener);
	}

	
	@Override
	protected void onResume() {
		
		super.onResume();
	
		// Works out the authorization state again from expires_long each time the screen is shown.
		if (expires_long > System.currentTimeMillis()) {
			//有授权信息，并且在有效期内
			isQQLogin = true;
			qqLoginStatusButton.setText(getResources().getString(R.string.Login_Btn_UserLogin_Other_Authorize_Yes));
		}else{
			isQQLogin = false;
			qqLoginStatusButton.setText(getResources().getString(R.string.Login_Btn_UserLogin_Other_Authorize_N0));
		}
		
		
	}
	private class BaseUiListener implements IUiListener {

		/**
		 * The default handler only prints the reply; doLogin overrides it to parse and save the
		 * token.
		 */
		protected void doComplete(JSONObject values) {
			System.out.println("JSONObject="+values.toString());
		}

		@Override
		public void onComplete(Object response) {
			// The SDK response is cast to JSONObject and passed whole to doComplete.
			doComplete((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {
		
		}

	}
	
	
	@Override
    public void onBackPressed() {
		super.onBackPressed();
		
		finish();
		
    } 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
	}
	
}
