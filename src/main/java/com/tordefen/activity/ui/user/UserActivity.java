/*
 * Shows the logged-in user's asset summary and routes taps to the asset, recharge, cash, reward,
 * trade and settings screens. On every resume the views are bound again. A logged-out user gets
 * placeholder values and a login dialog. A logged-in user triggers an encrypted asset query whose
 * JSON reply becomes a UserAssert that mHandler passes to setViewValue on the main thread.
 * setViewValue may start downLoadTask, which fetches the avatar in the background and then asks
 * mHandler to redraw the icon. The recharge and cash buttons run a second asset query in
 * checkBound and pick the next screen from its verification flags and sign code.
 */
package com.tordefen.activity.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.UserAssert;
import com.tordefen.activity.model.UserInfoModel;
import com.tordefen.activity.ui.BaseTwoActivity;
import com.tordefen.activity.ui.base.CustomDialog;
import com.tordefen.activity.ui.user.cash.UserCashActivity;
import com.tordefen.activity.ui.user.cash.UserUnboundCashActivity;
import com.tordefen.activity.ui.user.myasset.UserMyAssetActivity;
import com.tordefen.activity.ui.user.recharge.UserFirstRechargeActivity;
import com.tordefen.activity.ui.user.recharge.UserRechargeActivity;
import com.tordefen.activity.ui.user.reward.MyRewardActivity;
import com.tordefen.activity.ui.user.sanbiao.SanbiaoActivity;
import com.tordefen.activity.ui.user.setting.AuthenticationStep1Activity;
import com.tordefen.activity.ui.user.setting.SettingMainActivity;
import com.tordefen.activity.ui.user.setting.VerifyMainActivity;
import com.tordefen.activity.ui.user.trade.TradeHistoryActivity;
import com.tordefen.activity.util.ImageUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.widget.NLPullRefreshView;
import com.tordefen.widget.NumberRunView;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 我的资产界面
 */
