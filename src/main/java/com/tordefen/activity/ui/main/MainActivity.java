/*
 * Splash screen that decides where the app starts. When the launch tween on the second image ends,
 * it sends a launch report through LoginRecomeTask and asks the server for a version check. A
 * failed request, an empty reply or an unsuccessful reply posts message 1 after one second, and
 * the handler then calls enterMain. enterMain routes by stored state: a logged-in user goes to the
 * lock screen when a password is saved under "LocusPassWordView", otherwise to the tabs, and a
 * logged-out user sees FeaturesActivity until that screen sets the first-open flag to "N". A
 * chosen update downloads on a worker thread, is checked against the installed package's name and
 * signatures and is handed to the installer; any failure posts message 4.
 */
package com.tordefen.activity.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.thread.LoginRecomeBean;
import com.tordefen.activity.thread.LoginRecomeTask;
import com.tordefen.activity.ui.other.lock.LockLoginActivity;
import com.tordefen.activity.util.AppUtil;
import com.tordefen.activity.util.PhoneUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.activity.util.ToastUtil;

import java.io.File;
import java.util.Arrays;

import org.apache.http.Header;

public class MainActivity extends InstrumentedActivity {

    private ImageView imageView;
    private ImageView imageView1;
    Animation anim;
    /**
     * Download address and update flag from the last successful version reply; downLoadApk reads
     * mUpdateURL on its worker thread.
     */
    private String mUpdateURL;
    private String mNeedUpdate;
    private String update_message = "";

