/*
 * Shows a fixed help text from the string resources and closes when its back button is pressed. On
 * destroy it clears MainActivity.isOpenMoreChild.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;

/**
 * 帮助页面
 */
public class HelpActivity extends Activity implements View.OnClickListener {

	private Button backButton;//返回按钮
	private TextView contextTextView;//帮助内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_help);
		backButton = (Button) findViewById(R.id.activity_more_help_back_button);
		contextTextView = (TextView) findViewById(R.id.page_more_help_context_textView);
		contextTextView.setText(getResources().getString(R.string.Help_About));
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared in onDestroy, so the flag drops however the activity ends, not only through the
		// back button.
		MainActivity.isOpenMoreChild = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_more_help_back_button:
			finish();
			break;
		default:
			break;
		}
	}
}
