/*
 * Lets the user view and edit the profile held in MainActivity.userInfo: name, phone, step goal,
 * sex, birthday, height and weight. onCreate copies userInfo into the widgets and fields, and
 * falls back to defaults when a value does not parse. Touching the birthday, height or weight row
 * opens a date picker or a list dialog, and the shared click listeners write the choice back into
 * the fields. The unit switch changes only what is displayed; hight and weight always stay in
 * centimetres and kilograms. Save copies everything back into userInfo, posts it to the server
 * through UserInfoNetAsyncTask, sends message 1 to the Handler stored by setHandler, and finishes.
 */
package com.sz.vidonn2.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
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

/**
 * 个人信息界面
 * 性别：0 男，1女
 * 出身日期：yyyy-MM-dd
 */
public class PersonalInfoActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener {

    private Button backButton;//返回
    private Button saveButton;//保存按钮
    private EditText nameEditText;//名字
    private EditText telephoneNumEditText;//电话号码
    private TextView birthDayTextView;//出生日期
    private TextView sexTextView;//性别
    private TextView unitTextView;//单位制
    private TextView highTextView;//身高
    private TextView unitHightTextView;//身高单位
    private TextView weightTextView;//体重
    private TextView unitWeightTextView;//体重单位
    private EditText scoreTageText;//步数目标
    private TextView levelTextView;//用户等级
    private Switch sexSwitch;//性别Swtich
    private Switch unitSwitch;//单位Swtich
    private TextView myIconTextView;//头像

    private RelativeLayout ageLayout;//年龄布局
    private RelativeLayout hightLayout;//身高布局
    private RelativeLayout weightLayout;//体重布局

    /**
     * Both builders are created once in onCreate and reused; each show call replaces the title,
     * items and cancel button before building a new dialog.
     */
    private AlertDialog.Builder hightSelectDialog;
    private AlertDialog.Builder weightSelectDialog;

    /**
     * 对话框类型，默认为:1，高度,2：重量
     */
    private int dialogType = 1;
    /**
     * 存放身高公制单位字符的数组
     */
    private String[] hightItems_Metric = new String[100];
    /**
     * 存放重量公制单位字符的数组
     */
    private String[] weightItems_Metric = new String[120];
    /**
     * 存放身高英制单位字符的数组 1inch= 2.54 厘米
     */
    private String[] hightItems_En = new String[40];
    /**
     * 存放重量英制单位字符的数组 1 kg= 2.2046226磅
     */
    private String[] weightItems_En = new String[270];

    /**
     * 当前单位是否为公制
     */
    private boolean Metric = true;

    /**
     * Static, so the Handler stored by setHandler is shared across instances; save sends message 1
     * to it without a null check, so it has to be set before save is pressed.
     */
    private static Handler mHandler;

    private SwitchCheckedChange swithSexCheckedChange;
    private SwitchCheckedChange swithUnitCheckedChange;
    /**
     * Sex code sent to the server: "0" when the sex switch is checked and "1" when it is not. Only
     * the switch listener changes it.
     */
    private String isMan = "0";
    /**
     * Birthday as yyyy-MM-dd. onCreate replaces it from userInfo, DateListener rebuilds it, and
     * save sends it unchanged.
     */
    private String birthdayString = "2000-01-01";
    private int age = 20;
    /**
     * Height in centimetres, and weight on the next line in kilograms. They stay metric even while
     * imperial figures are shown, and they are the values saved.
     */
    private int hight = 170;
    private int weight = 60;
    private String name = "";
    private String phone = "";
    private String scoretaget = "10000";
    // 生日默认日期
    private int birthDay_Year = 2000;
    /**
     * The 1-based month and the day, together with the year, are used only to seed the date
     * picker; onCreate parses them from userInfo.
     */
    private int birthDay_Month = 1;
    private int birthDay_Day = 1;
    private DateListener dateListener = new DateListener();

    /**
     * Compared against JELLY_BEAN in both setBackground overloads to choose the background setter.
     */
    private int sdk; //Android 系统版本号

    /**
     * Stores the Handler that receives the saved userInfo. The field is static, so every instance
     * shares it.
     */
    public static void setHandler(Handler h) {
        mHandler = h;
    }

