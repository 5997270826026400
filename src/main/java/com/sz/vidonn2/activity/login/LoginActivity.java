/*
 * Drives sign-in. It records whether the device has Bluetooth LE, continues at once with
 * credentials saved in the Vidonn2.0_Config preferences, or sends the typed ID and password
 * through UserLoginNetAsyncTask. One task class serves two requests, told apart by the shared
 * RequestType field. A login reply (1) saves or clears credentials and calls loginOK_Next, which
 * routes when a stored weight exists and otherwise fetches the profile (2). A profile with a
 * weight is written to the preferences and loginOK_Next routes again; one without a weight opens
 * SetPersonInfoActivity.
 */
package com.sz.vidonn2.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.bind.BindActivity;
import com.sz.vidonn2.activity.main.MainActivity;
import com.sz.vidonn2.activity.register.RegisterActivity;
import com.sz.vidonn2.activity.setpersoninfo.SetPersonInfoActivity;
import com.sz.vidonn2.data.UserInfoData;
import com.sz.vidonn2.net.AESXmlStr;
import com.sz.vidonn2.net.MyXmlPullParser;
import com.sz.vidonn2.net.NetAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录的Activity
 */
public class LoginActivity extends Activity implements OnClickListener {
	
	private Button loginButton;
	private Button registButton;
	private TextView thirdPartyLoginTextView;
	private EditText idEditText;
	private EditText pwEditText;
	
	private SharedPreferences sharedprefernces_Config;//SharedPreferences类用于保存登录用户ID密码到文件
	private Editor edit_Config;

	private String UserID;//保存用户ID
	private String UserPW;//保存用户密码
	
	/**
	 * Set just before each task is executed and read when its result arrives, so a reply is parsed
	 * according to the request started most recently.
	 */
	private int RequestType = 0;//用于区分执行的网络请求类型，1代表是执行登录请求，2代表是该用户信息请求
	
	private boolean IsSupportBluetooth4 = false;//该终端是否支持蓝牙4.0
	
	/**
	 * loginOK_Next fetches the profile only when this is true, so a start from stored credentials
	 * alone can only route by the stored weight and never asks the server.
	 */
	private boolean IsLoginOK = false;//发出登录请求后返回包的结果是否登陆成功，默认为false
	
	/**
	 * Cleared again when the ID or password is empty and whenever any task result arrives.
	 */
	private boolean IsLogining = false;//用于标记是否已点击过登陆按钮，避免快速多击导致登录两次
	
	private boolean IsOtherLogining = false;//是否执行了第三方登录
	
