/*
 * Shows one investment product's details and a return calculator for it. Each onResume and each
 * pull-to-refresh calls getProductInfo, which posts the product code from the launching intent. On
 * a successful JSON reply it replaces licaiproduct, then setData fills the views and jisuanqi
 * rebuilds the calculator popup; the views must already be looked up by init, newinit and setTitle
 * when the reply arrives. The scroll listener animates the join button out, and a background
 * thread polling the scroll position brings it back, with the volatile flags ishere and donghua
 * passed between the two threads.
 */
package com.tordefen.activity.ui.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.tordefen.activity.model.LicaiProductModel;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.CommonHtmlActivity;
import com.tordefen.activity.ui.base.CustomDialog;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.ui.more.wxapi.ShareDialog;
import com.tordefen.activity.ui.user.UserLoginActivity;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.widget.NLPullRefreshView;
import com.tordefen.widget.xScrollView;

import java.text.DecimalFormat;

/**
 * 理财产品详情
 */
public class LicaiInfoActivity extends BaseActivity implements NLPullRefreshView.RefreshListener {
    private TextView mProductName;

    private TextView mProductLilv, mProductJiaxi, mProductQixian,
            mProductJoinNum, mProductZonge, mProductYve, mProductDays,
            mProductQitou, mProductConts, mProductJixiTime;
    private ProgressBar mprogressBar;
    private ImageView mIs_imgba;
    private Button joinButton;
    /**
     * intentProduct is only read for its PRO_CODE when requesting; every displayed value comes
     * from licaiproduct, the bean parsed from the latest successful reply, which stays null until
     * one arrives.
     */
    private LicaiProductModel licaiproduct, intentProduct;
    private TextView tianshu, titleMiddle, titleLeft, titleRight,titleRight2, safe_baozhang;
    View contentview;
    private TextView introduction;
    RelativeLayout title;
    Animation animationin, animationout;
    xScrollView scrollView;
    /**
     * Scroll position sampled by scrollWatcher on its previous pass; an unchanged value on the
     * next pass is taken to mean scrolling has stopped.
     */
    int oldy = 0;
    Thread scrollWatcher;
    /**
     * Volatile because the UI thread writes these while scrollWatcher reads them. ishere is true
     * while the join button is shown; donghua is true once the out animation has ended and the
     * button has not yet been brought back.
     */
    volatile boolean ishere = true, donghua = false;
    private LinearLayout join_number;
    /**
     * Copied from SharedManager in setData, so it stays 0 until the first reply has been shown;
     * the first request from onResume therefore never carries uf_mob.
     */
    int islogin;
    /**
     * Taken as-is from the launching intent and shown unchanged in mProductJoinNum on every
     * setData.
     */
    String jindu;
    CustomProgressDialog progressDialog;
    CustomDialog dialog;
    private NLPullRefreshView mRefreshableView;

    /**
     * 计算器
     */
    PopupWindow popupWindow;

