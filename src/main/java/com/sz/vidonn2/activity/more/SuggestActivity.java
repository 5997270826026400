/*
 * Collects a feedback text and a contact string and posts them to the suggestion URL. The send
 * button checks that the text is not blank, starts SuggestNetAsyncTask through SetOpinionInfo, and
 * closes the screen at once. The task shows a toast only when the reply parses to "true", and
 * onDestroy resets MainActivity.isOpenMoreChild.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuggestActivity extends Activity implements View.OnClickListener {

	private Button backButton;//返回按钮
	private Button sendButton;//发送按钮
	private EditText suggestEditText;//意见输入框
	private EditText emailEditText;//联系方式


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_suggest);
		backButton = (Button) findViewById(R.id.activity_more_suggest_back_button);
		sendButton = (Button) findViewById(R.id.activity_more_suggest_send_button);
		suggestEditText = (EditText) findViewById(R.id.activity_more_suggest_suggest_EditText);
		emailEditText = (EditText) findViewById(R.id.activity_more_suggest_email_EditText);
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	
	/**
	 * Resets MainActivity.isOpenMoreChild whichever button closed the screen.
	 */
	protected void onDestroy() {
		MainActivity.isOpenMoreChild = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_more_suggest_back_button:
			finish();
			break;
		case R.id.activity_more_suggest_send_button:
			// trim makes input of only spaces count as empty, so "   " shows the please-input
			// toast and keeps the screen open.
			if(suggestEditText.getText().toString().trim().length()>0)
			{
				SetOpinionInfo();
				// The screen finishes right after the task starts, so the reply arrives after it
				// has closed; the success toast still uses this activity as context.
				finish();
			}else
			{
				Toast.makeText(this, getResources().getString(R.string.More_Suggest_Tip_PleaseInput), Toast.LENGTH_LONG).show();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * LoginID comes from MainActivity.userID. The contact field is sent as typed, even when it is
	 * empty.
	 */
	private void SetOpinionInfo() {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", MainActivity.userID));
		param.add(new BasicNameValuePair("Contents", suggestEditText.getText().toString()));
		param.add(new BasicNameValuePair("ContactWay", emailEditText.getText().toString()));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		SuggestNetAsyncTask suggestNetAsyncTask = new SuggestNetAsyncTask();
		AESXmlStr xs = new AESXmlStr(getResources().getString(R.string.Url_SuggesSend), "", param);
		suggestNetAsyncTask.execute(xs);

	}

	public class SuggestNetAsyncTask extends NetAsyncTask {

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(String result) {
			MyXmlPullParser parser = new MyXmlPullParser();
			try {
				// Only a reply that parses to "true" shows a toast; other replies and parse
				// exceptions produce no message.
				if (parser.ParserUserLogin(result).equals("true")) {
					Toast.makeText(SuggestActivity.this,getResources().getString(R.string.More_Suggest_Tip_Send_Success),
							Toast.LENGTH_LONG).show();
					
				} 
			} catch (Exception ex) {
			} 
		}

		@Override
		protected void onPreExecute() {
		}
	}
}
