/*
 * Lets the user post an activity summary and an optional image to one of five social platforms
 * through ShareSDK. onCreate builds a prefilled text from the step and calorie values in
 * MainActivity and binds one PathFormListener to every platform. Touching a platform button opens
 * the editing panel at once when the platform is already authorized, or else starts authorization
 * first. The action field tells the listener whether a result belongs to authorization (1) or to
 * sharing (2). The listener passes each result to mHandler, which shows a toast and then opens the
 * panel or closes the page, and onDestroy recycles the static shareImg.
 */
package com.sz.vidonn2.activity.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.MainActivity;

import java.util.HashMap;

public class ShareActivity extends Activity implements View.OnTouchListener,View.OnClickListener {
	private Button facebookButton;
	private Button twitterButton;
	private Button sinaweiboButton;
	private Button tencentweiboButton;
	private Button wechatButton;
	private TextView bgTextView1;
	private TextView bgTextView2;
	private int screenWidth=0;
	private int screenHight=0;
	PathFormListener sharePlatformActionListener;
	private RelativeLayout contextLayout;
	private RelativeLayout mainLayout;
	private RelativeLayout shareContextLayout;
	private RelativeLayout imgLayout;
	private EditText inputEditText;
	private ImageView shareImageView;
	private Button shareButton;
	private Button cancelButton;
	private Button deletImgButton;
	/**
	 * Cleared when there is no image or the user deletes it, so that shareContext then attaches no
	 * image.
	 */
	private boolean isShareImg=true;
	private ImageView fullImageView;
	private Platform facebookPlatform;
	private Platform twitterPlatform;
	private Platform sinaweiboPlatform;
	private Platform tencentweiboPlatform;
	private Platform wechatPlatform;
	/**
	 * Read by changeView and shareContext; onDestroy recycles it and sets it to null, so each
	 * opening of the page needs a new bitmap.
	 */
	public static Bitmap shareImg;
	/**
	 * Set to 1 before an authorization and to 2 when the panel opens or a share is sent;
	 * PathFormListener reads it to pick message 1 or 2.
	 */
	private int action=1;
	/**
	 * Platform of the last touch, from 1 for Facebook to 5 for WeChat Moments; 0 means none, and
	 * then shareContext does nothing.
	 */
	private int shareType=0;
	/**
	 * Built when the activity is created, so handleMessage runs on that thread's looper, whatever
	 * thread the SDK calls back on; showText keeps the last text between messages.
	 */
	Handler mHandler=new Handler(){
		String showText="";
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 1:
				// obj is the Boolean that obtainMessage boxed in PathFormListener.
				if((Boolean)msg.obj){
					showText=getResources().getString(R.string.Share_Tip_AuthorizeOK);
				}else{
					showText=getResources().getString(R.string.Share_Tip_AuthorizeFail);
				}
				Toast.makeText(ShareActivity.this, showText, Toast.LENGTH_SHORT).show();
				// The panel opens after a failed authorization as well as after a successful one.
				changeView();
				break;
			case 2:
				if((Boolean)msg.obj){
					showText=getResources().getString(R.string.Share_Tip_ShareOK);
				}else{
					showText=getResources().getString(R.string.Share_Tip_ShareFail);
				}
				Toast.makeText(ShareActivity.this, showText, Toast.LENGTH_SHORT).show();
				// A share result, good or bad, closes the page.
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * 授权完成后的主面板
	 * */
	private void changeView(){
		// The platform picker is replaced by the panel. Removing all views first also detaches
		// shareContextLayout from this layout, so adding it again does not throw for a child that
		// already has a parent.
		mainLayout.removeAllViews();
		mainLayout.addView(shareContextLayout);
		if(shareImg!=null){
			// Each view gets its own drawable, because a Drawable keeps one set of bounds and one
			// callback and cannot serve two views at once.
			Drawable d1=new BitmapDrawable(shareImg);
			Drawable d2=new BitmapDrawable(shareImg);
			shareImageView.setBackground(d1);
			fullImageView.setBackground(d2);
		}else{//无分享图片则隐藏图片区域
			isShareImg=false;
			imgLayout.setVisibility(View.GONE);
			deletImgButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// WeChat is shared straight from the touch without the panel, so once WeChat has been
		// chosen, the next return to this page closes it.
		if(shareType==5){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shareImg is static, so recycling it here frees the bitmap, and setting it to null stops
		// a later page from using the recycled bitmap.
		if(shareImg!=null){
			shareImg.recycle();
		}
		shareImg=null;
		// Resets the flag on MainActivity that this page is open.
		MainActivity.isOpenShare=false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		mainLayout=(RelativeLayout) findViewById(R.id.activity_share_main_Layout);
		// Inflated without a parent and shown only when changeView adds it, so its views are
		// looked up on shareContextLayout, while the picker views come from the activity layout.
		shareContextLayout=(RelativeLayout)this.getLayoutInflater().inflate(R.layout.page_share_context, null);
		contextLayout=(RelativeLayout) shareContextLayout.findViewById(R.id.activity_share_context_RelativeLayout);
		imgLayout=(RelativeLayout) shareContextLayout.findViewById(R.id.activity_share_img_RelativeLayout);
		inputEditText=(EditText) shareContextLayout.findViewById(R.id.activity_share_page_context_context_editText);
		cancelButton=(Button) shareContextLayout.findViewById(R.id.activity_share_page_context_back_button);
		shareButton=(Button) shareContextLayout.findViewById(R.id.activity_share_page_context_share_button);
		deletImgButton=(Button) shareContextLayout.findViewById(R.id.activity_share_page_context_deletimg_button);
		shareImageView=(ImageView) shareContextLayout.findViewById(R.id.activity_share_page_context_img_ImageView);
		fullImageView=(ImageView) shareContextLayout.findViewById(R.id.activity_share_fullscreen_imageView);
		bgTextView1=(TextView) findViewById(R.id.activity_share_bg_textView1);
		bgTextView2=(TextView) findViewById(R.id.activity_share_bg_textView2);
		facebookButton=(Button) findViewById(R.id.activity_share_facebook_button);
		twitterButton=(Button) findViewById(R.id.activity_share_twitter_button);
		sinaweiboButton=(Button) findViewById(R.id.activity_share_sinaweibo_button);
		tencentweiboButton=(Button) findViewById(R.id.activity_share_tencentweibo_button);
		wechatButton=(Button) findViewById(R.id.activity_share_wechat_button);
		// Must exist before initShareSDK, which hands it to each platform.
		sharePlatformActionListener=new PathFormListener();
		// The placeholders stay when the sport data is null or does not hold exactly 9 values.
		// With 9 values, index 6 gives the steps and index 8 the calories.
		String steps="XXXX";
		String calories="XXX";
		if(MainActivity.dev_Data_CurrentSport==null){
		}else{
			if(MainActivity.dev_Data_CurrentSport.length!=9){
			}else{
				steps=MainActivity.dev_Data_CurrentSport[6]+"";
				calories=MainActivity.dev_Data_CurrentSport[8]+"";
			}
		}
		// Joins the three text pieces and the two numbers with single spaces. With steps 5000 and
		// calories 200, the text reads first text, 5000, second text, 200, last text.
		inputEditText.setText(
				getResources().getString(R.string.Share_Notify_first_1)
				+" "
				+steps
				+" "
				+getResources().getString(R.string.Share_Notify_second_1)
				+" "
				+calories
				+" "
				+getResources().getString(R.string.Share_Notify_last_1)
				);
		initShareSDK();
		WindowManager wm=getWindowManager();
		Display d=wm.getDefaultDisplay();
		screenWidth=d.getWidth();
		screenHight=d.getHeight();
		facebookButton.setOnTouchListener(this);
		twitterButton.setOnTouchListener(this);
		sinaweiboButton.setOnTouchListener(this);
		tencentweiboButton.setOnTouchListener(this);
		wechatButton.setOnTouchListener(this);
		bgTextView1.setOnTouchListener(this);
		bgTextView2.setOnTouchListener(this);
		shareContextLayout.setOnClickListener(this);
		shareImageView.setOnClickListener(this);
		contextLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		deletImgButton.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		// Back first hides the full-screen image and closes the page only when the image is
		// already hidden.
		if(fullImageView.getVisibility()==View.VISIBLE){
			fullImageView.setVisibility(View.GONE);
		}else{
			finish();
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While the full-screen image shows, any touch only hides it and is consumed.
		if(fullImageView.getVisibility()==View.VISIBLE){
			fullImageView.setVisibility(View.GONE);
		}else{
			// A tap also brings move and up events; only the down event acts.
			if(event.getAction()!=MotionEvent.ACTION_DOWN){
				return super.onTouchEvent(event);
			}
			switch (v.getId()){
			case R.id.activity_share_bg_textView1: case R.id.activity_share_bg_textView2:
				finish();
				break;
			case R.id.activity_share_facebook_button://facebook
				shareType=1;
				// A valid platform goes straight to the panel. Otherwise authorize() reports
				// through PathFormListener, and message 1 then opens the panel.
				if(facebookPlatform.isValid()){
					action=2;
					changeView();
				}else{
					action=1;
					facebookPlatform.authorize();
				}
				break;
			case R.id.activity_share_twitter_button://twitter
				shareType=2;
				if(twitterPlatform.isValid()){
					action=2;
					changeView();
				}else{
					action=1;
					twitterPlatform.authorize();
				}
				break;
			case R.id.activity_share_sinaweibo_button://sinaweibo
				shareType=3;
				if(sinaweiboPlatform.isValid()){
					action=2;
					changeView();
				}else{
					action=1;
					sinaweiboPlatform.authorize();
				}
				break;
			case R.id.activity_share_tencentweibo_button://tencentweibo
				shareType=4;
				if(tencentweiboPlatform.isValid()){
					action=2;
					changeView();
				}else{
					tencentweiboPlatform.authorize();
				}
				break;
			case R.id.activity_share_wechat_button://wechat
				shareType=5;
				// WeChat skips the panel and shares the prefilled text at once.
				shareContext();
				break;
			
			}
			return super.onTouchEvent(event);
		}
		return true;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_share_page_context_share_button://分享内容按钮
			shareContext();
			finish();//内容分享后，关闭页面
		case R.id.activity_share_page_context_back_button://返回按钮
			finish();
			break;
		// A tap on the blank area of the panel hides the full-screen image.
		case R.id.activity_share_context_RelativeLayout://空白处
			fullImageView.setVisibility(View.GONE);
			break;
		case R.id.activity_share_page_context_img_ImageView://分享图
			// The share image toggles the full-screen view.
			if(fullImageView.getVisibility()==View.VISIBLE){
				fullImageView.setVisibility(View.GONE);
			}else{
				fullImageView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.activity_share_page_context_deletimg_button://删除分享图
			isShareImg=false;
			imgLayout.setVisibility(View.GONE);
			deletImgButton.setVisibility(View.GONE);
			break;
		case R.id.activity_share_fullscreen_imageView://全屏图
			fullImageView.setVisibility(View.GONE);
			break;
		}
	}
	
	private void shareContext(){
		// The result that follows is a share result, also after an authorization on this page.
		action=2;
		// Only the Facebook case finishes the page right here; the other cases wait for message 2
		// to close it.
		switch (shareType) {
		case 1://Facebook
			Facebook.ShareParams facebookParams=new Facebook.ShareParams();
			// Makes sure the panel is shown before the share starts.
			mainLayout.removeAllViews();
			mainLayout.addView(shareContextLayout);
			facebookParams.setText(inputEditText.getText().toString());
			if(isShareImg){
				facebookParams.setImageData(shareImg);
			}
			facebookPlatform.share(facebookParams);
			//分享后关闭当前页面
			finish();
			break;
		case 2://twitter
			// Twitter gets the text only, with no image.
			Twitter.ShareParams twitterParams=new Twitter.ShareParams();
			twitterParams.setText(inputEditText.getText().toString());
			twitterPlatform.share(twitterParams);
			break;
		case 3://SinaWeibo
			SinaWeibo.ShareParams sinaWeiboParams=new SinaWeibo.ShareParams();
			sinaWeiboParams.setText(inputEditText.getText().toString());
			if(isShareImg){
				sinaWeiboParams.setImageData(shareImg);
			}
			sinaweiboPlatform.share(sinaWeiboParams);
			break;
		case 4://TencentWeibo
			TencentWeibo.ShareParams tenxunParams=new TencentWeibo.ShareParams();
			tenxunParams.setText(inputEditText.getText().toString());
			if(isShareImg){
				tenxunParams.setImageData(shareImg);
			}
			tencentweiboPlatform.share(tenxunParams);
			break;
		case 5://WeChat
			WechatMoments.ShareParams wecharParams=new WechatMoments.ShareParams();
			wecharParams.setShareType(2);//图片分享
			wecharParams.setText(inputEditText.getText().toString());
			if(isShareImg){
				wecharParams.setImageData(shareImg);
			}
			wechatPlatform.share(wecharParams);
			break;
		default:
			break;
		}
		
	}
	
	private void initShareSDK(){
		//初始化ShareSdk
		ShareSDK.initSDK(this);
		facebookPlatform=ShareSDK.getPlatform(this,Facebook.NAME);
		twitterPlatform=ShareSDK.getPlatform(this,Twitter.NAME);
		sinaweiboPlatform=ShareSDK.getPlatform(this,SinaWeibo.NAME);
		tencentweiboPlatform=ShareSDK.getPlatform(this,TencentWeibo.NAME);
		// WeChat Moments is looked up by its name string rather than a NAME constant.
		wechatPlatform=ShareSDK.getPlatform(this,"WechatMoments");
		
		// One listener serves all five platforms, so it tells results apart only through the
		// action field, not through plat.
		facebookPlatform.setPlatformActionListener(sharePlatformActionListener);
		twitterPlatform.setPlatformActionListener(sharePlatformActionListener);
		sinaweiboPlatform.setPlatformActionListener(sharePlatformActionListener);
		tencentweiboPlatform.setPlatformActionListener(sharePlatformActionListener);
		wechatPlatform.setPlatformActionListener(sharePlatformActionListener);
	}
	
	// 授权与分享结果回调
	private class PathFormListener implements PlatformActionListener{
		@Override
		public void onError(Platform plat, int action, Throwable t) {
			// The parameter named action hides the field, hence the qualified
			// ShareActivity.this.action.
			if(ShareActivity.this.action==1){
				mHandler.obtainMessage(1, false).sendToTarget();
			}
			if(ShareActivity.this.action==2){
				mHandler.obtainMessage(2, false).sendToTarget();
			}
		}
		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			// Fires for both authorization and share; message 1 or 2 follows the field that was
			// set before the call.
			if(ShareActivity.this.action==1){
				mHandler.obtainMessage(1, true).sendToTarget();
			}
			if(ShareActivity.this.action==2){
				mHandler.obtainMessage(2, true).sendToTarget();
			}
		}
		@Override
		public void onCancel(Platform plat, int action) {
		}
	}
}