    TextView zongshouyi, meirishouyi;
    EditText shuru;
    ImageView shuzhi1,shuzhi2,shuzhi3,shuzhi4,shuzhi5,shuzhi6, shuzhi7;
    /**
     * Set on the first preset tap and never cleared, so from then on every text change, including
     * typing by hand, clears all preset selections through changeType(7).
     */
    boolean isHaveNum = false;
    Double meirishouyiNum = 0.00,zongshouyiNum = 0.00;
    /**
     * One flag per preset image, index 0 for shuzhi1 through index 6 for shuzhi7; changeType keeps
     * them consistent with the images.
     */
    boolean[] ischose = new boolean[7];
    /**
     * Always two decimals, e.g. 60 becomes "60.00" and 0.5 becomes "0.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licai_info);
        addCurrentActivity(this);
        init();
        newinit();
        setTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen, e.g. after logging in or joining, so the
        // amounts shown track the server.
        getProductInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling thread, which otherwise runs while isFinishing() is false.
        scrollWatcher.interrupt();
    }

    public void init() {
        // Only its PRO_CODE is used, as the request key in getProductInfo.
        intentProduct = (LicaiProductModel) getIntent()
                .getSerializableExtra("licaiProduct");
        jindu = getIntent().getStringExtra("jindu");
        joinButton = (Button) findViewById(R.id.joinButton);
        mProductName = (TextView) findViewById(R.id.licai_info_name);
        mProductLilv = (TextView) findViewById(R.id.licai_info_lilv);
        mProductJiaxi = (TextView) findViewById(R.id.licai_info_jiaxi);
        mProductQixian = (TextView) findViewById(R.id.licai_info_qixian);
        mProductJoinNum = (TextView) findViewById(R.id.licai_info_joinNum);
        mprogressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProductZonge = (TextView) findViewById(R.id.licai_info_zonge);
        mProductYve = (TextView) findViewById(R.id.licai_info_yve);
        mProductDays = (TextView) findViewById(R.id.licai_info_days);
        mProductQitou = (TextView) findViewById(R.id.licai_info_qitou);
        mProductJixiTime = (TextView) findViewById(R.id.licai_info_jixitime);
        mProductConts = (TextView) findViewById(R.id.licai_info_counts);
        tianshu = (TextView) findViewById(R.id.tiantext);
        mIs_imgba = (ImageView) findViewById(R.id.is_img);
        mRefreshableView = (NLPullRefreshView) findViewById(R.id.refresh_root);
        mRefreshableView.setRefreshListener(this);
        scrollView = (xScrollView) findViewById(R.id.scrollView);
        // Runs on the UI thread for every scroll step; the ishere check lets only the first step
        // after the button is shown start the out animation.
        scrollView.setScrollViewListener(new xScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(xScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                if (ishere) {
                    animationout = AnimationUtils.loadAnimation(
                            LicaiInfoActivity.this, R.anim.out_ainm_button);
                    animationout.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            // Lets scrollWatcher know the button is fully out, so it is brought
                            // back only after hiding has ended.
                            donghua = true;
                        }
                    });
                    joinButton.setAnimation(animationout);
                    // Cleared at once so later scroll events in the same gesture do not restart
                    // the out animation.
                    ishere = false;
                }

            }
        });

        // Brings the join button back once scrolling has stopped, until the screen finishes or is
        // destroyed (onDestroy interrupts it); the button is touched on the UI thread only
        scrollWatcher = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (!isFinishing()) {
                        Thread.sleep(1);
                        // Both conditions are needed: the button must be hidden and two samples
                        // about 1 ms apart must show the same scroll offset.
                        if (donghua && oldy == scrollView.getScrollY()) {
                            // Cleared before posting so a single stop posts only one in-animation.
                            donghua = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    animationin = AnimationUtils.loadAnimation(
                                            LicaiInfoActivity.this,
                                            R.anim.in_ainm_button);
                                    joinButton.setAnimation(animationin);
                                    ishere = true;
                                }
                            });
                        }
                        // Updated on every pass, whether or not the button was brought back, so
                        // the next comparison is always against the latest sample.
                        oldy = scrollView.getScrollY();
                    }
                } catch (InterruptedException e) {
                    // An interrupt from onDestroy arrives during sleep and lands here, which ends
                    // the thread.
                    e.printStackTrace();
                }
            }
        });
        scrollWatcher.start();

    }

    public void newinit() {
        introduction = (TextView) findViewById(R.id.introduction);
        safe_baozhang = (TextView) findViewById(R.id.safe_baozhang);
        join_number = (LinearLayout) findViewById(R.id.join_number);
        // Each of the three listeners opens CommonHtmlActivity with a "url" extra; two of the
        // addresses are built from the current licaiproduct's PRO_CODE at click time.
        introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //产品详情页
                Intent intent = new Intent(LicaiInfoActivity.this, CommonHtmlActivity.class);
                intent.putExtra("url", "http://app.licai.example/sam/v7/proIntro?pro_code=" + licaiproduct.getPRO_CODE());
                startActivity(intent);


            }
        });
        safe_baozhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //安全保障页
                Intent intent = new Intent(LicaiInfoActivity.this, CommonHtmlActivity.class);
                intent.putExtra("url", "http://app.licai.example/more-safe.html");
                startActivity(intent);
            }
        });
        join_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LicaiInfoActivity.this, CommonHtmlActivity.class);
                intent.putExtra("url","http://app.licai.example/sam/v7/investList?pro_code="+licaiproduct.getPRO_CODE());
                startActivity(intent);
            }
        });
    }

    public void setData() {
        // Reread on every reply so the join button's check and the next request use the latest
        // stored login state.
        islogin = SharedManager.getInstance(LicaiInfoActivity.this)
                .getIntDate("is_login");
        if (licaiproduct != null) {
            if (licaiproduct.getPRO_RESIDUAL().equals("0")) {
            }
            mProductName.setText(licaiproduct.getPRO_NAME());
            mProductLilv.setText(licaiproduct.getPRO_INTEREST_RATE());
            // The length test comes first, so an empty ADD_INTEREST never reaches parseDouble; a
            // value such as "1.5" is shown as "+1.5", while "0" or "" clears the text.
            if(licaiproduct.getADD_INTEREST().length() > 0 && Double.parseDouble(licaiproduct.getADD_INTEREST())>0){
                mProductJiaxi.setText("+"+licaiproduct.getADD_INTEREST());
            }else{
                mProductJiaxi.setText("");
            }


            // Three cases: empty LOCK_DAYS or the literal "随进随退" both blank the number and show
            // "随进随退" in tianshu; any other value is shown as the number with "天" after it.
            if (StringUtil.isEmpty(licaiproduct.getLOCK_DAYS())) {
                mProductQixian.setText("");
                tianshu.setText("随进随退");
            } else {
                if ("随进随退".equals(licaiproduct.getLOCK_DAYS())) {
                    mProductQixian.setText("");
                    tianshu.setText(licaiproduct.getLOCK_DAYS());
                } else {
                    mProductQixian.setText(licaiproduct.getLOCK_DAYS());
                    tianshu.setText("天");
                }
            }
        }
        mProductJoinNum.setText(jindu);
        // The sold share of the total as a whole percent; see progressBarNum.
        mprogressBar.setProgress(progressBarNum(licaiproduct.getPRO_RESIDUAL(),
                licaiproduct.getPRO_TOTAL_MONEY()));
        mProductZonge.setText(StringUtil.keepTwo(licaiproduct
                .getPRO_TOTAL_MONEY()));
        mProductYve.setText(StringUtil.keepTwo(licaiproduct
                .getPRO_RESIDUAL()));
        mProductDays.setText(licaiproduct.getPRO_DAYS());
        mProductQitou.setText(licaiproduct.getPRO_BUY_S());
        mProductConts.setText(licaiproduct.getPRO_BUY_COUNT());
        mProductJixiTime.setText(licaiproduct.getCARRY_INTERST());
        // Only "B3" and "B4" pick a badge; any other value leaves the image background as it was.
        if (licaiproduct.getIS_IMGBA().equals("B3")) {
            mIs_imgba.setBackgroundResource(R.drawable.licai_info_hb_img);
        } else if (licaiproduct.getIS_IMGBA().equals("B4")) {
            mIs_imgba.setBackgroundResource(R.drawable.licai_info_jxq_img);
        }
        // Replaced on each reply; islogin is read when the button is clicked, so it sees the value
        // stored by the latest setData.
        joinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logged-in users go straight to LicaiJoinActivity with the freshly fetched bean;
                // others get the login prompt.
                if (islogin == 1) {
                    Intent intent = new Intent(LicaiInfoActivity.this,
                            LicaiJoinActivity.class);
                    intent.putExtra("licaiProduct", licaiproduct);
                    startActivity(intent);
                } else {
                    showLoginDialog();
                }
            }
        });

        // A residual of zero or less greys the button out, stops clicks and labels it "已满额".
        if (Double.parseDouble(licaiproduct.getPRO_RESIDUAL()) <= 0) {
            joinButton.setBackgroundResource(R.drawable.unclick_bg);
            joinButton.setClickable(false);
            joinButton.setText("已满额");
        }

    }


    public void getProductInfo() {
        // A new dialog per request; it is shown in onStart and dismissed in both onSuccess and
        // onFailure.
        progressDialog = new CustomProgressDialog(LicaiInfoActivity.this);
        try {
            RequestParams params = new RequestParams();
            params.put("pro_id", intentProduct.getPRO_CODE());
            // The request path is sent encrypted with RsaCodeUtil, and uf_mob is encrypted the
            // same way; any exception while building the parameters lands in the outer catch and
            // no request is sent.
            params.put("url", RsaCodeUtil.encryptByPublicKey("/sam/v7/queryProById"));
            if (islogin == 1) {
                params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(LicaiInfoActivity.this).getUF_MOB()));
            }
            HttpManager.getProductInfo(params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    progressDialog.show();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Log.e("产品详情", content);
                    progressDialog.dismiss();
                    JSONObject obj = JSON.parseObject(content);
                    // On a false "success" flag the server's "msg" is shown and the previous
                    // licaiproduct and views are kept.
                    if (obj.getBooleanValue("success")) {
                        String data = obj.getString("data");
                        licaiproduct = FastJsonTools.getBean(data,
                                LicaiProductModel.class);
                        setData();
                        // Must run after licaiproduct is set, because the calculator reads its
                        // rate and days.
                        jisuanqi();
                    } else {
                        Toast.makeText(LicaiInfoActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                    // Ends the pull-to-refresh animation whether or not the reply reported
                    // success.
                    mRefreshableView.finishRefresh();
                }


                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    mRefreshableView.finishRefresh();
                    Toast.makeText(LicaiInfoActivity.this, "网络请求超时．．", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the percentage already taken: with residual "250" and total "1000", (1000 - 250) /
     * 1000 = 0.75, giving 75. intValue truncates, so 99.9 becomes 99. Both strings must parse as
     * numbers, or Float.valueOf throws.
     */
    public int progressBarNum(String residualValue, String totalValue) {
        Float residual = Float.valueOf(residualValue);
        Float total = Float.valueOf(totalValue);
        Float percent = (total - residual) / total;
        Float totalProgress = percent * 100;
        Log.e("shen", totalProgress.intValue() + "");
        return totalProgress.intValue();
    }

