/*
 * Offers a new app version, downloads its APK and opens the installer. showDownloadDialog asks the
 * user and checks free storage. downloadApk shows a progress dialog and copies the file on a
 * background thread, which reports to mHandler: 1 carries the percentage in arg1, 2 means done and
 * opens the installer, 3 means failure and shows a message. setApkUrl must come first, since the
 * address and the file name both come from it.
 */
package com.sz.vidonn2.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sz.vidonn.R;
import com.sz.vidonn2.activity.main.NetManager;

/**
 * 新版本下载：询问用户，检查存储空间，下载APK并交给安装程序
 */
public class Updateversion {

	private Context mContext;
	private String apkUrl = "";
	private ProgressDialog progressDialog;
	private File apkFile;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so it
	 * must be built on a thread with a looper, normally the main one, where dialog calls are
	 * allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://下载进度
				// progressDialog is always set here, because downloadApk creates it before
				// starting the thread that sends these messages.
				progressDialog.setProgress(msg.arg1);
				break;
			case 2://下载完成
				progressDialog.dismiss();
				installApk();
				break;
			case 3://下载失败
				progressDialog.dismiss();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.download_faield),
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	public Updateversion(Context context) {
		mContext = context;
	}

	public void setApkUrl(String url) {
		apkUrl = url;
	}

	public void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.Friends_Msg_Tip_New_Version_Update_Title));
		builder.setMessage(mContext.getResources().getString(R.string.Friends_Msg_Tip_New_Version_Update));
		builder.setPositiveButton(mContext.getResources().getString(R.string.Comm_Btn_Sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 至少需要10M空间
						if (NetManager.readAvailableSize() < 10) {
							Toast.makeText(mContext, mContext.getResources().getString(
									R.string.Friends_Msg_Tip_New_Version_Memory_Not_Enough),
									Toast.LENGTH_LONG).show();
						} else {
							downloadApk();
						}
					}
				});
		// Cancel has no listener, so it only closes the dialog.
		builder.setNegativeButton(mContext.getResources().getString(R.string.Comm_Btn_Cancel), null);
		builder.show();
	}

	private void downloadApk() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(mContext.getResources().getString(R.string.app_downloading));
		progressDialog.setMax(100);
		// The dialog cannot be cancelled, so it stays until message 2 or 3 dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		File dir = new File(Environment.getExternalStorageDirectory() + "/BandApp2");
		// The mkdirs result is not checked. If the folder cannot be made, opening the output file
		// throws and message 3 follows.
		dir.mkdirs();
		// The file takes the last path segment of the address: an address ending in "/app.apk"
		// saves as app.apk in that folder. An address with no slash uses the whole string.
		apkFile = new File(dir, apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int count = 0;
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						count += n;
						// Content length is -1 when the server does not send it; progress messages
						// are then skipped and the bar stays at 0 until done.
						if (length > 0) {
							// The percentage is bytes so far times 100 over the total: 500 of 2000
							// bytes gives 25.
							mHandler.obtainMessage(1, count * 100 / length, 0).sendToTarget();
						}
					}
					out.close();
					in.close();
					mHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(3);
				}
			}
		}.start();
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Views the saved file with the package archive type. The new-task flag lets mContext
		// start it even when it is not an Activity.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
