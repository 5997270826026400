/*
 * Offers a device-binding entry screen. The search button reveals the status layout and opens
 * SelectDevActivity for a result under request code 10, while the skip button goes straight to
 * MainActivity. Any result for code 10 also opens MainActivity and finishes this screen, so both
 * paths leave the user on the main screen with this activity gone from the back stack.
 */
package com.sz.vidonn2.activity.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;

/**绑定Activity类*/
public class BindActivity extends Activity implements OnClickListener {

	private Button searchButton;
	private Button skipButton;
	private RelativeLayout statusLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind);
		
		//初始化View
		searchButton 			= (Button) findViewById(R.id.button_Search);
		skipButton 				= (Button) findViewById(R.id.button_Skip);
		statusLayout 			= (RelativeLayout) findViewById(R.id.relativeLayout_status);
		
		//添加监听事件
		searchButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 10, the one used for SelectDevActivity, is handled, and resultCode and
		// data are ignored, so a cancelled selection also moves on to MainActivity.
		switch (requestCode) {
		case 10:
			
			Intent i = new Intent(BindActivity.this, MainActivity.class);
			startActivity(i);
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_Search:
			//显示搜索状态
			statusLayout.setVisibility(View.VISIBLE);
			
			Intent i = new Intent(BindActivity.this, SelectDevActivity.class);
			startActivityForResult(i, 10);
			break;

		case R.id.button_Skip:
			Intent i2 = new Intent(BindActivity.this, MainActivity.class);
			startActivity(i2);
			finish();
			break;
		}
	}
	
}
