/*
 * Collects a nickname, an email used as the account and a password typed twice, checks them
 * locally, then sends a registration request. The parameters go into an AESXmlStr built with the
 * registration URL resource, and RegisterNetAsyncTask runs it. That task's onPostExecute dismisses
 * the progress dialog opened before the request and maps the reply to a message. Only a successful
 * reply closes the activity.
 */
package com.sz.vidonn2.activity.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册的Activity：帐号为邮箱，密码需输入两次
 */
public class RegisterActivity extends Activity implements OnClickListener {

	private EditText nameEditText;
	private EditText emailEditText;
	private EditText pwEditText;
	private EditText pwRepeatEditText;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);

		nameEditText = (EditText) findViewById(R.id.reg_editText_UserID);
		emailEditText = (EditText) findViewById(R.id.reg_editText_UserEmail);
		pwEditText = (EditText) findViewById(R.id.reg_editText_UserPW);
		pwRepeatEditText = (EditText) findViewById(R.id.reg_editText_UserPW_Repeat);
		((Button) findViewById(R.id.reg_Button_Register)).setOnClickListener(this);
		((Button) findViewById(R.id.reg_Button_back)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_Button_back:
			finish();
			break;
		case R.id.reg_Button_Register:
			// Name and email are trimmed, but both passwords are compared exactly as typed, so
			// spaces count.
			String name = nameEditText.getText().toString().trim();
			String email = emailEditText.getText().toString().trim();
			String pw = pwEditText.getText().toString();
			// Checks run in order (empty fields, email format, matching passwords), and only the
			// first failure is shown. No request is sent unless all three pass.
			if (name.length() < 1 || email.length() < 1 || pw.length() < 1) {
				showTip(R.string.Reg_Tip_CompleteInfo);
			} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				showTip(R.string.Reg_Tip_Account_MustBeEmail);
			} else if (!pw.equals(pwRepeatEditText.getText().toString())) {
				showTip(R.string.Reg_Tip_PasswordNotSame);
			} else {
				progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.Reg_Tip_IsRegisting));
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				// The email is sent twice, as LoginID and as Email.
				param.add(new BasicNameValuePair("LoginID", email));
				param.add(new BasicNameValuePair("Email", email));
				param.add(new BasicNameValuePair("Nicname", name));
				param.add(new BasicNameValuePair("Password", pw));
				param.add(new BasicNameValuePair("verCode", "VD2013"));
				new RegisterNetAsyncTask().execute(new AESXmlStr(getResources().getString(R.string.Url_UseReguserUrl), "", param));
			}
			break;
		}
	}

	private void showTip(int id) {
		Toast.makeText(this, getResources().getString(id), Toast.LENGTH_LONG).show();
	}

	/**处理注册请求的返回结果*/
	public class RegisterNetAsyncTask extends NetAsyncTask {

		@Override
		protected void onPostExecute(String result) {
			// progressDialog is set in onClick just before this task is started, so it is never
			// null here.
			progressDialog.dismiss();
			// A parser result of "true" means success. Otherwise the raw result decides: exactly
			// "-3" shows the Comm_Tip_NetWork_Enable text, any text containing "10001" shows the
			// account-in-use text, and anything else shows the general failure text.
			if (new MyXmlPullParser().ParserUserLogin(result).equals("true")) {
				showTip(R.string.Reg_Tip_Regist_OK);
				finish();
			} else if (result.equals("-3")) {
				showTip(R.string.Comm_Tip_NetWork_Enable);
			} else if (result.contains("10001")) {
				showTip(R.string.Reg_Tip_Account_IsUsed);
			} else {
				showTip(R.string.Reg_Tip_Regist_Fail);
			}
		}
	}
}