    public void setTitle() {
        title = (RelativeLayout) findViewById(R.id.top_layout);
        title.setBackgroundResource(R.drawable.img_title_bg2);
        titleMiddle = (TextView) title.findViewById(R.id.title_middle_view);
        titleLeft = (TextView) title.findViewById(R.id.tile_left_view);
        titleRight2 = (TextView) title.findViewById(R.id.title_right2_view);
        titleRight = (TextView) title.findViewById(R.id.title_right_view);
        titleMiddle.setTextColor(this.getResources().getColor(R.color.white));
        titleMiddle.setText("计划详情");
        titleLeft.setTextColor(this.getResources().getColor(R.color.white));
        titleLeft.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.back_white_icon), null, null, null);
        // titleRight2 opens the calculator popup and titleRight opens the share dialog.
        titleRight2.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.img_jisuanqi_bg), null);
        titleRight.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.product_share), null);
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleRight2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 计算器在产品数据到达后才建好
                if (popupWindow == null) {
                    return;
                }
                // Drops the popup below the title bar and dims the activity to half opacity; the
                // popup's dismiss listener restores full opacity.
                popupWindow.showAsDropDown((RelativeLayout) findViewById(R.id.top_layout));
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
            }
        });

        titleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UMshare();
            }
        });
    }

    @Override
    public void showLoginDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("请先登录账户");

        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(LicaiInfoActivity.this,
                        UserLoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("稍等", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in the dialog field; each call builds and shows a new dialog.
        dialog = builder.create(true);
        dialog.show();
    }

    /**
     * Called after every successful reply, so the popup and all calculator views are rebuilt and
     * rebound to the current product. ischose and isHaveNum are fields and carry over from one
     * rebuild to the next.
     */
    public void jisuanqi() {
        contentview = LayoutInflater.from(this).inflate(R.layout.pop_window_jisuanqi, null);
        // Full-screen and focusable, so the EditText can take input while the popup is up.
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's own views.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.abc_ab_share_pack_mtrl_alpha));
        popupWindow.setAnimationStyle(R.style.jisuanqi_popwindow_anim_style);

        LinearLayout button_bottom = (LinearLayout) contentview.findViewById(R.id.button_bottom);
        button_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bottom area is the popup's own way to close; closing runs the
                // dismiss listener below.
                popupWindow.dismiss();
            }
        });
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the text fires onTextChanged, which resets both result fields to
                // "00.00" before the selections are cleared and the dimming is removed.
                shuru.setText("");
                changeType(7);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });

        TextView yujinianhua = (TextView) contentview.findViewById(R.id.yujinianhua);
        TextView touziqixian = (TextView) contentview.findViewById(R.id.touziqixian);
        // Shows the same PRO_ENDALL_RATE and PRO_DAYS that onTextChanged uses, so the figures on
        // screen match the calculation.
        yujinianhua.setText(licaiproduct.getPRO_ENDALL_RATE());
        touziqixian.setText(licaiproduct.getPRO_DAYS());

        zongshouyi = (TextView) contentview.findViewById(R.id.zongshouyi);
        meirishouyi = (TextView) contentview.findViewById(R.id.meirishouyi);
        shuru = (EditText) contentview.findViewById(R.id.touzijine);
        shuzhi1 = (ImageView) contentview.findViewById(R.id.shuzhi1);
        shuzhi2 = (ImageView) contentview.findViewById(R.id.shuzhi2);
        shuzhi3 = (ImageView) contentview.findViewById(R.id.shuzhi3);
        shuzhi4 = (ImageView) contentview.findViewById(R.id.shuzhi4);
        shuzhi5 = (ImageView) contentview.findViewById(R.id.shuzhi5);
        shuzhi6 = (ImageView) contentview.findViewById(R.id.shuzhi6);
        shuzhi7 = (ImageView) contentview.findViewById(R.id.shuzhi7);
        shuru.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 单独一个小数点不是金额：清空，清空后的文字再经过这里
                if (shuru.getText().toString().equals(".")) {
                    shuru.setText("");
                    return;
                }
                // The empty check comes first, so Double.valueOf never sees "". Empty text or a
                // zero value shows "00.00" in both result fields.
                if (shuru.getText().toString().equals("") || Double.valueOf(shuru.getText().toString())==0) {//如果为空
                    zongshouyi.setText("00.00");
                    meirishouyi.setText("00.00");
                } else if(Double.valueOf(shuru.getText().toString())>99999999){
                    Toast.makeText(LicaiInfoActivity.this, "输入金额过大", Toast.LENGTH_SHORT).show();
                  }else {
                    // Example: rate "7.3" and amount 10000 give 7.3 * 10000 / 36500 = 2.0 per day,
                    // and with PRO_DAYS "30" a total of 60.0, shown as "2.00" and "60.00".
                    meirishouyiNum = Double.valueOf(licaiproduct.getPRO_ENDALL_RATE()) * Double.valueOf(shuru.getText().toString()) / 36500;
                    zongshouyiNum = meirishouyiNum * Double.valueOf(licaiproduct.getPRO_DAYS());
                    zongshouyi.setText("" + df.format(zongshouyiNum));
                    meirishouyi.setText("" +df.format(meirishouyiNum));
                }
                // Any text change after the first preset tap clears every preset selection; a
                // preset tap then reselects its own entry through changeType.
                if (isHaveNum) {
                    changeType(7);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Every preset follows the same pattern. When its flag is set, the input is cleared and
        // the plain image restored; otherwise its fixed amount is written and the highlighted
        // image shown. Writing the amount goes through onTextChanged, which computes the results.
        // changeType then updates the flags.
        shuzhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischose[0]) {
                    shuru.setText("");
                    shuru.setEnabled(true);
                    shuzhi1.setImageResource(R.drawable.jisuanqi_shuzhi1);
                } else {
                    isHaveNum = true;
                    shuru.setText("1000");
                    shuzhi1.setImageResource(R.drawable.jisuanqi_shuzhi11);
                }
                changeType(0);
            }
        });

        // Same pattern as shuzhi1, with the amount 5000 and flag index 1.
        shuzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischose[1]) {
                    shuru.setText("");
                    shuru.setEnabled(true);
                    shuzhi2.setImageResource(R.drawable.jisuanqi_shuzhi2);
                } else {
                    isHaveNum = true;
                    shuru.setText("5000");
                    shuzhi2.setImageResource(R.drawable.jisuanqi_shuzhi21);
                }
                changeType(1);
            }
        });

        // Same pattern, with the amount 10000 and flag index 2.
        shuzhi3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischose[2]) {
                    shuru.setText("");
                    shuru.setEnabled(true);
                    shuzhi3.setImageResource(R.drawable.jisuanqi_shuzhi3);
                } else {
                    isHaveNum = true;
                    shuru.setText("10000");
                    shuzhi3.setImageResource(R.drawable.jisuanqi_shuzhi31);
                }
                changeType(2);
            }
        });


        // Same pattern, with the amount 50000 and flag index 3.
        shuzhi4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischose[3]) {
                    shuru.setText("");
                    shuru.setEnabled(true);
                    shuzhi4.setImageResource(R.drawable.jisuanqi_shuzhi4);
                } else {
                    isHaveNum = true;
                    shuru.setText("50000");
                    shuzhi4.setImageResource(R.drawable.jisuanqi_shuzhi41);
                }
                changeType(3);

            }
        });

        // Same pattern, with the amount 100000 and flag index 4; here the image is restored before
        // the text is cleared.
        shuzhi5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischose[4]) {
                    shuzhi5.setImageResource(R.drawable.jisuanqi_shuzhi5);
                    shuru.setText("");
                    shuru.setEnabled(true);
                } else {
                    isHaveNum = true;
                    shuru.setText("100000");
                    shuzhi5.setImageResource(R.drawable.jisuanqi_shuzhi51);
                }
                changeType(4);

            }
        });

        // Same pattern, with the amount 200000 and flag index 5.
        shuzhi6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischose[5]) {
                    shuru.setText("");
                    shuru.setEnabled(true);
                    shuzhi6.setImageResource(R.drawable.jisuanqi_shuzhi6);
                } else {
                    isHaveNum = true;
                    shuru.setText("200000");
                    shuzhi6.setImageResource(R.drawable.jisuanqi_shuzhi61);
                }
                changeType(5);
            }
        });

        // Same pattern, with the amount 500000 and flag index 6; the image is restored before
        // clearing, as with shuzhi5.
        shuzhi7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischose[6]) {
                    shuzhi7.setImageResource(R.drawable.jisuanqi_shuzhi7);
                    shuru.setText("");
                    shuru.setEnabled(true);
                } else {
                    isHaveNum = true;
                    shuru.setText("500000");
                    shuzhi7.setImageResource(R.drawable.jisuanqi_shuzhi71);
                }
                changeType(6);
            }
        });

    }

    /**
     * chosen 0 to 6 names a preset and 7 means none. Every other preset that is set gets its plain
     * image back and its flag cleared. Then the chosen flag flips: with index 2 set, changeType(1)
     * resets index 2 and sets index 1. With chosen 7, every set flag is cleared and nothing is
     * flipped.
     */
    public void changeType(int chosen) {
        for (int i = 0; i < ischose.length; i++) {
            if (ischose[i] && i != chosen) {
                switch (i) {
                    case 0:
                        shuzhi1.setImageResource(R.drawable.jisuanqi_shuzhi1);
                        ischose[0] = false;
                        break;

                    case 1:
                        shuzhi2.setImageResource(R.drawable.jisuanqi_shuzhi2);
                        ischose[1] = false;
                        break;

                    case 2:
                        shuzhi3.setImageResource(R.drawable.jisuanqi_shuzhi3);
                        ischose[2] = false;
                        break;

                    case 3:
                        shuzhi4.setImageResource(R.drawable.jisuanqi_shuzhi4);
                        ischose[3] = false;
                        break;

                    case 4:
                        shuzhi5.setImageResource(R.drawable.jisuanqi_shuzhi5);
                        ischose[4] = false;
                        break;

                    case 5:
                        shuzhi6.setImageResource(R.drawable.jisuanqi_shuzhi6);
                        ischose[5] = false;
                        break;

                    case 6:
                        shuzhi7.setImageResource(R.drawable.jisuanqi_shuzhi7);
                        ischose[6] = false;
                        break;
                    case 7:
                        shuzhi1.setImageResource(R.drawable.jisuanqi_shuzhi1);
                        shuzhi2.setImageResource(R.drawable.jisuanqi_shuzhi2);
                        shuzhi3.setImageResource(R.drawable.jisuanqi_shuzhi3);
                        shuzhi4.setImageResource(R.drawable.jisuanqi_shuzhi4);
                        shuzhi5.setImageResource(R.drawable.jisuanqi_shuzhi5);
                        shuzhi6.setImageResource(R.drawable.jisuanqi_shuzhi6);
                        shuzhi7.setImageResource(R.drawable.jisuanqi_shuzhi7);
                    default:
                        break;
                }
            }
        }
        // The bound check keeps 7, the clear-all value, from indexing past the seven-entry array.
        if (chosen < 7) {
            if (ischose[chosen]) {
                ischose[chosen] = false;
            } else {
                ischose[chosen] = true;
            }
        }
    }


    @Override
    public void onRefresh(NLPullRefreshView view) {
        // Pull-to-refresh reuses the same request as onResume; finishRefresh is called from its
        // callbacks.
        getProductInfo();
    }


    /**
     * Builds the share text from licaiproduct, so it reflects the latest reply.
     */
    public void UMshare() {
        String title = licaiproduct.getPRO_NAME();
        String rateStr = "";

        // With no extra interest, the combined PRO_ENDALL_RATE is shared alone. Otherwise the base
        // rate and the extra are joined, e.g. "8.0" and "1.5" give "8.0+1.5", and the message
        // reads "预期年化收益8.0+1.5%,理财期限30天" for 30 days.
        if (licaiproduct.getADD_INTEREST().length() == 0 || Float.parseFloat(licaiproduct.getADD_INTEREST()) == 0) {
            rateStr = licaiproduct.getPRO_ENDALL_RATE();
        } else {
            String addRateStr = "+" + licaiproduct.getADD_INTEREST();
            rateStr = licaiproduct.getPRO_INTEREST_RATE() + addRateStr;
        }
        String message = "预期年化收益" + rateStr + "%,理财期限" + licaiproduct.getPRO_DAYS() + "天";
        String URL = "http://m.licai.example/lend/samDyDetail?proCode=" + licaiproduct.getPRO_CODE();
        ShareDialog.Builder builder = new ShareDialog.Builder(this, title, message, URL);
        ShareDialog dialog = builder.create();
        dialog.show();
    }

}
