package com.sz.vidonn2.activity.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.login.LoginActivity;
import com.sz.vidonn2.activity.more.MyBraceletActivity;
import com.sz.vidonn2.bluetooth.service.BluetoothLeService_Vidonn2;
import java.util.Timer;

public class MainActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener,
        SwipeRefreshLayout.OnRefreshListener
{
    public static boolean bluetoothIsUsing = false;
    Timer mainTimer;
    private TextView main_Personal_TextView;
    private TextView main_Friends_TextView;
    private TextView main_More_TextView;
    private LinearLayout mainPageLayout;
    private DataManager dataManager;
    private int currentPageID; // 0 personal, 1 friends, 2 more
    private BluetoothLeService_Vidonn2 mBluetoothLeService;
    private View[] pageView;
    private Button button_Main_Personal;
    private Button button_Main_Friends;
    private Button button_Main_More;
    private RelativeLayout page2_Friends_RelativeLayout;
    private Button page2_Friends_Ranking_Button;
    private Button page2_Friends_PK_Button;
    private Button page2_Friends_Msg_Button;
    private View page2_Friends_Msg_View;
    private void showExitDialog()
    {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle(getResources().getString(R.string.Comm_Tip_Menu_SureExit))
                .setItems(new String[] { getResources().getString(R.string.Comm_Tip_ExitLogin), getResources().getString(R.string.Comm_Tip_ExitApp),getResources().getString(R.string.Comm_Btn_Cancel) },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The case numbers follow the order of the three items passed to
                                // setItems above, so the two must be kept in step.
                                switch (which) {
                                    case 0://exit login
                                        dataManager.setConfig("UserID", "");
                                        dataManager.setConfig("UserCurrentSelcetDevAddr", "");
                                        dataManager.setConfig("UserCurrentSelcetDevName", "");

                                        dataManager.setData("lastSync_Net_Hour",0);
                                        dataManager.setData("lastSync_Net_Date",0L);
                                        dataManager.setData("lastSleepData_Date", null );

                                        // The reset time is chosen so the next checkSyncAweek
                                        // comparison cannot match the current date, which forces a
                                        // device sync for the next login.
                                        last_Dev_SyncTime = new int[]{2000,1,1,1,1,1};
                                        dataManager.setLastSyncTime_WeekData(last_Dev_SyncTime);

                                        Intent i =new Intent(MainActivity.this, LoginActivity.class);
                                        startActivity(i);
                                        finish();
                                        break;
                                    case 1://exit app
                                        // The timer is cancelled before finishing, otherwise its
                                        // scheduled tasks keep running after the activity is gone.
                                        mainTimer.cancel();
                                        MainActivity.this.finish();
                                        break;

                                    case 2:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
    }

    /**
     * Returns false only when the current time matches the last device sync in fields 0 to 3 and
     * is at most 20 minutes later. For example, last sync 10:05 and now 10:24 gives 19, so no
     * sync; 10:55 then 11:05 differs in the hour, so it syncs. A current minute below the stored
     * one also counts as within the window. Any exception, such as either array being null, falls
     * through to true.
     */
    private boolean checkSyncAweek()
    {
        boolean result = true;
        try{
            currentTime = getCurrentTime();
            if( currentTime[0]==last_Dev_SyncTime[0] && currentTime[1]==last_Dev_SyncTime[1] && currentTime[2]==last_Dev_SyncTime[2] && currentTime[3]==last_Dev_SyncTime[3] )
            {
                // same hour as the last device sync: skip if within 20 minutes
                if( currentTime[4] - last_Dev_SyncTime[4] <= 20 )
                {
                    result = false;
                }

            }
        }catch (Exception e){}
        return  result;
    }
    public Handler mHandler;
    /**
     * After 2 s this clears bluetoothIsUsing, but only when no history records are counted.
     * mHandler must already be set when this is called.
     */
    public void checkUsing(){
        mHandler.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                if ((BluetoothLeService_Vidonn2.historyDataCount == 0) && MainActivity.bluetoothIsUsing)
                {
                    MainActivity.bluetoothIsUsing = false;
                }
            }

        }, 2000);
    }

    /**
     * setBackground(Drawable) exists only from API 16, so older versions fall back to the
     * deprecated setBackgroundDrawable.
     */
    private void setBackground(View v, int id) {
        if (sdkVersion < 16) {
            v.setBackgroundDrawable(getResources().getDrawable(id));
        } else {
            v.setBackground(getResources().getDrawable(id));
        }
    }

    private void setBackground(View v, BitmapDrawable img) {
        if (sdkVersion < 16) {
            v.setBackgroundDrawable(img);
        } else {
            v.setBackground(img);
        }
    }

    private void resetBluetooth()
    {
        // This acts only when the repair flag is false and MainActivity is the top task on the
        // personal page (page 0). The check uses getRunningTasks(1), which returns the single most
        // recent task.
        if (!BluetoothLeService_Vidonn2.isBluetoothRepairOK)
        {
            ActivityManager manager = (ActivityManager) getSystemService("activity");
            ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0);
            String shortClassName = info.topActivity.getClassName();
            if (shortClassName.equals(MainActivity.class.getName())
                    && currentPageID == 0)
            {
                // The flag is set before close(), so it is already true when the connection drops.
                isAskDisConnect = true;
                mBluetoothLeService.close();
                mBluetoothLeService.setBluetooth(false);
                // The enable request goes out 3 s after Bluetooth is switched off. Its answer
                // arrives in onActivityResult with openBluetoothDevRequestCode.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, openBluetoothDevRequestCode);
                    }
                }, 3000);
            }
        }
    }

    /**
     * These action strings must match the ones the Bluetooth service broadcasts, or the receiver
     * never sees them. SMS and phone-state actions share this filter. Priority 1000 puts the
     * receiver ahead of others for ordered broadcasts.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_ERROR");

        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_DATA_AVAILABLE");

        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_DEV_VISION");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_HISTORY_SPORT");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_ALARM_CLOCK");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_CURRENT_DATE");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_MAC_SERIAL");

        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_DATA_PERSONAL_INFO");

        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_READ_BATTERY_LEVEL");
        intentFilter.addAction("com.vidonn2.bluetooth.le.ACTION_START_READ_HISTORY_SPORT");

        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.setPriority(1000);
        return intentFilter;
    }

    public static String userID;
    private int sdkVersion;

    private NetManager netManager;
    private int openBluetoothDevRequestCode;

    private String currentVersionName;

    private int[] last_Dev_SyncTime;
    private int[] currentTime;

    private boolean isAskDisConnect = false;

    private int msgCount = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids Menu.FIRST to Menu.FIRST + 3 are the ones handled in onOptionsItemSelected, so
        // the two methods must use the same ids.
        menu.add(Menu.NONE, Menu.FIRST, 0,
                getResources().getString(R.string.Comm_Tip_Menu_Set));
        menu.add(
                Menu.NONE,
                Menu.FIRST + 1,
                1,
                getResources().getString(R.string.Comm_Tip_Msg) + "("
                        + msgCount + ")");
        menu.add(Menu.NONE, Menu.FIRST + 2, 2, getResources().getString(R.string.Comm_Tip_Menu_About));
        menu.add(Menu.NONE, Menu.FIRST + 3, 3, getResources().getString(R.string.Comm_Tip_Menu_Exit));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The menu is rebuilt every time it opens, so the message label shows the current msgCount.
     * The count suffix appears only when it is nonzero.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(Menu.NONE, Menu.FIRST, 0,
                getResources().getString(R.string.Comm_Tip_Menu_Set));
        if (msgCount == 0) {
            menu.add(Menu.NONE, Menu.FIRST + 1, 1,
                    getResources().getString(R.string.Comm_Tip_Msg));
        } else {
            menu.add(
                    Menu.NONE,
                    Menu.FIRST + 1,
                    1,
                    getResources().getString(R.string.Comm_Tip_Msg) + "("
                            + msgCount + ")");
        }
        menu.add(Menu.NONE, Menu.FIRST + 2, 2, getResources().getString(R.string.Comm_Tip_Menu_About));
        menu.add(Menu.NONE, Menu.FIRST + 3, 3, getResources().getString(R.string.Comm_Tip_Menu_Exit));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                Intent myBraceletIntent = new Intent(MainActivity.this,
                        MyBraceletActivity.class);
                startActivity(myBraceletIntent);
                break;
            case Menu.FIRST + 1: // messages: switch to the friends page and show the message tab
                // This repeats the bottom-tab selection for page 1 only when another page is
                // showing, so the friends page is not removed and re-added needlessly.
                if (currentPageID != 1) {
                    currentPageID = 1;

                    main_Personal_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));
                    main_Friends_TextView.setTextColor(getResources().getColor(R.color.main_menu_select_green));
                    main_More_TextView.setTextColor(getResources().getColor(R.color.main_menu_not_select_grey));

                    button_Main_Personal.setBackgroundResource(R.drawable.icon_main_data);
                    button_Main_Friends.setBackgroundResource(R.drawable.icon_main_friends_select);
                    button_Main_More.setBackgroundResource(R.drawable.icon_main_more);

                    mainPageLayout.removeAllViews();
                    mainPageLayout.addView(pageView[currentPageID]);

                }
                // Ranking and PK are reset to the unselected look, and the message tab is marked
                // selected before its view replaces the current one.
                page2_Friends_Ranking_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
                page2_Friends_Ranking_Button.setTextColor(getResources().getColor(R.color.white));
                page2_Friends_PK_Button.setBackgroundColor(getResources().getColor(R.color.main_menu_select_green));
                page2_Friends_PK_Button.setTextColor(getResources().getColor(R.color.white));

                page2_Friends_Msg_Button.setBackgroundColor(getResources().getColor(R.color.friends_title_tab_selected_light_blue));
                page2_Friends_Msg_Button.setTextColor(getResources().getColor(R.color.main_menu_select_green));
                page2_Friends_RelativeLayout.removeAllViews();
                page2_Friends_RelativeLayout.addView(page2_Friends_Msg_View);
                // The apply list is requested on every visit to this menu item, even when the
                // friends page was already shown.
                netManager.getFriendFriendApplyList(userID);
                break;
            case Menu.FIRST + 2:// about: shows the version number to the user
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(getResources().getString(R.string.Comm_Tip_Menu_About))
                        .setMessage("Version:" + currentVersionName)
                        .setPositiveButton(getResources().getString(R.string.Comm_Btn_Sure), null).show();
                break;
            case Menu.FIRST + 3:
                this.showExitDialog();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