	private ProgressDialog progressDialog;//数据加载进度条


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loginpage);
		
		//初始化控件
		loginButton 					= (Button) findViewById(R.id.login_button_login);
		registButton 					= (Button) findViewById(R.id.login_button_regist);
		thirdPartyLoginTextView			= (TextView) findViewById(R.id.login_button_other_login);
		//为第三方登录的透明文体做下划线处理
		SpannableString sp = new SpannableString(getResources().getString(R.string.Login_Btn_UserLogin_Other));
		// Both spans run from 0 to the text length, so the whole label is underlined and red; the
		// tap itself is handled in onClick, which opens OtherLoginActivity.
		sp.setSpan(new URLSpan("http://www.baidu.com"), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(Color.RED), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		thirdPartyLoginTextView.setText(sp);
		
		idEditText 						= (EditText) findViewById(R.id.login_editText_id);
		pwEditText 						= (EditText) findViewById(R.id.login_editText_pw);
		
		//初始化配置信息
		sharedprefernces_Config	= getSharedPreferences("Vidonn2.0_Config",Context.MODE_PRIVATE);
		edit_Config				= sharedprefernces_Config.edit();
		
		//添加监听事件
		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		thirdPartyLoginTextView.setOnClickListener(this);
		
		/*检查是否支持蓝牙4.0*/
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {  
			Toast.makeText(this, getResources().getString(R.string.Comm_Tip_Cue_Dev_Not_Support_Bluetooth4), Toast.LENGTH_SHORT).show();
			IsSupportBluetooth4 = false;
			
			//并把用户是否支持的信息保存到配置文件中
			edit_Config.putBoolean("IsSupportBluetooth4", false);
			edit_Config.commit();
        }else {
        	//并把用户是否支持的信息保存到配置文件中
        	IsSupportBluetooth4 = true;
			edit_Config.putBoolean("IsSupportBluetooth4", true);
			edit_Config.commit();
        }
		
		/*从配置信息中获取该用户帐号密码信息*/
		UserID = getConfig("UserID");
		UserPW = getConfig("UserPW");
		
		if(!UserID.equals("") && !UserPW.equals("")){
			loginOK_Next();		}
		
	}
	
	@Override
	public void onClick(View v) {
		//检查网络
		if(!isNetworkConnected()){
			Toast.makeText(getApplicationContext(), 
					getResources().getString(R.string.Comm_Tip_NetWork_NotConnect), 
					Toast.LENGTH_LONG).show();
		}else{
			switch (v.getId()) {
			case R.id.login_button_login:
				
				if(!IsLogining){
					IsLogining = true;//一旦有点击事件发生，开始执行登陆请求
					
					//从控件获取该用户用户名密码
					 UserID = idEditText.getText().toString();
					 UserPW = pwEditText.getText().toString();
					
					if(UserID.length() < 1){
						//如果用户名为空，提示
						Toast.makeText(LoginActivity.this, 
								getResources().getString(R.string.Login_Tip_AccountCanNotEmpty), Toast.LENGTH_SHORT).show();
						IsLogining = false;
					}else if (UserPW.length() < 1) {
						//如果密码为空，提示
						Toast.makeText(LoginActivity.this, 
								getResources().getString(R.string.Login_Tip_PasswordCannotEmpty), Toast.LENGTH_SHORT).show();
						IsLogining = false;
					}else {
						//开始登录跳转
						
						progressDialog = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.Login_Tip_Logining));
						
						RequestType = 1;//标记该请求为登录请求
						
						/*构建url所需参数*/
						List<NameValuePair> param = new ArrayList<NameValuePair>();
						param.add(new BasicNameValuePair("LoginID", UserID));
						param.add(new BasicNameValuePair("Password", UserPW));
						param.add(new BasicNameValuePair("MobileIMEI", "aaa"));
						param.add(new BasicNameValuePair("verCode", "VD2013"));
						
						UserLoginNetAsyncTask userLoginNetAsyncTask = new UserLoginNetAsyncTask();
						// The request is wrapped with the login URL resource, an empty second
						// argument and the parameter list, then passed to execute; the response
						// string arrives in onPostExecute below.
						AESXmlStr xs = new AESXmlStr(getResources().getString(R.string.Url_UserLoginUrl), "", param);
						userLoginNetAsyncTask.execute(xs);
					}
					
				}
					
				break;
			case R.id.login_button_regist:
				
				Intent i = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(i);
				
				break;
			case R.id.login_button_other_login:
				
				Intent i1 = new Intent(LoginActivity.this, OtherLoginActivity.class);
				startActivity(i1);
				IsOtherLogining = true;
				
				break;
			
			}
		}
	}
	
	/**保存用户登录帐号密码到配置文件*/
	private void saveConfig(String UserID,String UserPW) {
		edit_Config.putString("UserID", UserID);
		edit_Config.putString("UserPW", UserPW);
		
		edit_Config.commit();
	}
	
	/**从SharedPreferences文件中获取用户的帐号密码*/
	private String getConfig(String key) {
		// A missing key reads as an empty string, and callers test for that to mean unset.
		return sharedprefernces_Config.getString(key, "");
	}
	
	/**检查网络是否可用*/
	public boolean isNetworkConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		// When there is no active network the result is null, and that counts as disconnected.
		return (mNetworkInfo != null) ? mNetworkInfo.isAvailable() : false;
	}
	
	
	
	/**返回用户的信息*/
	public void getUserInfoFromNet(String userid) {
		String url = getResources().getString(R.string.Url_GetUserInfo);
		
		RequestType = 2;//标记该请求为获取用户信息请求
		
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("LoginID", userid));
		param.add(new BasicNameValuePair("verCode", "VD2013"));
		AESXmlStr xs = new AESXmlStr(url, "", param);
		
		UserLoginNetAsyncTask userLoginNetAsyncTask = new UserLoginNetAsyncTask();
		userLoginNetAsyncTask.execute(xs);
	}
	
	/**处理登录及获取用户信息请求的返回结果*/
    public class UserLoginNetAsyncTask extends NetAsyncTask{

		@Override
		protected void onPostExecute(String result) {
			
			MyXmlPullParser parser = new MyXmlPullParser();
			
			// Reset before the switch so that a reply of either type enables the login button
			// again.
			IsLogining = false;//返回包处理完毕，登录按钮可以再次点击
			
			switch (RequestType) {
			case 1:
				
				try {
					// The parser result is compared with the text true; any other value falls
					// through to checks on the raw response.
					if(parser.ParserUserLogin(result).equals("true")){
						
						if(UserID != null && UserPW != null){
							saveConfig(UserID, UserPW);//保存用户登录ID密码到配置信息
						}
						
						IsLoginOK = true;
						
						loginOK_Next();
					}else{
						
						// The raw response is checked in order: exactly -3, then contains 10019,
						// then contains 10004, else a general failure. Each branch clears the
						// saved credentials and shows its own tip; for example, a reply holding
						// 10019 shows the password-error text.
						if(result.equals("-3")){//当前网络不可用
							
							IsLoginOK = false;
							
							saveConfig("", "");//清空配置信息中的用户登录ID密码
							
							Toast.makeText(LoginActivity.this,
									getResources().getString(R.string.Comm_Tip_NetWork_Enable),
									Toast.LENGTH_LONG).show();
							
						}else if (result.contains("10019")) {
							
							IsLoginOK = false;
							
							saveConfig("", "");//清空配置信息中的用户登录ID密码
							
							Toast.makeText(LoginActivity.this,
									getResources().getString(R.string.Login_Tip_PasswordError),
									Toast.LENGTH_LONG).show();
							
						}else if (result.contains("10004")) {
							
							IsLoginOK = false;
							
							saveConfig("", "");//清空配置信息中的用户登录ID密码
							
							Toast.makeText(LoginActivity.this,
									getResources().getString(R.string.Login_Tip_No_User),
									Toast.LENGTH_LONG).show();
							
						}else {
							
							IsLoginOK = false;
							
							saveConfig("", "");//清空配置信息中的用户登录ID密码
							
							Toast.makeText(LoginActivity.this,
									getResources().getString(R.string.Login_Tip_LoginFalse),
									Toast.LENGTH_LONG).show();
							
						}
					}
					
					progressDialog.dismiss();//取消对话框
					
				} catch (Exception e) {
				}
				
				break;
				
			case 2://获取用户信息

				try {
				
					// A null profile does nothing, and the user stays on this screen.
					UserInfoData userinfo = parser.ParserUserIndo(result);
					
					if (userinfo != null) {
						
						if (userinfo.getWeight() != null) {
							
							// A blank or null weight counts as an incomplete profile:
							// SetPersonInfoActivity opens, nothing is saved and this activity
							// stays open.
							if (userinfo.getWeight().trim().equals("")) {
								Intent i = new Intent(LoginActivity.this, SetPersonInfoActivity.class);
								startActivity(i);
							}else {
								
								//保存获取回来的个人信息到配置文件
								edit_Config.putString("Email", userinfo.getEmail());
								edit_Config.putString("Mobile", userinfo.getMobile());
								edit_Config.putString("Nicname", userinfo.getName());
								edit_Config.putString("UheadImg", userinfo.getHeadImgUrl());
								edit_Config.putString("UserScore", userinfo.getScore());
								edit_Config.putString("UserLevel", userinfo.getLevel());
								edit_Config.putString("UserLevelEn", userinfo.getLevelEn());
								edit_Config.putString("Introduce", userinfo.getIntroduce());
								edit_Config.putString("Usex", userinfo.getSex());
								edit_Config.putString("Birthday", userinfo.getBirthday());
								edit_Config.putString("Uheight", userinfo.getHeight());
								edit_Config.putString("Uweight", userinfo.getWeight());
								edit_Config.putString("DeviceID", userinfo.getDeviceID());
								edit_Config.putString("Createdate", userinfo.getCreateDate());
								edit_Config.putString("LastLogindate", userinfo.getLastLoginDate());
								edit_Config.putString("LoginCount", userinfo.getLoginCount());
								edit_Config.putString("goal", userinfo.getScoreTaget());
								edit_Config.commit();
								
								loginOK_Next();//成功登陆后的下一步跳转
							}
							
						}else {
							Intent i = new Intent(LoginActivity.this, SetPersonInfoActivity.class);
							startActivity(i);
						}

					}
				
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				break;
			default:
				break;
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
    }
    
    /**登录成功后下一步的跳转*/
    public void loginOK_Next() {
    	// A non-blank stored Uweight routes and finishes this activity: to BindActivity only when
    	// no UserCurrentSelcetDevAddr is stored and LE is supported, otherwise to MainActivity. A
    	// missing or blank weight fetches the profile, but only after a login that succeeded in
    	// this session.
    	String userWeight = sharedprefernces_Config.getString("Uweight", null);
    	
    	if (userWeight != null) {
			
    		if (!userWeight.trim().equals("")) {
    			
    			if (getConfig("UserCurrentSelcetDevAddr").equals("")
						&& IsSupportBluetooth4) {

    				Intent i = new Intent(LoginActivity.this,BindActivity.class);
    				startActivity(i);
    				finish();
				}else {
					Intent i = new Intent(LoginActivity.this,MainActivity.class);
    				startActivity(i);
    				finish();
				}
			}else {
				if (IsLoginOK) {
					getUserInfoFromNet(UserID);
				}
			}
		}else {
			if(IsLoginOK){
				getUserInfoFromNet(UserID);
			}
		}
    }
    
    @Override
    protected void onResume() {
    	
    	// exitAPP is a static flag on SetPersonInfoActivity; when it is set, this screen finishes
    	// and System.exit ends the process.
    	if (SetPersonInfoActivity.exitAPP) {
			finish();
			System.exit(0);
		}else{
			
			// Stored credentials fill the input fields and routing is tried again on each resume,
			// for instance when returning from SetPersonInfoActivity.
			if(!(getConfig("UserID").equals("")) && !getConfig("UserPW").equals("")){
				idEditText.setText(getConfig("UserID"));
				pwEditText.setText(getConfig("UserPW"));
				
				
				loginOK_Next();
			}
			
			if (IsOtherLogining) {
				//从第三方登录页面返回后重置标记
				IsOtherLogining = false;
			}
			
	    	super.onResume();
		}
    	
    }
}