    @Override
    protected void onDestroy() {
        // Resets MainActivity.isOpenMoreChild on every destruction, including the early finish
        // when userInfo is null.
        MainActivity.isOpenMoreChild = false;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_more_personal);
        // Without userInfo there is nothing to show or save, so the screen closes before any view
        // is looked up.
        if (MainActivity.userInfo == null) {
            finish();
            return;
        }
        backButton = (Button) findViewById(R.id.activity_more_personal_back_Button);
        saveButton = (Button) findViewById(R.id.activity_more_personal_save_Button);
        nameEditText = (EditText) findViewById(R.id.activity_more_personal_Name_EditText);
        telephoneNumEditText = (EditText) findViewById(R.id.activity_more_personal_telephoneNum_EditText);
        scoreTageText = (EditText) findViewById(R.id.activity_more_personal_ScoreTarget_EditText);
        nameEditText.setText(MainActivity.userInfo.getName() + "");
        telephoneNumEditText.setText(MainActivity.userInfo.getMobile() + "");
        scoreTageText.setText(MainActivity.userInfo.getScoreTaget() + "");
        birthDayTextView = (TextView) findViewById(R.id.activity_more_personal_Age_textView);
        highTextView = (TextView) findViewById(R.id.activity_more_personal_hight_TextView);
        weightTextView = (TextView) findViewById(R.id.activity_more_personal_weight_TextView);
        unitHightTextView = (TextView) findViewById(R.id.activity_more_personal_hight_unit_TextView);
        unitWeightTextView = (TextView) findViewById(R.id.activity_more_personal_weight_unit_TextView);
        myIconTextView = (TextView) findViewById(R.id.page_more_mybracelet_main_MyIcon_textView);
        if (MainActivity.myIcon != null) {
            setBackground(myIconTextView, MainActivity.myIcon);
        }

        sdk = android.os.Build.VERSION.SDK_INT;

        /**
         * 解析用户信息中的生日
         */
        String[] date = MainActivity.userInfo.getBirthday().split("-");
        // Each part is parsed on its own, so a bad or missing part falls back alone. For example,
        // "1990-07" gives year 1990, month 7 and day 1, because reading date[2] throws an index
        // exception that is caught here.
        try {
            birthDay_Year = Integer.parseInt(date[0]);
        } catch (Exception e) {
            birthDay_Year = 2000;
        }
        try {
            birthDay_Month = Integer.parseInt(date[1]);
        } catch (Exception e) {
            birthDay_Month = 1;
        }
        try {
            birthDay_Day = Integer.parseInt(date[2]);
        } catch (Exception e) {
            birthDay_Day = 1;
        }
        try {
            // Height and weight arrive as strings. Anything that is not a plain integer, such as
            // "170.5", resets to 170 cm or 60 kg.
            hight = Integer.parseInt(MainActivity.userInfo.getHeight());
        } catch (Exception e) {
            hight = 170;
        }
        try {
            weight = Integer.parseInt(MainActivity.userInfo.getWeight());
        } catch (Exception e) {
            weight = 60;
        }
        // The text shows the raw birthday string from userInfo, not the parsed parts, so an
        // unparseable value is displayed as it is.
        birthdayString = MainActivity.userInfo.getBirthday();
        birthDayTextView.setText(birthdayString);
        highTextView.setText(hight + "");
        weightTextView.setText(weight + "");

        // Both switches share one listener class, told apart by type 1 for sex and type 2 for
        // units.
        swithSexCheckedChange = new SwitchCheckedChange(1);
        swithUnitCheckedChange = new SwitchCheckedChange(2);
        sexSwitch = (Switch) findViewById(R.id.activity_more_personal_sex_switch);
        unitSwitch = (Switch) findViewById(R.id.activity_more_personal_unit_switch);
        sexSwitch.setOnCheckedChangeListener(swithSexCheckedChange);
        unitSwitch.setOnCheckedChangeListener(swithUnitCheckedChange);
        sexTextView = (TextView) findViewById(R.id.activity_more_personal_sex_textView);
        unitTextView = (TextView) findViewById(R.id.activity_more_personal_unit_textView);
        levelTextView = (TextView) findViewById(R.id.page_more_mybracelet_level_textView);
        levelTextView.setText(MainActivity.userInfo.getLevelEn());
        if (MainActivity.userInfo.getSex().equals("0")) {
            sexSwitch.setChecked(true);
            setBackground(sexTextView, R.drawable.icon_man);
        } else {
            sexSwitch.setChecked(false);
            setBackground(sexTextView, R.drawable.icon_woman);
        }

