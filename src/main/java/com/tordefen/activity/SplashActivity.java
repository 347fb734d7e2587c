/*
 * Shows a full-screen splash layout and at once asks the server for version information, sending
 * the app's current version and the fixed type "A". The reply goes to VersionResponseListener,
 * which holds this activity. The dialogs, the download and the version fields are left for the
 * listeners to drive. showUpdateDialog offers the update with two buttons. showDownloadDialog
 * shows a dialog that cannot be dismissed. downloadUpdate saves the APK from downloadUrl under the
 * app's external files directory and reports through DownloadCallback.
 */
package com.tordefen.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.tordefen.utils.HttpHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;

/**
 * 这是个闪屏界面
 */
public class SplashActivity extends BaseActivity {

    /**
     * Package-visible so the listeners and handler that receive this activity can read and set
     * them; nothing in this class assigns them.
     */
    String versionInfo, versionCode;
    String downloadUrl;
    Handler handler = new UpdateHandler(this);
    @SuppressLint("HandlerLeak")
    Message message;

    /**
     * 创建Activity的方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Taken from Android's shared Message pool and kept in a field for later use instead of
        // being built each time.
        message = Message.obtain();

        // Runs on every onCreate, so a recreated activity sends the version request again.
        requestVersion();
        Log.e("TAG", "1111111111111111111");

    }


    /**
     * 将字节数组写入指定文件
     */
    public static File writeBytesToFile(byte[] bytes, String outputFile) {

        // Errors are printed, not thrown. ret stays null only if building the File fails, for
        // example on a null path. If opening or writing fails after that, the File is still
        // returned, so a non-null result does not prove the bytes were written.
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    // Closing the buffered stream flushes its buffer into fstream and closes
                    // fstream as well.
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 向服务器请求最新版本信息
     */
    private void requestVersion() {
        RequestParams params = new RequestParams();
        // getVersion comes from BaseActivity and sends the running version, so the server can
        // compare it with its latest version.
        params.put("ver_no", getVersion());
        params.put("type", "A");
        HttpHelper.getInstance().get("http://api.example/sca/v2/getVession", params, new VersionResponseListener(this));
    }

    final void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_updata, null);
        builder.setView(view);
        // Not cancelable, so the back key cannot close it; button1's listener is the only way out
        // the layout gives.
        builder.setCancelable(false);
        builder.create();
        builder.show();

        // The listener is attached after show(), on the same inflated view that was given to the
        // builder.
        view.findViewById(R.id.button1).setOnClickListener(new DownloadClickListener(this));
    }

    final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("有新的版本，您需要更新吗？");
        // "Later" maps to the negative button and "Update" to the neutral one, each with its own
        // listener that holds this activity.
        builder.setNegativeButton("下次再说", new CancelUpdateListener(this));
        builder.setNeutralButton("更新一下", new ConfirmUpdateListener(this));
        builder.create();
        builder.show();
    }

    /**
     * Reads downloadUrl at call time, so that field must be assigned before this runs.
     */
    void downloadUpdate() {
        // 保存到应用自己的目录，不放在共享的外部存储根目录；安装程序仍能读取
        new FinalHttp().download(downloadUrl, getExternalFilesDir(null) + "/tordefen.apk",
                new DownloadCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

}
