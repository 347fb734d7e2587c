/*
 * Lets a signed-in user put money into one investment product passed in the launching intent. The
 * typed amount drives live checks, red bag eligibility and a projected earnings figure. On resume
 * the screen loads the account balance and, for "B3" or "B4" products, the user's red bags or
 * interest coupons, which fill a collapsible list. Pressing join runs a chain of checks. joinNow
 * then builds a confirmation dialog and stores in stype which of three submission paths its
 * confirm button takes: a direct purchase, a recharge order paid in-app, or a hand-off to a
 * recharge screen. The payment result comes back through mHandler.
 */
package com.tordefen.activity.ui.product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.ChoseHbAdapter;
import com.tordefen.activity.adapter.ChoseJiaxiquanAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.JiaXiQuanModel;
import com.tordefen.activity.model.LicaiProductModel;
import com.tordefen.activity.model.RedBagModel;
import com.tordefen.activity.model.UserAssert;
import com.tordefen.activity.ui.BaseActivity;
import com.tordefen.activity.ui.base.CustomDialog;
import com.tordefen.activity.ui.base.JoinDialogA;
import com.tordefen.activity.ui.user.myasset.AssetListActivity;
import com.tordefen.activity.ui.user.recharge.UserFirstRechargeActivity;
import com.tordefen.activity.ui.user.recharge.UserRechargeActivity;
import com.tordefen.activity.ui.user.setting.AuthenticationStep1Activity;
import com.tordefen.activity.ui.user.setting.PayPwdSetActivity;
import com.tordefen.activity.util.LLUtils;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.activity.util.ToastUtil;
import com.tordefen.widget.ElasticScrollView;
import com.tordefen.widget.myToast;
import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.MobileSecurePayer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LicaiJoinActivity extends BaseActivity implements OnClickListener{
	private LicaiProductModel licaiproduct;
	private Button mJoinbutton;
	private EditText mJoinJinE;
	private TextView mProdictYue;
	private LinearLayout chose;
	private Context mContext;
	private TextView chose1;
	private TextView chose2;
	private LinearLayout dowmlist;
	private LinearLayout xiala;
	private LinearLayout downlist1;
	private LinearLayout mHongbao_xianshi;
	private TextView mKeyongYue;
	private TextView mMeiRiSY;
	private ListView hongbao;
	/**
	 * Red bags of a "B3" product as last loaded. Each item's CANUSE is recomputed from the typed
	 * amount, and ISCHOSE marks the picked one. The item click handler never leaves more than one
	 * chosen.
	 */
	private List<RedBagModel> redBagList = new ArrayList<RedBagModel>();
	/**
	 * Interest coupons of a "B4" product. They follow the same single-choice ISCHOSE rule as the
	 * red bags, but no amount threshold is applied to them.
	 */
	private List<JiaXiQuanModel> jiaxiquanList = new ArrayList<JiaXiQuanModel>();
	/**
	 * Balance and account flags, replaced as a whole by each successful getYue response.
	 * clickJoin, joinNow and the submit methods read whatever the latest response gave.
	 */
	private UserAssert userAssert = new UserAssert();
	private ChoseHbAdapter choseHbAdapter;
	 private ChoseJiaxiquanAdapter choseJiaxiquanAdapter;
	private LinearLayout mJiSuan;
	/**
	 * Set by upUi from the number of loaded items. It stays 0 until a list has loaded, so before
	 * that the slide animations move nothing.
	 */
	int h; //收缩的高度
	private View viewline,view;  //分界线
	private ElasticScrollView scrollView;
	/**
	 * Red bag amount to subtract from the purchase, set by joinNow before the dialog opens.
	 * submitBuyNoCard and submitBuyNoEnoughY read it for the recharge amount, so they rely on
	 * joinNow having run first.
	 */
	double redbagMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_licai_join);
		addCurrentActivity(this);
		// Both adapters are built before init, because the amount watcher installed there calls
		// notifyDataSetChanged on the red bag adapter.
		choseHbAdapter = new ChoseHbAdapter(this);
		choseJiaxiquanAdapter = new ChoseJiaxiquanAdapter(this);
		setTitle();
		init();
	}
	public void init(){
		mContext = this;
		// The launching intent must carry a LicaiProductModel under "licaiProduct". It is
		// dereferenced straight away for the input hint and later by every calculation.
		licaiproduct = (LicaiProductModel) getIntent().getSerializableExtra("licaiProduct");
		scrollView = (ElasticScrollView) findViewById(R.id.scrollView);
		mJoinbutton = (Button) findViewById(R.id.joinButton);
		mProdictYue = (TextView) findViewById(R.id.product_join_shenyujine);
		chose = (LinearLayout) findViewById(R.id.chose);
		chose1 = (TextView) findViewById(R.id.chose1);
		chose2 = (TextView) findViewById(R.id.chose2);
		hongbao  = (ListView) findViewById(R.id.join_listview_hb);
		choseHB();
		dowmlist = (LinearLayout) findViewById(R.id.downlist);
		xiala = (LinearLayout) findViewById(R.id.xiala);
		// Consuming every touch on the sliding container keeps taps on it from reaching the views
		// behind it.
		xiala.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		downlist1 = (LinearLayout) findViewById(R.id.downlist1);
		mJoinJinE = (EditText) findViewById(R.id.product_join_jiarujine);
		mJiSuan = (LinearLayout) findViewById(R.id.product_join_jisuan);
		mMeiRiSY = (TextView) findViewById(R.id.product_join_meirishuoyi);
		mHongbao_xianshi = (LinearLayout) findViewById(R.id.xianshi_hongbao);
		viewline = findViewById(R.id.viewline);
		mKeyongYue = (TextView) findViewById(R.id.product_join_keyongyue);
		view = findViewById(R.id.view);
		chose.setOnClickListener(this);
		mJoinbutton.setOnClickListener(this);
		mJoinJinE.setHint("加入金额"+"≥"+licaiproduct.getPRO_BUY_S() +"元");
		mJoinJinE.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A lone decimal point is no amount: it is cleared, and the cleared text comes back
				// through this watcher.
				if (mJoinJinE.getText().toString().equals(".")) {
					mJoinJinE.setText("");
					return;
				}
				// A red bag becomes usable once the amount reaches MONEY divided by CONFIG_VALUE.
				// For example, MONEY 10 and CONFIG_VALUE 0.05 need at least 200. Dropping below
				// that also unselects the bag. While the field is empty the flags stay as they
				// were.
				for (RedBagModel r: redBagList) {
					if(!mJoinJinE.getText().toString().equals("")){
						if(Double.valueOf(mJoinJinE.getText().toString())>= Double.valueOf(r.getMONEY())/Double.valueOf(r.getCONFIG_VALUE())){
							r.setCANUSE(true);
						}else {
							r.setISCHOSE(false);
							r.setCANUSE(false);
						}
					}
					choseHbAdapter.notifyDataSetChanged();
				}
				// An empty field greys the join button and hides the earnings block. Any amount
				// restores both.
				if(mJoinJinE.getText().toString().equals("")){
					mJoinbutton.setBackgroundResource(R.drawable.unclick_bg);
					mJoinJinE.setTextSize(14);
					mJiSuan.setVisibility(View.GONE);
				}else{
					mJoinbutton.setBackgroundResource(R.drawable.confirm_btn_selector);
					mJiSuan.setVisibility(View.VISIBLE);
					mJoinJinE.setTextSize(16);
					DecimalFormat df = new DecimalFormat( "0.00");
					double shouyi;
					// One day's yield is the annual percentage rate times the amount over 36500,
					// and the field shows that times PRO_DAYS. For example, rate 7.3 and amount
					// 10000 give 2 a day, shown as 60.00 over 30 days. A chosen coupon's
					// INTEREST_RATE is a fraction, so 0.01 adds 1 to the rate.
					if(isSYJXQ()){
						shouyi = (Double.valueOf(licaiproduct.getPRO_ENDALL_RATE())+Double.valueOf(mJiaxiquan.getINTEREST_RATE())*100)*Double.valueOf(mJoinJinE.getText().toString())/36500;
					}else{
						shouyi = (Double.valueOf(licaiproduct.getPRO_ENDALL_RATE()))*Double.valueOf(mJoinJinE.getText().toString())/36500;
					}
					mMeiRiSY.setText(df.format(Double.valueOf(licaiproduct.getPRO_DAYS())*shouyi)+"");
					// An amount above the remaining product amount rolls back to shuru, the last
					// accepted text, with the cursor at the end. Setting the text re-enters this
					// watcher with that value.
					if(Double.valueOf(mJoinJinE.getText().toString()) > Double.valueOf(licaiproduct.getPRO_RESIDUAL())){
						myToast.showPopupWindow(LicaiJoinActivity.this, "加入金额不能大于产品剩余金额！", view, 1);
						mJoinJinE.setText(shuru);
						Spannable spanText = mJoinJinE.getText();
						Selection.setSelection(spanText, spanText.length());
					}else{
						shuru = mJoinJinE.getText().toString();
					}
				}
				Log.e("join", isSYHB()+"");
				// Any edit made after a red bag was chosen clears every selection and resets the
				// label, because eligibility depended on the old amount.
				if(mRedbag!=null){
					myToast.showPopupWindow(LicaiJoinActivity.this, "购买金额改变，请重选红包！", view, 1);
					for (RedBagModel redBagModel : redBagList) {
						redBagModel.setISCHOSE(false);
						mRedbag = null;
						choseHbAdapter.notifyDataSetChanged();
					}
					chose1.setText(R.string.licai_join_hongbao);
					chose2.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//选择全部中的点击事件
		findViewById(R.id.all_choose).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fills the field with the whole-unit part of the balance, e.g. "1234.56" becomes
				// "1234". The watcher then checks it like typed input.
				mJoinJinE.setText(""+(int)Double.parseDouble(userAssert.getASS_E()));
				
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Both loads run on every resume. Returning from a recharge, identity or pay-password
		// screen therefore refreshes the balance, the flags and the list.
		getYue();
		setDate();
	}
	/**
	 * Last amount text that passed the remaining-amount check. It is null until one has been
	 * accepted.
	 */
	String shuru = null;
	/**
	 * Sizes the coupon list from couponCount: 44dp per row, up to two rows, e.g. 480 dpi
	 * gives 480 / 160 × 44 = 132 px per row. With no items the section is hidden; with three or
	 * more only h changes.
	 */
	public void upUi(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		double rowHeight = dm.densityDpi/160.0*44.0;
		Log.e("dpi",rowHeight+"");
		LayoutParams linearParams = (LayoutParams) dowmlist.getLayoutParams();
		RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) downlist1.getLayoutParams();
		if(couponCount==1){
			linearParams.height = (int) rowHeight;
			linearParams1.height = (int) rowHeight;
			h= (int) rowHeight;
		}else if(couponCount==2){
			linearParams.height = (int) rowHeight*2;
			linearParams1.height = (int) rowHeight*2;
			h = (int) rowHeight*2; 
		}else if(couponCount==0){
			mHongbao_xianshi.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
		}else {
			h = (int) rowHeight*3;
		}
	
	}
	public void setDate(){
		// IS_IMGBA picks the kind of coupon offered: "B3" red bags, "B4" interest coupons. Any
		// other value hides the section and its divider line, and no list is fetched.
		if(licaiproduct.getIS_IMGBA().equals("B3")){
			chose1.setText("选择红包");
			getMyHongbao();
		}else if(licaiproduct.getIS_IMGBA().equals("B4")){
			chose1.setText("选择加息券");
			getMyHongbao();
		}else{
			mHongbao_xianshi.setVisibility(View.GONE);
			viewline.setVisibility(View.GONE);
		}
		mProdictYue.setText(StringUtil.formatNumber(licaiproduct.getPRO_RESIDUAL()));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.joinButton:
			clickJoin();
			break;
		case R.id.chose:
			showHB();
			break;

		default:
			break;
		}
	}
	
	//点击立即加入前判断身份验证信息
	public void clickJoin(){
		// The checks run in a fixed order and only the first failure is shown; an empty field does
		// nothing. The eight-character limit counts the decimal point, so "1234567.5" fails it.
		if(!mJoinJinE.getText().toString().equals("")){
			if(userAssert.getISCARDID().equals("0")){
				showShiMingDialog(1);
			}else if(userAssert.getISPAY().equals("0")){
				showShiMingDialog(2);
			}else if(Double.parseDouble(mJoinJinE.getText().toString())<Double.parseDouble(licaiproduct.getPRO_BUY_S())){
				myToast.showPopupWindow(LicaiJoinActivity.this, "请输入大于"+licaiproduct.getPRO_BUY_S()+"的金额！", view, 1);
			}else if(Double.valueOf(mJoinJinE.getText().toString()) > Double.valueOf(licaiproduct.getPRO_RESIDUAL())){
				myToast.showPopupWindow(LicaiJoinActivity.this, "加入金额不能大于产品剩余金额！", view, 1);
			}else if(mJoinJinE.getText().toString().length()>8){
				myToast.showPopupWindow(LicaiJoinActivity.this, "最大金额为8位！", view, 1);
			}else if(Double.valueOf(mJoinJinE.getText().toString()) >Double.valueOf(licaiproduct.getPRO_BUY_M())){
				myToast.showPopupWindow(LicaiJoinActivity.this, "加入金额不能大于最大加入金额！", view, 1);
			}else{
				joinNow();
			}
		}	
	}
	/**
	 * Going through Double.toString and BigDecimal drops binary rounding noise. Here 0.3 minus 0.1
	 * gives 0.2, where plain double subtraction gives 0.19999999999999998.
	 */
	public double sub(double value1,double value2){
		BigDecimal b1 = new BigDecimal(Double.toString(value1));
	    BigDecimal b2 = new BigDecimal(Double.toString(value2));
	    return b1.subtract(b2).doubleValue();
	}
	
	public void  joinNow(){
		
		JoinDialogA.Builder builder = new JoinDialogA.Builder(this);
		// redbagMoney counts only while mRedbag is still marked chosen; otherwise it is 0.
		if(mRedbag ==null){
			redbagMoney = 0;
		}else{
			if(mRedbag.getISCHOSE()){
				redbagMoney = Double.valueOf(mRedbag.getMONEY());
			}else{
				redbagMoney = 0;
			}
		}
		// For red bag products, the balance plus the red bag is compared with the amount. When
		// short, the dialog shows the shortfall: amount 1000, red bag 20 and balance 300.5 leave
		// 679.5 to pay by card.
		if(licaiproduct.getIS_IMGBA().equals("B3")){
			if(Double.valueOf(userAssert.getASS_E())+redbagMoney < Double.valueOf(mJoinJinE.getText().toString())){
				if(isSYHB()){ //金额不足，使用了红包
					builder.setName1("红包抵扣(元)");
					builder.setName2("实际需支付(元)");
					builder.setMessage1("");
					builder.setMessage2(mRedbag.getMONEY());
					builder.setMessage3(sub(Double.valueOf(mJoinJinE.getText().toString()), Double.valueOf(mRedbag.getMONEY()))+"");
					builder.setMessage4(userAssert.getASS_E());
					builder.setMessage5(sub(sub(Double.valueOf(mJoinJinE.getText().toString()), Double.valueOf(mRedbag.getMONEY())),Double.parseDouble(userAssert.getASS_E()))+"");
					builder.setMessage6(userAssert.getBANK_NAME()+"("+userAssert.getM_ACCOUNT()+")");
					builder.setLogo(userAssert.getBANK_NAME());
					builder.setYue(true);
					// sign "Y" or "YK" selects the in-place recharge path (stype 4 or 6). "W" or
					// "N" selects the recharge screen (stype 7 or 9).
					if(userAssert.getSign().equals("Y")||userAssert.getSign().equals("YK")){
						builder.setYinhang(true);
						stype = 4;
					}else if(userAssert.getSign().equals("W") || userAssert.getSign().equals("N")){
						builder.setYinhang(false);
						stype = 7;	
					}	
				}else{ //金额不足，未使用红包
					builder.setName1("");
					builder.setName2("支付(元)");
					builder.setMessage1("");
					builder.setMessage2("");
					builder.setMessage3(mJoinJinE.getText().toString());
					builder.setMessage4(userAssert.getASS_E());
					builder.setMessage5(sub(Double.parseDouble(mJoinJinE.getText().toString()), Double.parseDouble(userAssert.getASS_E()))+"");
					builder.setMessage6(userAssert.getBANK_NAME()+"("+userAssert.getM_ACCOUNT()+")");
					builder.setLogo(userAssert.getBANK_NAME());
					builder.setYue(true);
					if(userAssert.getSign().equals("Y")||userAssert.getSign().equals("YK")){
						stype = 6;
						builder.setYinhang(true);
					}else if(userAssert.getSign().equals("W") || userAssert.getSign().equals("N")){
						builder.setYinhang(false);
						stype = 9;	
					}
				}

			}else {
				// When the balance covers the amount, stype 1 buys with the red bag and stype 3
				// without.
				if(isSYHB()){
					builder.setName1("红包抵扣(元)");
					builder.setName2("实际需支付(元)");
					builder.setMessage1("");
					builder.setMessage2(mRedbag.getMONEY());
					builder.setMessage3(sub(Double.valueOf(mJoinJinE.getText().toString()), Double.valueOf(mRedbag.getMONEY()))+"");
					builder.setYue(false);
					builder.setYinhang(false);
					stype = 1;
				}
				else{
					builder.setName1("");
					builder.setName2("   支付(元)");
					builder.setMessage1("");
					builder.setMessage2("");
					builder.setMessage3(mJoinJinE.getText().toString());
					builder.setYue(false);
					builder.setYinhang(false);
					stype = 3;
				}
				
				
			}
		}else if(licaiproduct.getIS_IMGBA().equals("B4")){
			// For coupon products the coupon does not lower the price, so only the balance is
			// compared with the amount. Stype 5 and 8 carry the coupon on the two recharge paths;
			// 6 and 9 do not.
			if(Double.parseDouble(userAssert.getASS_E()) < Double.valueOf(mJoinJinE.getText().toString())){
				if(isSYJXQ()){//余额不足，使用了加息券
					builder.setName1("预计年化");
					builder.setName2("支付(元)");
					builder.setMessage1(licaiproduct.getPRO_ENDALL_RATE());
					builder.setMessage2("+"+Double.valueOf(mJiaxiquan.getINTEREST_RATE())*100+"%");
					builder.setMessage3(mJoinJinE.getText().toString());
					builder.setMessage4(userAssert.getASS_E());
					builder.setMessage5(sub(Double.parseDouble(mJoinJinE.getText().toString()), Double.parseDouble(userAssert.getASS_E()))+"");
					builder.setMessage6(userAssert.getBANK_NAME()+"("+userAssert.getM_ACCOUNT()+")");
					builder.setLogo(userAssert.getBANK_NAME());
					builder.setYue(true);
					if(userAssert.getSign().equals("Y")||userAssert.getSign().equals("YK")){
						builder.setYinhang(true);
						stype = 5;
					}else if(userAssert.getSign().equals("W") || userAssert.getSign().equals("N")){
						builder.setYinhang(false);
						stype = 8;	
					}
			}else{ // 余额不足，未使用加息券
				builder.setName1("");
				builder.setName2("支付(元)");
				builder.setMessage1("");
				builder.setMessage2("");
				builder.setMessage3(mJoinJinE.getText().toString());
				builder.setMessage4(userAssert.getASS_E());
				builder.setMessage5(sub(Double.parseDouble(mJoinJinE.getText().toString()), Double.parseDouble(userAssert.getASS_E()))+"");
				builder.setMessage6(userAssert.getBANK_NAME()+"("+userAssert.getM_ACCOUNT()+")");
				builder.setLogo(userAssert.getBANK_NAME());
				builder.setYue(true);
				if(userAssert.getSign().equals("Y")||userAssert.getSign().equals("YK")){
					builder.setYinhang(true);
					stype = 6;
				}else if(userAssert.getSign().equals("W") || userAssert.getSign().equals("N")){
					builder.setYinhang(false);
					stype = 9;		
				}	
			}
		}else{ //余额足
			// When the balance covers the amount, stype 2 buys with the coupon and 3 without. The
			// dialog shows the base rate plus the coupon's percentage.
			if(isSYJXQ()){ //余额足，使用了加息券
				builder.setName1("预计年化");
				builder.setName2("支付(元)");
				builder.setMessage1(licaiproduct.getPRO_ENDALL_RATE());
				builder.setMessage2("+"+Double.valueOf(mJiaxiquan.getINTEREST_RATE())*100+"%");
				builder.setMessage3(mJoinJinE.getText().toString());
				builder.setYue(false);
				builder.setYinhang(false);
				stype = 2;
			}
			else{//余额足，未使用加息券
				builder.setName1("");
				builder.setName2("支付(元)");
				builder.setMessage1("");
				builder.setMessage2("");
				builder.setMessage3(mJoinJinE.getText().toString());
				builder.setYue(false);
				builder.setYinhang(false);
				stype = 3;
			}	
		}
	}else{ //产品不是加息券或红包
		if(Double.parseDouble(userAssert.getASS_E()) < Double.valueOf(mJoinJinE.getText().toString())){
		builder.setName1("");
		builder.setName2("支付(元)");
		builder.setMessage1("");
		builder.setMessage2("");
		builder.setMessage3(mJoinJinE.getText().toString());
		builder.setMessage4(userAssert.getASS_E());
		builder.setMessage5(sub(Double.parseDouble(mJoinJinE.getText().toString()), Double.parseDouble(userAssert.getASS_E()))+"");
		builder.setMessage6(userAssert.getBANK_NAME()+"("+userAssert.getM_ACCOUNT()+")");
		builder.setLogo(userAssert.getBANK_NAME());
		builder.setYue(true);
		if(userAssert.getSign().equals("Y")||userAssert.getSign().equals("YK")){
			builder.setYinhang(true);
			stype = 6;
		}else if(userAssert.getSign().equals("W") || userAssert.getSign().equals("N")){
			builder.setYinhang(false);
			stype = 9;
		}	
	}else{ // 余额足
		builder.setName1("");
		builder.setName2("支付(元)");
		builder.setMessage1("");
		builder.setMessage2("");
		builder.setMessage3(mJoinJinE.getText().toString());
		builder.setYue(false);
		builder.setYinhang(false);
		stype = 3;
	}
	}	
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("确认加入",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						 // Stype 1–3 buy straight from the balance, 4–6 request a recharge order
						 // and pay it in-app, and 7–9 open a recharge screen. The argument is 1
						 // for a red bag, 2 for an interest coupon and 0 for none.
						 switch (stype) {
						case 1:	
							submitBuy(1); //余额足，用了红包
							break;
						case 2:	
							submitBuy(2); //余额足，用了加息券
							break;
						case 3:
							submitBuy(0);// 余额足，未用红包
							break;
						case 4:
							submitBuyNoEnoughY(1); //余额不足，用了红包
							break;
						case 5:
							submitBuyNoEnoughY(2); //余额不足，用了加息券
							break;
						case 6:
							submitBuyNoEnoughY(0); //余额不足，未用红包
							break;
						case 7:
							submitBuyNoCard(1); //余额不足，用了红包，先去充值
							break;
						 case 8:
							 submitBuyNoCard(2); //余额不足，用了加息券，先去充值
								break;
						 case 9:
							 submitBuyNoCard(0); //余额不足，未用红包，先去充值
								break;
						}
					}
				});
		JoinDialogA dialog = builder.create();
		dialog.show();
	}
	/**
	 * Submission path picked by joinNow and read only when its dialog is confirmed.
	 */
	int stype = 0;
	/**
	 * True when any loaded red bag is marked chosen; an empty list gives false.
	 */
	public boolean isSYHB(){
		boolean isSY = false;
		for (int i = 0; i < redBagList.size(); i++) {
			if(redBagList.get(i).getISCHOSE()){
				isSY = true;
			}
		}
		return isSY;
	}
	/**
	 * Same test over the interest coupons. The shown callers read mJiaxiquan only after this
	 * returns true.
	 */
	public boolean isSYJXQ(){
		boolean isSY = false;
		for (int i = 0; i < jiaxiquanList.size(); i++) {
			if(jiaxiquanList.get(i).ISCHOSE()){
				isSY = true;
			}
		}
		return isSY;
	}
	/**
	 * Opening the list clears every selection and resets the label, so the user picks again. For
	 * coupon products the earnings line is recomputed at the base rate. Tapping again while the
	 * list is shown slides it back.
	 */
	public void showHB(){
		if(downlist1.getVisibility()==View.GONE){	
			chose2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right_down), null);
			zhankai(dowmlist);
			
			if(licaiproduct.getIS_IMGBA().equals("B3")){
				for (RedBagModel hongbao : redBagList) {
					hongbao.setISCHOSE(false);
					choseHbAdapter.notifyDataSetChanged();
				}
				chose1.setText(R.string.licai_join_hongbao);
				chose2.setText("");
			}else if(licaiproduct.getIS_IMGBA().equals("B4")){
				for (JiaXiQuanModel jiaxiquan : jiaxiquanList) {
					jiaxiquan.setISCHOSE(false);
					choseJiaxiquanAdapter.notifyDataSetChanged();
				}
				chose1.setText(R.string.licai_join_jiaxiquan);
				chose2.setText("");
				DecimalFormat df = new DecimalFormat( "0.00");
				if(!mJoinJinE.getText().toString().equals("")){
					double shouyi = (Double.valueOf(licaiproduct.getPRO_ENDALL_RATE()))*Double.valueOf(mJoinJinE.getText().toString())/36500;
					mMeiRiSY.setText(""+df.format(Double.valueOf(licaiproduct.getPRO_DAYS())*shouyi));
				}
				
			}
		}else if(downlist1.getVisibility() == View.VISIBLE){
			shousuo(dowmlist);
			chose2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
		}
	}
	
	/**
	 * Item count of the last loaded list; upUi sizes the list from it.
	 */
	private int couponCount;
	/**
	 * Sends the encrypted phone number and the encrypted endpoint path, with "type" naming red
	 * bags or interest coupons by product kind. A failed request, or a response whose success flag
	 * is false, leaves the old list in place. Exceptions while building the request are only
	 * printed.
	 */
	public void getMyHongbao(){
		RequestParams params = new RequestParams();
		try {
			params.put("buy_sta", "isUsed");
			params.put("uf_mob",RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(this).getUF_MOB()));
			Log.e("",UserManager.getUserInfo(this).getUF_MOB());
			if(licaiproduct.getIS_IMGBA().equals("B3")){
				 params.put("type", "isRedBags");
			}else if(licaiproduct.getIS_IMGBA().equals("B4")){
				 params.put("type", "isSecurities");
			}
			params.put("url",RsaCodeUtil.encryptByPublicKey("sam/v7/userRewardQuery") );
			HttpManager.getKYHongBao(params,  new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				com.alibaba.fastjson.JSONObject obj =JSON.parseObject(content);
				// "data" holds the array of items for the product's coupon kind. Each response
				// replaces the list and its adapter as a whole.
				if (obj.getBooleanValue("success")) {
					String data = obj.getString("data");
					Log.e("加息券或红包", data);
					
					if(licaiproduct.getIS_IMGBA().equals("B3")){
						List<RedBagModel> list = FastJsonTools.getBeans(data, RedBagModel.class);
						// The new list has nothing chosen, so the red bag chosen before is dropped.
						mRedbag = null;
						redBagList.clear();
						redBagList.addAll(list);
						choseHbAdapter.setData(redBagList);
						couponCount=list.size();
						choseHbAdapter.notifyDataSetChanged();
						hongbao.setAdapter(choseHbAdapter);
					}else if(licaiproduct.getIS_IMGBA().equals("B4")){
						 List<JiaXiQuanModel> list = FastJsonTools.getBeans(data, JiaXiQuanModel.class);
						 // mJiaxiquan is cleared for the same reason as mRedbag above.
						 mJiaxiquan = null;
						 jiaxiquanList.clear();
						 jiaxiquanList.addAll(list);
						 choseJiaxiquanAdapter.setData(jiaxiquanList);
						 couponCount = list.size();
						 choseJiaxiquanAdapter.notifyDataSetChanged();
						 hongbao.setAdapter(choseJiaxiquanAdapter);
					}
					// upUi runs after the new count is stored, so the list height and slide
					// distance match it.
					upUi();
				}
			}
		});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Red bag chosen last in the list. Item clicks set it, but unselecting does not null it, so
	 * joinNow also checks its ISCHOSE flag.
	 */
	private RedBagModel mRedbag;
	/**
	 * Interest coupon chosen last. It is set on selection and cleared when a new list loads.
	 */
	private JiaXiQuanModel mJiaxiquan;
	public void choseHB(){

		hongbao.setOnItemClickListener(new OnItemClickListener() {      
            @Override      
            public void onItemClick(AdapterView<?> parent, View view,  
                    int position, long id) {
            	DecimalFormat df = new DecimalFormat( "0.00");
            	// Tapping a usable red bag toggles it and unselects all others. An unusable one
            	// changes no flag, and only the others are unselected.
            	if(licaiproduct.getIS_IMGBA().equals("B3")){
					for (int i = 0; i < redBagList.size(); i++) {
						if(i==position){
							if(redBagList.get(i).getCANUSE()){
								if(redBagList.get(i).getISCHOSE()){
									redBagList.get(i).setISCHOSE(false);
								}else if(!redBagList.get(i).getISCHOSE()){
									redBagList.get(i).setISCHOSE(true);
									mRedbag = redBagList.get(i);
								}
							}
						}else{
							redBagList.get(i).setISCHOSE(false);
						}
					}
					// The list closes and the label names the red bag only when the tapped item is
					// usable. Otherwise the list stays open.
					if(redBagList.get(position).getCANUSE()){
						shousuo(dowmlist);
		            	chose1.setText("已选择"+mRedbag.getMONEY()+"元红包");
		            	chose2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
					}
					choseHbAdapter.notifyDataSetChanged();
       

            	}else if(licaiproduct.getIS_IMGBA().equals("B4")){
            		// shouyi stays 0 while the field is empty, so the earnings line then shows
            		// "0.00". Unselecting a coupon falls back to the base rate.
            		double shouyi = 0;
            		for (int i = 0; i < jiaxiquanList.size(); i++) {
						if(i==position){
							if(jiaxiquanList.get(i).ISCHOSE()){
								jiaxiquanList.get(i).setISCHOSE(false);
								if(!mJoinJinE.getText().toString().equals("")){
									shouyi = (Double.valueOf(licaiproduct.getPRO_ENDALL_RATE()))*Double.valueOf(mJoinJinE.getText().toString())/36500;
								}
							}else if(!jiaxiquanList.get(i).ISCHOSE()){
								jiaxiquanList.get(i).setISCHOSE(true);
								mJiaxiquan = jiaxiquanList.get(position);
							
								if(!mJoinJinE.getText().toString().equals("")){
					            	shouyi = (Double.valueOf(licaiproduct.getPRO_ENDALL_RATE())+Double.valueOf(mJiaxiquan.getINTEREST_RATE())*100)*Double.valueOf(mJoinJinE.getText().toString())/36500;
								}
							}
						}else{
							jiaxiquanList.get(i).setISCHOSE(false);
							
						}
					}
					// Unlike red bags, a coupon tap always closes the list. The label shows the
					// added rate, e.g. INTEREST_RATE 0.02 appears as 2.0%.
					shousuo(dowmlist);
					chose1.setText(isSYJXQ() ? "已选择加息"+Double.parseDouble(mJiaxiquan.getINTEREST_RATE())*100+"%"+"的加息券" : getString(R.string.licai_join_jiaxiquan));
	            	chose2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
					choseJiaxiquanAdapter.notifyDataSetChanged();
					mMeiRiSY.setText(""+df.format(Double.valueOf(licaiproduct.getPRO_DAYS())*shouyi));
            	}
            }      
        });    
		hongbao.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is down the scroll view is told not to
				// intercept, so the list scrolls instead of the page; on release the scroll view
				// gets events back. Returning false lets the list handle the touch.
				if(event.getAction()==MotionEvent.ACTION_UP){
					scrollView.requestDisallowInterceptTouchEvent(false);
				}else{
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});
	}	
	
	/**
	 * The "data" object fills a new UserAssert. Identity, pay-password, sign, bank and account
	 * fields are then taken from "rows" and set on it. A failed request keeps the previous object,
	 * and exceptions while building the request are only printed.
	 */
	private void getYue() {
		try {
			RequestParams params = new RequestParams();
			params.put("uf_mob",RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(this).getUF_MOB()));	
			params.put("url",RsaCodeUtil.encryptByPublicKey("/userAsset/v7/UserAssertQuery") );
			HttpManager.getYuE(params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.e("购买列表总账查询", content);
						com.alibaba.fastjson.JSONObject obj =JSON.parseObject(content );
						if (obj.getBooleanValue("success")) {
							String data = obj.getString("data");
							userAssert = FastJsonTools.getBean(data, UserAssert.class);
							 
							com.alibaba.fastjson.JSONObject rows = obj.getJSONObject("rows");
							String ISCARDID = rows.getString("ISCARDID");
							String ISPAY = rows.getString("ISPAY");
							String sign = rows.getString("sign");
							String bankname = rows.getString("bank_name");
							String M_ACCOUNT = rows.getString("M_ACCOUNT");
							String ACCOUNT = rows.getString("ACCOUNT");
							String REMARK = rows.getString("REMARK");
							userAssert.setM_ACCOUNT(M_ACCOUNT);
							userAssert.setACCOUNT(ACCOUNT);
							userAssert.setREMARK(REMARK);		
							userAssert.setISCARDID(ISCARDID);
							userAssert.setISPAY(ISPAY);
							userAssert.setSign(sign);
							userAssert.setBANK_NAME(bankname);
							userAssert.setM_ACCOUNT(rows.getString("M_ACCOUNT"));
							userAssert.setACCOUNT(rows.getString("ACCOUNT"));
							Log.e("余额",userAssert.getASS_E());
							mKeyongYue.setText(StringUtil.formatNumber(userAssert.getASS_E()));
						}
					}
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//跳转充值页面，带上购买所需参数
	private void submitBuyNoCard(int style) {
		// Sign "W" opens the first-recharge screen; "N" opens the regular one with recharge_type
		// 1. The extras carry what is needed to place the order afterwards: the buy amount,
		// product code, coupon ID by style, and the recharge amount, which is amount minus
		// redbagMoney minus balance. The product name, rate and projected earnings go along for
		// display.
		DecimalFormat df = new DecimalFormat( "0.00");
		Intent intent = null;
		if(userAssert.getSign().equals("W")){
			intent = new Intent(this,UserFirstRechargeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("userAssert", userAssert);
			intent.putExtras(bundle);
		}else if(userAssert.getSign().equals("N")){
			 intent = new Intent(this,UserRechargeActivity.class);
			 Bundle bundle = new Bundle();
			 bundle.putSerializable("userAssert", userAssert);
			 intent.putExtras(bundle);
			intent.putExtra("recharge_type", 1);
		}
		intent.putExtra("frombuy", true);
		intent.putExtra("style", style);
		intent.putExtra("uf_mob", UserManager.getUserInfo(this).getUF_MOB()); //支付和购买产生订单所需参数
		intent.putExtra("ent_amt", sub(sub(Double.valueOf(mJoinJinE.getText().toString()), redbagMoney), Double.parseDouble(userAssert.getASS_E()))+""); // 充值金额
		intent.putExtra("buy_amt", mJoinJinE.getText().toString());	//自己填的金额
		intent.putExtra("pro_code", licaiproduct.getPRO_CODE());
		// A coupon ID is added only for style 1 (red bag) or 2 (interest coupon).
		if(style == 1){
			intent.putExtra("redBag", mRedbag.getID());
		}else if(style == 2){
			intent.putExtra("securities", mJiaxiquan.getID());
		}

		intent.putExtra("productName", licaiproduct.getPRO_NAME());//产品名称
		intent.putExtra("ProductJOin", mJoinJinE.getText().toString() +"元");//加入金额
		double shouyi ;
		// Same earnings formula as the amount watcher, total over PRO_DAYS.
		if(isSYJXQ()){
			shouyi = (Double.valueOf(licaiproduct.getPRO_ENDALL_RATE()) + Double.valueOf(mJiaxiquan.getINTEREST_RATE())*100)*Double.valueOf(mJoinJinE.getText().toString())/36500 * Integer.parseInt(licaiproduct.getPRO_DAYS()) ;
			intent.putExtra("productLilv", licaiproduct.getPRO_ENDALL_RATE()+"%+"+Double.valueOf(mJiaxiquan.getINTEREST_RATE())*100+"%");//产品利率
		}else{
			shouyi = Double.valueOf(licaiproduct.getPRO_ENDALL_RATE())*Double.valueOf(mJoinJinE.getText().toString())/36500 * Integer.parseInt(licaiproduct.getPRO_DAYS()) ;
			intent.putExtra("productLilv", licaiproduct.getPRO_ENDALL_RATE()+"%");//产品利率
		}
		intent.putExtra("productShouyi", df.format(shouyi)+ " 元");//产品收益
		startActivity(intent);
	}
	
	/**
	 * Creates a recharge order for the encrypted shortfall, amount minus redbagMoney minus
	 * balance, together with the purchase details; buy_amt is sent as typed. On success the real
	 * name and trade number are decrypted with the private key, and the in-app payment starts for
	 * the same shortfall. Its result arrives in mHandler.
	 */
	private void submitBuyNoEnoughY(int style) {
		RequestParams params = new RequestParams();
		try {
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(this).getUF_MOB()));
			params.put("ent_amt", RsaCodeUtil.encryptByPublicKey(sub(sub(Double.valueOf(mJoinJinE.getText().toString()), redbagMoney), Double.parseDouble(userAssert.getASS_E()))+""));
			params.put("url", RsaCodeUtil.encryptByPublicKey("/reCase/userRecharge"));
			params.put("uf_from", "5");
			params.put("buy_amt", mJoinJinE.getText().toString());	//自己填的金额
			params.put("pro_code", licaiproduct.getPRO_CODE());
			if(style==1){
				params.put("redBag", mRedbag.getID());
			}else if(style==2){
				params.put("securities", mJiaxiquan.getID());
			}
			
			HttpManager.submitBuyNoEnoughY(params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String content) {
					super.onSuccess(statusCode, headers, content);
					try {
						// An empty body, a false success flag or any parse error ends with a toast
						// and no payment.
						if (content != null && !"".equals(content)) {
							JSONObject obj = new JSONObject(content);
							String msg = obj.getString("msg");
							if (obj.getBoolean("success")) {
								JSONObject data = obj.getJSONObject("data");
								String mCardId = data.getString("CARDID");
								String mUserName = RsaCodeUtil.decryptByPrivateKey(data.getString("REALNAME"));
								String mOrderId = RsaCodeUtil.decryptByPrivateKey(data.getString("trade_no"));
								String mPayItemStr = data.getString("itemrisk_item");
								
								//连连充值
								llPay(mUserName, userAssert.getACCOUNT()+"", mCardId,sub(sub(Double.valueOf(mJoinJinE.getText().toString()), redbagMoney), Double.parseDouble(userAssert.getASS_E()))+"", "chongzhi", mOrderId, UserManager.getUserInfo(mContext).getUF_MOB(), mPayItemStr);
							}else{
								Toast.makeText(LicaiJoinActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(LicaiJoinActivity.this, "服务器异常！", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(LicaiJoinActivity.this, "服务器异常！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Buys straight from the balance with the amount encrypted. The success flag is read as a
	 * string, so only "true", in any letter case, counts. The list is then reloaded and the
	 * success dialog shown.
	 */
	private void submitBuy(int style) {
		try {
			RequestParams params = new RequestParams();
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(this).getUF_MOB()));
			params.put("buy_amt", RsaCodeUtil.encryptByPublicKey(mJoinJinE.getText().toString()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/joinAsset"));
			params.put("pro_code", licaiproduct.getPRO_CODE());
			params.put("uf_from", "5");
			if(style==1){
				params.put("redBag", mRedbag.getID());
			}else if(style==2){
				params.put("securities", mJiaxiquan.getID());
			}
			HttpManager.submitBuyLicai(params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String content) {
							super.onSuccess(statusCode, headers, content);
							Log.e("投理财返回", content);
							if (content != null && !"".equals(content)) {
								com.alibaba.fastjson.JSONObject obj =JSON.parseObject(content );
								String msg = obj.getString("msg");
								String data = obj.getString("data");
								if (Boolean.valueOf(obj.getString("success"))) {
									getMyHongbao();
									showOKdialog(msg);
									Toast.makeText(LicaiJoinActivity.this, msg,Toast.LENGTH_SHORT).show();
								} else if("UN".equals(data)){
									Toast.makeText(LicaiJoinActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}else if("UK".equals(data)){
									Toast.makeText(LicaiJoinActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(LicaiJoinActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(LicaiJoinActivity.this, "服务器异常！",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Confirming closes this screen before opening the asset list, so going back does not return
	 * to a finished purchase.
	 */
	public void showOKdialog(String msg) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();//结束购买界面
				Intent intent = new Intent(LicaiJoinActivity.this,AssetListActivity.class);
				startActivity(intent);
			}
		});
		CustomDialog dialog = builder.create(true);
		dialog.show();
	}

	/**
	 * Code 1 points to identity verification and 2 to pay-password setup. Any other value leaves
	 * only the "稍等" button.
	 */
	public void showShiMingDialog(int i) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		if (i == 1) {
			builder.setMessage("请您先实名认证！");
			builder.setPositiveButton("现在去", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(LicaiJoinActivity.this,AuthenticationStep1Activity.class);
					startActivity(intent);
					dialog.dismiss();
				}
			});
		} else if (i == 2) {
			builder.setMessage("请您先设置支付密码！");
			builder.setPositiveButton("现在去",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(LicaiJoinActivity.this,PayPwdSetActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					});
		}
		builder.setNegativeButton("稍等",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create(true);
		dialog.show();
	}

	/**
	 * The back arrow finishes this screen, and the right title view gets an empty listener.
	 */
	public void setTitle() {
		RelativeLayout title = (RelativeLayout) findViewById(R.id.top_layout);
		title.setBackgroundResource(R.drawable.img_title_bg2);
		TextView titleMiddle = (TextView) title.findViewById(R.id.title_middle_view);
		TextView titleLeft = (TextView) title.findViewById(R.id.tile_left_view);
		titleLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_white_icon), null, null,null);
		TextView titleRight = (TextView) title.findViewById(R.id.title_right_view);
		titleMiddle.setTextColor(getResources().getColor(R.color.white));
		titleLeft.setTextColor(getResources().getColor(R.color.white));
		titleMiddle.setText("加入信息");
		titleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * Receives the payment result under what 1, sent by the payment SDK that llPay starts, as a
	 * JSON string. Only ret_code "0000" leads on to toOkPage. Other codes get their own toasts,
	 * and the screen stays. Message what 2 hides screen_view.
	 */
	private Handler mHandler 					= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: //连连支付结果
				String strRet	= (String) msg.obj;
				JSONObject objContent = BaseHelper.string2JSON(strRet);
				String retCode = objContent.optString("ret_code");
				objContent.optString("ret_msg");
				
 				if ("0000".equals(retCode)) {
 					ToastUtil.showWitchString(mContext, "充值成功");
 					toOkPage();
 				}else if("2008".equals(retCode)){
 					ToastUtil.showWitchString(mContext, "支付订单处理中");
 				}else if("1006".equals(retCode)){
 					ToastUtil.showWitchString(mContext, "支付取消，用户行为");
 				}else if("1005".equals(retCode)){
 					ToastUtil.showWitchString(mContext, "支付处理失败");
				}else if("1007".equals(retCode)){
					ToastUtil.showWitchString(mContext, "网络连接繁忙");
				}else if("1108".equals(retCode)){
					ToastUtil.showWitchString(mContext, "您输入的证件号、姓名或手机号有误");
				}else if("1004".equals(retCode)){
					ToastUtil.showWitchString(mContext, "订单信息有误，请检查证件号、银行卡号等信息");
				}else{
					ToastUtil.showWitchString(mContext, "支付失败");
				}
				break;
			case 2: //screen_view隐藏
				findViewById(R.id.screen_view).setVisibility(View.GONE);
				break;
			}
		};
	};
	
	/**
	 * Builds the order with LLUtils and serialises it to JSON. The payment then starts with
	 * mHandler and what 1 as the reply route; its boolean result is only logged.
	 */
	private void llPay(String mUserName,String card_no, String mCardId,String money_order,String chongzhi,String mOrderId,String uf_mob,String mPayItemStr) {
		String content4Pay = BaseHelper.toJSONString(LLUtils.constructPreCardPayOrder(
				mUserName, card_no,mCardId, money_order,chongzhi,mOrderId, uf_mob,mPayItemStr));
		
		MobileSecurePayer msp = new MobileSecurePayer();
		boolean bRet = msp.pay(content4Pay, mHandler,1,this, false);
		Log.i("payapp", content4Pay);
		Log.i("payapp", String.valueOf(bRet));
	}
	
	//跳转成功页面
	public void toOkPage(){
		// Uses the same earnings formula as the amount watcher, so the success page matches the
		// projection shown here.
		DecimalFormat df = new DecimalFormat( "0.00");
		Intent intent = new Intent(LicaiJoinActivity.this,JoinOkActivity.class);
		intent.putExtra("productName", licaiproduct.getPRO_NAME());//产品名称
		intent.putExtra("ProductJOin", mJoinJinE.getText().toString() +"元");//加入金额
		double shouyi;
		if(isSYJXQ()){
			shouyi = (Double.valueOf(licaiproduct.getPRO_ENDALL_RATE()) + Double.valueOf(mJiaxiquan.getINTEREST_RATE())*100)*Double.valueOf(mJoinJinE.getText().toString())/36500 * Integer.parseInt(licaiproduct.getPRO_DAYS()) ;
			intent.putExtra("productLilv", licaiproduct.getPRO_ENDALL_RATE()+"%+"+Double.valueOf(mJiaxiquan.getINTEREST_RATE())*100+"%");//产品利率
		}else{
			shouyi = Double.valueOf(licaiproduct.getPRO_ENDALL_RATE())*Double.valueOf(mJoinJinE.getText().toString())/36500 * Integer.parseInt(licaiproduct.getPRO_DAYS()) ;
			intent.putExtra("productLilv", licaiproduct.getPRO_ENDALL_RATE()+"%");//产品利率
		}
		intent.putExtra("productShouyi", df.format(shouyi)+ " 元");//产品收益
		startActivity(intent);
	}
	
	//收起动画
	public void shousuo(LinearLayout view){
		// Slides the container up by h over 500 ms and hides the list when the slide ends. A
		// zero-distance animation then replaces the finished one, so the container is not left
		// offset.
		Animation xialaAnimation = shangla();	
		xiala.startAnimation(xialaAnimation);
		xialaAnimation.setAnimationListener(new AnimationListener()
		{			
			public void onAnimationEnd(Animation animation)
			{	
				downlist1.setVisibility(View.GONE);
				TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
				xiala.setAnimation(anim);
			}
			public void onAnimationRepeat(Animation animation)
			{
			}
			public void onAnimationStart(Animation animation)
			{	
			}
		});	
	}
	
	//展开动画
	public void zhankai(LinearLayout view){
		// Mirror of shousuo: slides down by h and shows the list when the slide ends.
		Animation xialaAnimation = xiala();	
		xiala.startAnimation(xialaAnimation);
		xialaAnimation.setAnimationListener(new AnimationListener()
		{			
			public void onAnimationEnd(Animation animation)
			{
				downlist1.setVisibility(View.VISIBLE);
				TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
				xiala.setAnimation(anim);
				
			}
			public void onAnimationRepeat(Animation animation)
			{
			}
			public void onAnimationStart(Animation animation)
			{	
			}
		});
	}
	/**
	 * Downward slide of h pixels that slows toward the end. shangla below is its upward mirror.
	 */
	public Animation xiala(){
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, h); //定义一个动画的类
		animation.setInterpolator(new DecelerateInterpolator()); //设置动画的特效，减速滑动的特效                   
		animation.setDuration(500);
		return animation;
	}
	public Animation shangla(){
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0 - h); //定义一个动画的类
		animation.setInterpolator(new DecelerateInterpolator()); //设置动画的特效，减速滑动的特效                   
		animation.setDuration(500);
		return animation;
	}
}