        ageLayout = (RelativeLayout) findViewById(R.id.activity_more_personal_Age_relativeLayout);
        hightLayout = (RelativeLayout) findViewById(R.id.activity_more_personal_Hight_relativeLayout);
        weightLayout = (RelativeLayout) findViewById(R.id.activity_more_personal_weight_relativeLayout);
        // The height and weight choice arrays are filled once, before any dialog can list them.
        initHightValue();
        initWeightValue();

        hightSelectDialog = new AlertDialog.Builder(this);
        weightSelectDialog = new AlertDialog.Builder(this);

        // Focus is pulled onto the save button so that no EditText holds focus when the screen
        // opens.
        saveButton.setFocusable(true);
        saveButton.setFocusableInTouchMode(true);
        saveButton.requestFocus();
        saveButton.requestFocusFromTouch();
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        hightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        // Each row gets both listeners. onTouch does the highlighting and opens the dialogs, while
        // onClick has no case for the rows and falls through to default.
        ageLayout.setOnTouchListener(this);
        hightLayout.setOnTouchListener(this);
        weightLayout.setOnTouchListener(this);
    }

    /***
     * 初始化公制与英制身高的字符值 int 转换成String
     */
    private void initHightValue() {
        int i = 0;
        // Metric heights 150 to 249 cm go at index i-150, so index 20 holds "170".
        for (i = 150; i < 250; i++) {
            hightItems_Metric[i - 150] = i + "";
        }
        for (i = 60; i < 100; i++) {
            // Imperial heights 60 to 99 in go at index i-60, so index 10 holds "70".
            hightItems_En[i - 60] = i + "";
        }
    }

    private void initWeightValue() {
        //=========公制单位
        for (int i = 30; i < 150; i++) {
            // Metric weights 30 to 149 kg go at index i-30, so index 30 holds "60".
            weightItems_Metric[i - 30] = i + "";
        }
        //========英制单位
        for (int i = 60; i < 330; i++) {
            // Imperial weights 60 to 329 lb go at index i-60, so index 72 holds "132".
            weightItems_En[i - 60] = i + "";
        }
    }

    private void showAgeSelect() {
        // DatePickerDialog expects a 0-based month, so the stored 1-based month is lowered by one;
        // July, stored as 7, becomes 6.
        DatePickerDialog dialog_Birthday = new DatePickerDialog(this, dateListener, birthDay_Year, birthDay_Month - 1, birthDay_Day);
        dialog_Birthday.show();
    }

    private void showHightSelect() {
        hightSelectDialog.setTitle(getResources().getString(R.string.More_Personal_Tip_Hight));
        // dialogType is set before showing because dialogClickListener reads it at click time to
        // decide whether height or weight gets the picked index.
        dialogType = 1;
        // Metric picks which array is listed; the click listener checks Metric again, so it
        // indexes the same array.
        if (Metric) {
            hightSelectDialog.setItems(hightItems_Metric, dialogClickListener);
        } else {
            hightSelectDialog.setItems(hightItems_En, dialogClickListener);
        }

        // Cancel only dismisses the dialog, leaving hight and its text unchanged.
        hightSelectDialog.setNeutralButton(getResources().getString(R.string.Comm_Btn_Cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        hightSelectDialog.show();
    }

    private void showWeightSelect() {
        weightSelectDialog.setTitle(getResources().getString(R.string.More_Personal_Tip_Weight));
        // Tells the shared click listener that the next pick is a weight.
        dialogType = 2;
        if (Metric) {
            weightSelectDialog.setItems(weightItems_Metric, dialogClickListener);
        } else {
            weightSelectDialog.setItems(weightItems_En, dialogClickListener);
        }

        weightSelectDialog.setNeutralButton(getResources().getString(R.string.Comm_Btn_Cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        weightSelectDialog.show();
    }

    private DialogInterface.OnClickListener dialogClickListener =
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the position in the array the open dialog listed, so each branch
                    // reads the element at that index from the array that matches Metric.
                    switch (dialogType) {
                        case 1:
                            if (Metric) {

                                highTextView.setText(hightItems_Metric[which]);
                                hight = Integer.parseInt(hightItems_Metric[which]);
                            } else {
                                highTextView.setText(hightItems_En[which]);
                                // Imperial choices are inches. Dividing by 0.3937008 inches per
                                // centimetre and truncating stores centimetres: 70 in gives 177.8,
                                // kept as 177.
                                hight = (int) (Integer.parseInt(hightItems_En[which]) / 0.3937008);
                            }
                            break;
                        case 2:
                            if (Metric) {
                                weightTextView.setText(weightItems_Metric[which]);
                                weight = Integer.parseInt(weightItems_Metric[which]);
                            } else {
                                weightTextView.setText(weightItems_En[which]);
                                // Pounds become kilograms by dividing by 2.2046226 and truncating:
                                // 154 lb gives 69.85, saved as 69, while the text keeps showing
                                // 154.
                                weight = (int) (Integer.parseInt(weightItems_En[which]) / 2.2046226);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Turns the picked date into the zero-padded yyyy-MM-dd string that save sends, and shows it
     * in the birthday row.
     */
    private class DateListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            String m_month;
            String m_day;
            // month 从 0 开始
            if (month < 9) {
                // month is 0-based, so month 6 gives "07". From month 9 on, the value has two
                // digits and needs no pad: month 9 gives "10".
                m_month = "0" + (month + 1);
            } else {
                m_month = (month + 1) + "";
            }
            if (dayOfMonth < 10) {
                // Days under 10 get a leading zero, so day 5 gives "05". Year 1990, month 6 and
                // day 5 therefore yield "1990-07-05".
                m_day = "0" + dayOfMonth;
            } else {
                m_day = dayOfMonth + "";
            }

            birthdayString = year + "-" + m_month + "-" + m_day;
            birthDayTextView.setText(birthdayString);
        }

    }

    /**
     * 监听手指触摸事件
     */
    public boolean onTouch(View v, MotionEvent event) {

        // Each row turns the key-down colour on press and back to white on move or release. Only a
        // release opens its picker, so moving the finger clears the highlight, but a later release
        // still opens the dialog.
        switch (v.getId()) {
            case R.id.activity_more_personal_Age_relativeLayout: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    ageLayout.setBackgroundColor(getResources().getColor(R.color.personal_layout_keydown));

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ageLayout.setBackgroundColor(Color.WHITE);
                    showAgeSelect();

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    ageLayout.setBackgroundColor(Color.WHITE);
                }
            }
            break;
            case R.id.activity_more_personal_Hight_relativeLayout: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hightLayout.setBackgroundColor(getResources().getColor(R.color.personal_layout_keydown));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hightLayout.setBackgroundColor(Color.WHITE);
                    showHightSelect();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hightLayout.setBackgroundColor(Color.WHITE);
                }
            }
            break;
            case R.id.activity_more_personal_weight_relativeLayout: {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    weightLayout.setBackgroundColor(getResources().getColor(R.color.personal_layout_keydown));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    weightLayout.setBackgroundColor(Color.WHITE);
                    showWeightSelect();

                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    weightLayout.setBackgroundColor(Color.WHITE);
                }
            }
            break;
            default:
                break;
        }


        // The result comes from the Activity's own onTouchEvent rather than a fixed true, so when
        // it is false the event also reaches the row's own touch handling.
        return super.onTouchEvent(event);
    }

    /**
     * Uses setBackgroundDrawable below JELLY_BEAN and setBackground from that level on, because
     * setBackground does not exist on older levels.
     */
    private void setBackground(View v, int id) {
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(getResources().getDrawable(id));
        } else {
            v.setBackground(getResources().getDrawable(id));
        }
    }

    /**
     * Same version switch, for an already built BitmapDrawable such as MainActivity.myIcon.
     */
    private void setBackground(View v, BitmapDrawable img) {
        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackgroundDrawable(img);
        } else {
            v.setBackground(img);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_more_personal_back_Button:
                finish();
                break;
            case R.id.activity_more_personal_save_Button:

                // Save order: copy the fields into the shared userInfo, start the upload, notify
                // the handler, then finish. The upload keeps running, and its toast uses this
                // activity as context.
                name = nameEditText.getText().toString();
                phone = telephoneNumEditText.getText().toString();
                scoretaget = scoreTageText.getText().toString();
                MainActivity.userInfo.setName(name);
                MainActivity.userInfo.setMobile(phone);
                MainActivity.userInfo.setScoreTaget(scoretaget);
                MainActivity.userInfo.setSex(isMan);
                MainActivity.userInfo.setBirthday(birthdayString);
                MainActivity.userInfo.setHeight(hight + "");
                MainActivity.userInfo.setWeight(weight + "");
                SetUserInfo();
                // Message 1 carries the updated userInfo to the stored Handler. It is sent without
                // waiting for the server reply, so the receiver gets the local values whatever the
                // upload returns.
                mHandler.obtainMessage(1, MainActivity.userInfo).sendToTarget();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form fields for the profile-update URL, reading the text fields again from the
     * widgets and sending Email and Introduce empty. It then wraps them in AESXmlStr and runs them
     * through UserInfoNetAsyncTask.
     */
    private void SetUserInfo() {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("LoginID", MainActivity.userID));
        param.add(new BasicNameValuePair("Email", ""));
        param.add(new BasicNameValuePair("Mobile", telephoneNumEditText.getText().toString()));
        param.add(new BasicNameValuePair("Nicname", nameEditText.getText().toString()));
        param.add(new BasicNameValuePair("Usex", isMan));
        param.add(new BasicNameValuePair("Birthday", birthdayString));
        param.add(new BasicNameValuePair("Uheight", hight + ""));
        param.add(new BasicNameValuePair("Uweight", weight + ""));
        param.add(new BasicNameValuePair("DeviceID", MainActivity.userInfo.getDeviceID()));
        param.add(new BasicNameValuePair("Introduce", ""));
        param.add(new BasicNameValuePair("StepGoal", scoreTageText.getText().toString()));
        param.add(new BasicNameValuePair("verCode", "VD2013"));
        UserInfoNetAsyncTask userInfoNetAsyncTask = new UserInfoNetAsyncTask();

        AESXmlStr xs = new AESXmlStr(getResources().getString(R.string.Url_FinishUserInfo), "", param);
        userInfoNetAsyncTask.execute(xs);

    }

    public class UserInfoNetAsyncTask extends NetAsyncTask {

        protected void onProgressUpdate(Integer... progress) {


        }

        /**
         * The reply goes through ParserUserLogin. Only the exact string "true" counts as saved;
         * any other result shows the failure toast, and an exception while parsing shows nothing.
         */
        protected void onPostExecute(String result) {
            MyXmlPullParser parser = new MyXmlPullParser();
            try {
                if (parser.ParserUserLogin(result).equals("true")) {
                    Toast.makeText(PersonalInfoActivity.this,
                            getResources().getString(R.string.More_Personal_Tip_Service_SaveOK),
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PersonalInfoActivity.this,
                            getResources().getString(R.string.More_Personal_Tip_Service_SaveFail),
                            Toast.LENGTH_LONG).show();

                }

            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {

        }

    }

    /**
     * type 1 drives sex (isMan and the icon); any other value drives units.
     */
    private class SwitchCheckedChange implements CompoundButton.OnCheckedChangeListener {
        /**
         * 1为性别，2为单位
         */
        private int type = 1;

        public SwitchCheckedChange(int type) {
            this.type = type;
        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (type == 1) {
                if (isChecked) {
                    isMan = "0";
                    setBackground(sexTextView, R.drawable.icon_man);
                } else {
                    isMan = "1";
                    setBackground(sexTextView, R.drawable.icon_woman);
                }
            } else {

                // Checked means metric: the stored hight and weight are shown directly, with
                // metric unit labels.
                if (isChecked) {
                    Metric = isChecked;
                    highTextView.setText(hight + "");
                    weightTextView.setText(weight + "");
                    unitTextView.setText(getResources().getString(R.string.More_Personal_Tip_Metric));
                    unitHightTextView.setText(R.string.More_Personal_Tip_Metric_Unit_Hight);
                    unitWeightTextView.setText(R.string.More_Personal_Tip_Metric_Unit_Weight);
                } else {
                    Metric = isChecked;
                    // Unchecked switches to imperial display only. For example, 170 cm shows as 66
                    // in (66.93 truncated) and 60 kg as 132 lb (132.28 truncated), while hight and
                    // weight keep their metric values.
                    highTextView.setText((int) (hight * 0.3937008) + "");
                    weightTextView.setText((int) (weight * 2.2046226) + "");
                    unitTextView.setText(getResources().getString(R.string.More_Personal_Tip_En));
                    unitHightTextView.setText(R.string.More_Personal_Tip_En_Unit_Hight);
                    unitWeightTextView.setText(R.string.More_Personal_Tip_En_Unit_Weight);
                }
            }
        }

    }
}