	private void enterMain() {

        SharedPreferences mySharedPreferences = getSharedPreferences("fistopen", Activity.MODE_PRIVATE);
        int islogin = SharedManager.getInstance(getApplicationContext()).getIntDate("is_login");
        // A missing key reads as "Y", so a fresh install counts as a first launch until
        // FeaturesActivity writes "N".
        String firstOpen = mySharedPreferences.getString("isfistopen", "Y");


        SharedPreferences preferences = getSharedPreferences("LocusPassWordView",Context.MODE_PRIVATE);

        String	pwd = preferences.getString("password","");

        // Only the value 1 counts as logged in. An empty stored password, which is also the
        // default when none is saved, skips the lock screen.
        if(islogin == 1){

            if(pwd.equals("")){
                startActivity(new Intent(MainActivity.this,MainTabActivity.class));
            }else{
                startActivity(new Intent(MainActivity.this, LockLoginActivity.class));
            }


        }else
        {
            if ("Y".equals(firstOpen)) {
                startActivity(new Intent(MainActivity.this, FeaturesActivity.class));
            } else {
                startActivity(new Intent(MainActivity.this, MainTabActivity.class));
            }
        }

		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// come back here and rerun the checks.
		finish();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		imageView=(ImageView)findViewById(R.id.image);
		imageView1=(ImageView)findViewById(R.id.image1);
		// The image's background must be an AnimationDrawable; this frame animation runs alongside
		// the tween below.
		AnimationDrawable frameAnim = (AnimationDrawable)imageView.getBackground();
		frameAnim.start();

     	anim = AnimationUtils.loadAnimation(MainActivity.this,
				R.anim.qidongzi);
        anim.reset();

        // The tween is attached, not started, and plays when imageView1 is first drawn; the
        // listener below drives the rest of startup when it ends.
        imageView1.setAnimation(anim);
        anim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                //处理启动策略
                versionCheck();

                //上报登录
                int hasLogin = UserManager.hasLogin(MainActivity.this);
                Log.e("唤醒",hasLogin + "");
                // The launch report is sent whether or not a user is logged in; only the first
                // argument differs, being the user's mobile number or an empty string.
                if(hasLogin == 1)
                {
                    LoginRecomeBean loginRecomeBean = new LoginRecomeBean(UserManager.getUserInfo(MainActivity.this).getUF_MOB(),"5", PhoneUtil.getVersion(MainActivity.this), PhoneUtil.getDevice());

                    new LoginRecomeTask(loginRecomeBean).execute();
                }else{
                    LoginRecomeBean loginRecomeBean = new LoginRecomeBean("","5", PhoneUtil.getVersion(MainActivity.this), PhoneUtil.getDevice());

                    new LoginRecomeTask(loginRecomeBean).execute();

                }

            }
        });
    }


    /**
     * Sends this build's versionName with type "A". Network failure, an empty body or success
     * false each post message 1 after 1000 ms, so enterMain runs a second later. With success true
     * the reply's fields are stored, and IS_UPDATE "1" shows the forced dialog while any other
     * value shows the optional one.
     */
    private void versionCheck() {
        RequestParams params = new RequestParams();
        params.put("ver_no", getVersion());
        params.put("type","A");

        try {
            // The request path goes under the "url" key after passing through
            // RsaCodeUtil.encryptByPublicKey; if that throws, the request is still sent without
            // the parameter.
            params.put("url", RsaCodeUtil.encryptByPublicKey("sca/v7/getVession"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpManager.getVersion(params,new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                Message msg = new Message();
                msg.what = 1;
                handler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                Message msg = new Message();
                if(StringUtil.isEmpty(content))
                {
                    Log.e("检测更新",content);
                    msg.what = 1;

                    handler.sendMessageDelayed(msg, 1000);
                }
                else{
                    JSONObject obj = JSON.parseObject(content);
                    JSONObject data = obj.getJSONObject("data");

                    if(obj.getBooleanValue("success")){

                        mNeedUpdate = data.getString("IS_UPDATE");
                        mUpdateURL = data.getString("APK_URL");
                        update_message = obj.getString("msg");
                        if (mNeedUpdate.equals("1")){
                            showUpdateForceDialog();
                        }else{
                            showUpdateDialog();
                        }
                    }else{
                        msg.what = 1;
                        handler.sendMessageDelayed(msg, 1000);
                    }
                }



            }
        });
    }

    //弹框提醒：是否升级到新版本
    protected void showUpdateDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("版本升级");
        builer.setMessage(update_message);
        // The dialog can't be cancelled, so the user must pick a button: "确定" starts the download,
        // and "下次再说" posts message 1 at once and goes on into the app.
        builer.setCancelable(false);

        builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //下载最新的版本
                downLoadApk();
            }
        });
        builer.setPositiveButton("下次再说", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //	进入应用程序主界面
                dialog.dismiss();
                Message msg = new Message();
                msg.what = 1;

                handler.sendMessage(msg);
            }
        });

        AlertDialog dialog = builer.create();
        dialog.show();
    }
    //弹框提醒：强制升级到新版本
    protected void showUpdateForceDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("版本强制升级");
        builer.setMessage(update_message);
        // With cancelling off and only the download button, the forced dialog leaves no way into
        // the app except a download that either installs or ends in message 4.
        builer.setCancelable(false);

        builer.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //下载最新的版本
                downLoadApk();
            }
        });

        AlertDialog dialog = builer.create();
        dialog.show();
    }

    //开启一个新的线程一下载最新的apk
    protected void downLoadApk() {
        // The progress dialog is created on the UI thread and handed to AppUtil.getFileFromServer.
        // It can't be cancelled, so it stays up until the worker dismisses it or message 4 closes
        // the activity.
        final ProgressDialog pd;
        //创建进度条
        pd  = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCancelable(false);
        pd.show();

        new Thread(){
            @Override
            public void run() {
                try {
                    File file = AppUtil.getFileFromServer(mUpdateURL, pd);
                    // A file whose package name or signatures differ from the running app is
                    // rejected by throwing, so it reaches the same catch and message 4 as a failed
                    // download.
                    if (!matchesInstalledPackage(file)) {
                        throw new IllegalStateException();
                    }
                    sleep(1000);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }}.start();
    }

    /**
     * Built while the activity is constructed on the main thread, so the handler is bound to the
     * main looper and messages sent from the download thread are handled on the UI thread. Code 1
     * continues startup through enterMain, and code 4 reports a failed update and closes the
     * splash.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    enterMain();
                    break;
                case 4:
                    ToastUtil.showWitchString( getApplicationContext(), "下载新版本失败,请卸载当前应用,从官网上下载我们的产品,谢谢!");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    //校验下载的apk与当前应用包名及签名一致
    private boolean matchesInstalledPackage(File file) {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that can't be parsed, carries no signatures or declares another
            // package name before the installed app is looked up.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so the
            // archive must carry the same signers in the same order. Any exception, such as the
            // lookup failing, yields false.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //安装apk
    protected void installApk(File file) {
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer;
        // the install itself happens outside this activity.
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 获取当前应用程序的版本号
     */
    public String getVersion() {
        // Returns versionName, or an empty string if the lookup throws; versionCheck sends the
        // result as ver_no.
        try {
            PackageManager manager =getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(),0);
            String version = info.versionName;
            Log.e("版本号",version);
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