public class UserActivity extends BaseTwoActivity implements
        View.OnClickListener, NLPullRefreshView.RefreshListener {

    /**
     * Set in onCreate and used by the network callbacks and downLoadTask, which need a Context but
     * are not this class.
     */
    private Context mContext;

    private ImageView mHeadIcon;
    private NumberRunView mUserAssetCount;
    private TextView mUsableCount;
    private TextView mUnusableCount;
    private TextView mPhone;
    private TextView mOwnerCount;
    private TextView mSanbiaoCount;
    private NLPullRefreshView mRefreshableView;

    /**
     * The login prompt; onResume keeps it so a second copy is not opened while one is still
     * showing.
     */
    private CustomDialog dialog;
    /**
     * The last asset reply, or null when logged out; setViewValue and the settings tap both branch
     * on null.
     */
    private UserAssert mUserAsset;
    /**
     * Read from UserManager only on the logged-in path of onResume; setViewValue masks its phone
     * number.
     */
    private UserInfoModel mUserInfo;
    /**
     * Avatar URL from the last asset reply; setViewValue copies it to shared preferences, where
     * downLoadTask reads it.
     */
    private String mHeadUrl;

    /**
     * Passed to checkBound to choose the recharge branch; GO_TIXIAN selects the cash branch.
     */
    private final int GO_CHONGZHI = 0;
    private final int GO_TIXIAN = 1;
    /**
     * The anchor that the authentication popup drops down from.
     */
    private View view;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so UI
     * updates posted from the network callback and downLoadTask run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by getAssetData with the parsed UserAssert in obj.
                case 1:
                    mUserAsset = (UserAssert) msg.obj;
                    setViewValue();
                    break;
                // Sent by downLoadTask after it writes the resized avatar, so the icon is read
                // again through ImageUtil.
                case 3:
                    mHeadIcon.setImageBitmap(ImageUtil.readUserIcon(mContext));
                    break;
                default:
                    break;
            }
        }
    };

    boolean isDiss = false;

    /**
     * Only sets the layout and context; view binding and data loading happen in onResume, so they
     * repeat each time the screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        mContext = this;
    }

    /**
     * Runs from onResume, so the lookups and listener assignments are redone on every resume and
     * every pull-to-refresh.
     */
    private void initView() {
        mHeadIcon = (ImageView) findViewById(R.id.user_icon);
        mUserAssetCount = (NumberRunView) findViewById(R.id.user_all_count);
        mUsableCount = (TextView) findViewById(R.id.user_usable_count);
        mUnusableCount = (TextView) findViewById(R.id.user_unusable_count);
        mOwnerCount = (TextView) findViewById(R.id.owner_count);
        mSanbiaoCount = (TextView) findViewById(R.id.sanbiao_count);
        mPhone = (TextView) findViewById(R.id.phone);
        // Every clickable view routes to onClick, which switches on the view id.
        findViewById(R.id.rechange).setOnClickListener(this);
        findViewById(R.id.cash).setOnClickListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        findViewById(R.id.setting_btn).setOnClickListener(this);
        findViewById(R.id.user_part_1).setOnClickListener(this);
        findViewById(R.id.user_part_2).setOnClickListener(this);
        findViewById(R.id.user_part_4).setOnClickListener(this);
        findViewById(R.id.user_part_5).setOnClickListener(this);
         view = findViewById(R.id.view);

        // Shows whatever icon ImageUtil already holds before the network reply arrives.
        mHeadIcon.setImageBitmap(ImageUtil.readUserIcon(this));
        mRefreshableView = (NLPullRefreshView) findViewById(R.id.refresh_root);
        mRefreshableView.setRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView must come first because setViewValue and the dialog path use the bound views.
        initView();
        int hasLogin = UserManager.hasLogin(this);
        // A value of 0 from UserManager takes the logged-out path; any other value is treated as
        // logged in.
        if (hasLogin == 0) {
            mUserAsset = null;
            setViewValue();
            // Prevents stacking dialogs when onResume runs again, for example after a refresh,
            // while the prompt is still open.
            if (dialog == null || !dialog.isShowing()) {
                showDielog();
            }
        } else {
            // Reloaded before the query so getAssetData sends the current mobile value.
            mUserInfo = UserManager.getUserInfo(this);
            getAssetData();
        }
    }

    /**
     * Both request values are RSA-encrypted through RsaCodeUtil before sending; if encryption or
     * sending throws, a toast appears and no reply handler is registered.
     */
    private void getAssetData() {
        try {
            RequestParams params = new RequestParams();
            params.put("uf_mob",
                    RsaCodeUtil.encryptByPublicKey(mUserInfo.getUF_MOB()));
            params.put("url", RsaCodeUtil.encryptByPublicKey(
                    "/userAsset/v7/UserAssertQuery"));
            // The reply carries the asset fields under data and the extra flags and avatar URL
            // under rows; they are merged into one bean.
            HttpManager.getUserAsset(params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT).show();
                    mRefreshableView.finishRefresh();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        JSONObject parseObject = JSON.parseObject(content);
                        Log.e("shen", content);
                        // When success is false nothing is posted, so the screen keeps its
                        // previous values.
                        if (parseObject.getBoolean("success")) {
                            String data = String.valueOf(parseObject.get("data"));
                            UserAssert bean = FastJsonTools.getBean(data,
                                    UserAssert.class);
                            // These rows values are not part of data, so they are set onto the
                            // bean by hand before it is handed on.
                            JSONObject rows = parseObject.getJSONObject("rows");
                            String ISCARDID = rows.getString("ISCARDID");
                            String ISPAY = rows.getString("ISPAY");
                            String sign = rows.getString("sign");
                            String m_acount = rows.getString("M_ACCOUNT");
                            mHeadUrl = rows.getString("UF_AVATAR_URL");
                            bean.setISCARDID(ISCARDID);
                            bean.setISPAY(ISPAY);
                            bean.setSign(sign);
                            bean.setM_ACCOUNT(m_acount);
                            // Posting through mHandler instead of calling setViewValue directly
                            // keeps the view update on the handler's looper.
                            Message msg = Message.obtain();
                            msg.obj = bean;
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }

                        // Runs whether success was true or false, once parsing has reached this
                        // point.
                        mRefreshableView.finishRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(mContext, "请求异常!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * With no asset it fills every field with fixed placeholder text; otherwise it toggles
     * optional views from the flags and shows amounts formatted by StringUtil.keepTwo.
     */
    private void setViewValue() {
        if (mUserAsset == null) {
            // The same run count of 30 is used in both branches, so the total animates the same
            // way either way.
            mUserAssetCount.setText("0.00");
            mUserAssetCount.setRunCount(30);
            mUserAssetCount.startRun();
            mUsableCount.setText("0.00");
            mUnusableCount.setText("0.00");
            mPhone.setText("138****8888");
            mOwnerCount.setText("0.00");
            mSanbiaoCount.setText("0.00");
        } else {

            // ISCARDID "0" shows the authentication popup below R.id.view on every asset load. A
            // missing ISCARDID shows nothing.
            if ("0".equals(mUserAsset.getISCARDID())) {
                showPopupWindow(view);
            }

            // IS_BRIGHT "1" shows the red point; any other value, including null, hides it.
            if ("1".equals(mUserAsset.getIS_BRIGHT())) {
                findViewById(R.id.red_point).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.red_point).setVisibility(View.GONE);
            }
            // IS_BRROW "1" shows the user_part_2 entry and its divider line; otherwise both are
            // removed from the layout with GONE.
            if ("1".equals(mUserAsset.getIS_BRROW())) {
                findViewById(R.id.user_part_2).setVisibility(View.VISIBLE);
                findViewById(R.id.line).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.user_part_2).setVisibility(View.GONE);
                findViewById(R.id.line).setVisibility(View.GONE);
            }

            mUserAssetCount.setText(StringUtil.keepTwo(mUserAsset.getASS_T()));
            Log.e("账户总额", StringUtil.keepTwo(mUserAsset.getASS_T()));
            mUserAssetCount.setRunCount(30);
            mUserAssetCount.startRun();
            mUsableCount.setText(StringUtil.keepTwo(mUserAsset.getASS_E()));
            mUnusableCount.setText(StringUtil.keepTwo(mUserAsset.getASS_F()));
            // Keeps the first three and last four digits, so 13912345678 becomes 139****5678. A
            // number shorter than four characters makes substring throw.
            mPhone.setText(mUserInfo.getPhoneNumber().substring(0, 3) + "****"
                    + mUserInfo.getPhoneNumber().substring(mUserInfo.getPhoneNumber().length() - 4));
            mOwnerCount.setText(StringUtil.keepTwo((mUserAsset.getASS_B())));
            mSanbiaoCount.setText(StringUtil.keepTwo((mUserAsset.getASS_S())));

            // The URL is saved to preferences before the task starts because downLoadTask reads it
            // from there, not from mHeadUrl.
            if (StringUtil.isNotEmpty(mHeadUrl)) {
                SharedManager.getInstance(this).saveStringDate("head_url", mHeadUrl);
                // Starts a new download on every asset load that includes an avatar URL.
                new downLoadTask().execute();
            }
        }
    }

    /**
     * A pull-to-refresh reruns the whole resume path, rebinding the views and querying again.
     */
    @Override
    public void onRefresh(NLPullRefreshView view) {
        onResume();
    }

    /**
     * The two buttons handle the logged-out user: one opens the login screen, the other leaves
     * this tab.
     */
    private void showDielog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("请您先登录!");
        // Dismisses after starting UserLoginActivity; the dialog parameter here shadows the dialog
        // field.
        builder.setPositiveButton("登录",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转至用户登陆界面
                        Intent intent = new Intent(UserActivity.this,
                                UserLoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
        // Instead of opening a screen, it sends the SELECTED_HOME broadcast with need_reselected
        // true, leaving any receiver to switch back to the home tab.
        builder.setNegativeButton("稍等", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Intent homeIntent = new Intent("SELECTED_HOME");
                homeIntent.putExtra("need_reselected", true);
                sendBroadcast(homeIntent);

            }
        });
        // Stored in the field so onResume can check isShowing before opening another dialog.
        dialog = builder.create(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
            case R.id.setting_btn:
                // Settings opens only after an asset reply has arrived, because mUserAsset is
                // passed to it as an extra.
                if (mUserAsset != null) {
                    Intent settingIntent = new Intent(this,
                            SettingMainActivity.class);
                    settingIntent.putExtra("user_asset", mUserAsset);
                    startActivity(settingIntent);
                }
                break;
            case R.id.rechange:
                checkBound(GO_CHONGZHI);
                break;
            case R.id.cash:
                checkBound(GO_TIXIAN);
                break;
            case R.id.user_part_1:
                Intent assetIntent = new Intent(this,
                        UserMyAssetActivity.class);
                startActivity(assetIntent);
                break;
            case R.id.user_part_2:
                Intent sanbiao = new Intent(this, SanbiaoActivity.class);
                startActivity(sanbiao);
                break;
            case R.id.user_part_4:
                Intent rewardIntent = new Intent(this,
                        MyRewardActivity.class);
                startActivity(rewardIntent);
                break;
            case R.id.user_part_5:
                Intent tradeIntent = new Intent(this,
                        TradeHistoryActivity.class);
                startActivity(tradeIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the same encrypted asset query as getAssetData and decides where to go only from the
     * fresh reply, not from mUserAsset. The operate argument selects between the recharge and cash
     * branches.
     */
    private void checkBound(final int operate) {

        RequestParams params = new RequestParams();
        try {
            params.put("url", RsaCodeUtil
                    .encryptByPublicKey("/userAsset/v7/UserAssertQuery"));
            params.put("uf_mob", RsaCodeUtil
                    .encryptByPublicKey(UserManager.getUserInfo(this)
                            .getUF_MOB()));
            // On failure only a toast is shown; no screen is opened.
            HttpManager.checkBound(params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(mContext, "网络请求异常!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        JSONObject parseObject = JSON.parseObject(content);
                        // A reply with success false opens nothing.
                        if (parseObject.getBoolean("success")) {
                            String data = String.valueOf(parseObject.get("data"));
                            UserAssert bean = FastJsonTools.getBean(data,
                                    UserAssert.class);
                            JSONObject rows = parseObject.getJSONObject("rows");
                            String ISCARDID = rows.getString("ISCARDID");
                            String ISPAY = rows.getString("ISPAY");
                            String sign = rows.getString("sign");
                            String M_ACCOUNT = rows.getString("M_ACCOUNT");
                            String BANK_NAME = rows.getString("bank_name");
                            String ACCOUNT = rows.getString("ACCOUNT");
                            String REMARK = rows.getString("REMARK");
                            bean.setISCARDID(ISCARDID);
                            bean.setREMARK(REMARK);
                            bean.setISPAY(ISPAY);
                            bean.setM_ACCOUNT(M_ACCOUNT);
                            bean.setBANK_NAME(BANK_NAME);
                            bean.setACCOUNT(ACCOUNT);
                            bean.setSign(sign);
                            // Both ISCARDID and ISPAY must be "1" to reach recharge or cash; any
                            // other combination, including nulls, goes to VerifyMainActivity.
                            if ("1".equals(bean.getISCARDID())
                                    && "1".equals(bean.getISPAY())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("userAssert", bean);

                                    // Example: operate GO_TIXIAN with sign "YK" opens
                                    // UserUnboundCashActivity with cash_type "YK". The same sign
                                    // with GO_CHONGZHI falls to the last recharge case, which is
                                    // recharge_type 1.
                                    switch (operate) {
                                        case GO_CHONGZHI:
                                            // Y opens recharge with recharge_type 0, W opens the
                                            // first-recharge screen, and any other sign opens
                                            // recharge with recharge_type 1. sign.equals is called
                                            // on the value from rows, so a null sign throws here
                                            // and is only logged by the catch below.
                                            if (sign.equals("Y")) {
                                                Intent intent = new Intent(mContext,
                                                        UserRechargeActivity.class);
                                                intent.putExtras(bundle);
                                                intent.putExtra("recharge_type", 0);
                                                startActivity(intent);
                                            } else if (sign.equals("W")) {
                                                Intent intent = new Intent(mContext,
                                                        UserFirstRechargeActivity.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(mContext,
                                                        UserRechargeActivity.class);
                                                intent.putExtras(bundle);
                                                intent.putExtra("recharge_type", 1);
                                                startActivity(intent);
                                            }
                                            break;
                                        case GO_TIXIAN:
                                            // Y and any unmatched sign open UserCashActivity; W
                                            // and YK open UserUnboundCashActivity. Every cash
                                            // branch passes the sign on as cash_type.
                                            if (sign.equals("Y")) {
                                                Intent intent = new Intent(mContext,
                                                        UserCashActivity.class);
                                                intent.putExtras(bundle);
                                                intent.putExtra("cash_type", sign);
                                                startActivity(intent);
                                            } else if (sign.equals("W")) {
                                                Intent intent = new Intent(mContext,
                                                        UserUnboundCashActivity.class);
                                                intent.putExtras(bundle);
                                                intent.putExtra("cash_type", sign);
                                                startActivity(intent);
                                            } else if (sign.equals("YK")) {
                                                Intent intent = new Intent(mContext,
                                                        UserUnboundCashActivity.class);
                                                intent.putExtras(bundle);
                                                intent.putExtra("cash_type", sign);
                                                startActivity(intent);
                                            }else {
                                                Intent intent = new Intent(mContext,
                                                        UserCashActivity.class);
                                                intent.putExtras(bundle);
                                                intent.putExtra("cash_type", sign);
                                                startActivity(intent);
                                            }
                                            break;
                                    }
                            } else {
                                // The bean goes in under the key userAsset here, while the bundle
                                // path above uses userAssert.
                                Intent it = new Intent(mContext,
                                        VerifyMainActivity.class);
                                it.putExtra("userAsset", bean);
                                startActivity(it);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false without calling super, so the activity's own onKeyDown handling does not run
     * for any key and the event is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    /**
     * Starts as an empty PopupWindow so the dismiss in onPause has an object to call even when no
     * popup was ever shown.
     */
    PopupWindow popupWindow = new PopupWindow();

    /**
     * Builds a new focusable popup from pop_window2 on each call and replaces the field with it,
     * so onPause dismisses only the latest one.
     */
    public void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_window2, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // view1 opens the authentication screen without dismissing the popup; view2 only dismisses
        // it.
        contentView.findViewById(R.id.view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent alreadyAuthenticationInten = new Intent(UserActivity.this,AuthenticationStep1Activity.class);
                startActivity(alreadyAuthenticationInten);

            }
        });

        contentView.findViewById(R.id.view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A background drawable is set; on older platform versions a PopupWindow without one does
        // not close on an outside touch or the back key.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.abc_ab_share_pack_mtrl_alpha));
        //添加动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Drops down directly below the anchor passed in, which setViewValue gives as R.id.view.
        popupWindow.showAsDropDown(view);

    }

    /**
     * Closes the popup when the screen leaves the foreground so it does not outlive the window it
     * belongs to.
     */
    @Override
    protected void onPause() {
        super.onPause();
        popupWindow.dismiss();
    }

    /**
     * Downloads the avatar on a worker thread, saves a round 170 by 170 PNG to the cache
     * directory, and then signals mHandler with what 3.
     */
    class downLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reads the URL that setViewValue saved; the request is sent as a POST.
                String url = SharedManager.getInstance(mContext).getStringDate("head_url");
                HttpPost httpPost = new HttpPost(url);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse httpResponse = httpclient.execute(httpPost);
                // Only a 200 status is processed; any other status returns without a message, so
                // the icon stays as it was.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    InputStream in = httpResponse.getEntity().getContent();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies the body in 1024-byte chunks into memory before decoding, because
                    // decodeByteArray needs the whole image.
                    while ((len = in.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    byte[] dataImage = bos.toByteArray();
                    bos.close();
                    in.close();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(dataImage, 0, dataImage.length);
                    // The bitmap is made round first and then scaled to 170 by 170.
                    Bitmap userIcon = ImageUtil.zoom(ImageUtil.toRoundBitmap(bitmap), 170, 170);
                    FileOutputStream fos = new FileOutputStream(mContext.getCacheDir() + "/userIcon.png");
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    userIcon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    // Sent only after the file is written, so the reload in mHandler runs after
                    // the new image has been saved.
                    mHandler.sendEmptyMessage(3);
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

}
