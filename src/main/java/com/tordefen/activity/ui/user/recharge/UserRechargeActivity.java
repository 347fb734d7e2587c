/*
 * Runs a balance recharge screen that hands the payment to the MobileSecurePayer SDK. onCreate
 * reads the user's asset record and recharge type, initView fills the bank row and balance labels,
 * and getCardList loads the bank list and the user's other cards into the popup list that showPop
 * builds. Typing into the amount or card field updates the projected balance and, through
 * checkCanRecharge, enables the next button. Pressing it runs checkCard (only for a bank picked
 * from the list) and then getOrder, whose reply feeds llPay; the SDK's result comes back to
 * mHandler, which opens the product success page or the recharge history. mNeedCardItem,
 * mMyCardIndex and mCurrentBank together decide which card number is paid with.
 */
package com.tordefen.activity.ui.user.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.UnBoundCardModel;
import com.tordefen.activity.model.UserAssert;
import com.tordefen.activity.thread.LoginRecomeTask;
import com.tordefen.activity.ui.base.CashPayDialog;
import com.tordefen.activity.ui.base.ChooseCardPopupWindow;
import com.tordefen.activity.ui.product.JoinOkActivity;
import com.tordefen.activity.util.LLUtils;
import com.tordefen.activity.util.PhoneUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.activity.util.ToastUtil;
import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.MobileSecurePayer;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserRechargeActivity extends Activity implements View.OnClickListener, TextWatcher {
	
	private Context mContext;
	private UserAssert mUserAssert;
	
	// 判断是否来源于我要购买界面
	private boolean fromBuy;
	// 从购买界面传递的数据
	private String redBag;
	private String securities;
	
	/**
	 * Purchase fields below are read from the intent only when fromBuy is true and are sent by
	 * getOrder; style picks the extra field: 1 sends redBag, 2 sends securities, any other value
	 * sends neither.
	 */
	private String pro_code;
	private String ent_amt;
	private String buy_amt;
	private String uf_mob;
	private int style;
	
	private ListView mCardListViewl;
	private View mRechargeView; // 确认按钮
	private View mBankItem; // 银行卡信息
	private ImageView mBankIcon;
	private TextView mBankName, mBankDesc;
	private EditText mCardNo, mRechargeCount;
	/**
	 * Bank map chosen from the popup list; only read while mNeedCardItem is true, for its
	 * BANK_CODE, BANK_NAME and REMARK.
	 */
	private Map<String, Object> mCurrentBank;
	private View mBanckItem;

	// 标题
	private TextView mLeftView;
	private TextView mRightView;
	private TextView mTitle, yue, yueNum;

	// 充值类型：0是指定认证卡充值，1是不指定卡充值
	private int mRechargeType;

	private ChooseCardPopupWindow mWindow;

	// 标记用户点的是否是未绑卡item
	private boolean mNeedCardItem = false;
	/**
	 * Stays -1 until a card in the popup header is tapped; while negative, getOrder pays with the
	 * account in mUserAssert.
	 */
	private int mMyCardIndex = -1;// 未点选可用卡时用页面显示的卡

	// 所有的银行卡列表
	private List<UnBoundCardModel> mUnboundCards;
	/**
	 * getCardList assigns both lists the same parsed list object, so they always hold identical
	 * entries.
	 */
	private List<Map<String, Object>> listBank;
	private List<Map<String, Object>> allBank;
	
	private CashPayDialog dialog;
	private CashPayDialog.Builder builder;
	
	
	/**
	 * Filled from the order reply in getOrder and passed straight on to llPay.
	 */
	private String mCardId;
	private String mUserName;
	private String mOrderId;
	private String mPayItemStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_recharge);
		mContext = this;
		Intent intent = getIntent();
		// The "userAssert" extra must be present, since initView reads it right away; initView
		// also has to run before getCardList, whose callback reads the bank row text.
		mUserAssert = (UserAssert) intent.getExtras().getSerializable(
				"userAssert");
		mRechargeType = getIntent().getIntExtra("recharge_type", 0);
		initView();
		getCardList();
	}
	
	/**
	 * Returns the last map in listBank whose BANK_CODE's final four characters, wrapped in
	 * parentheses, equal the final six characters of the bank row text; for example, a code ending
	 * in "1234" matches a row reading "…(1234)". Returns null when nothing matches, and a later
	 * match overwrites an earlier one.
	 */
	public Map<String, Object> tixianCard(){
		Map<String, Object> tixianbank = null;
		for(Map<String, Object> bank:listBank){
			if(("("+(""+bank.get("BANK_CODE")).substring((""+bank.get("BANK_CODE")).length()-4)+")").equals(
					mBankName.getText().toString().substring(mBankName.getText().toString().length()-6))   ){
				
				tixianbank=bank;
			}
			
		}
		return tixianbank;
	}
	
	private void initView(){
		yue = (TextView) findViewById(R.id.textView_yue);
		yueNum = (TextView) findViewById(R.id.textView_yueNum);
		// keepTwo formats the balance for display; afterTextChanged restores this same text
		// whenever the amount is cleared.
		yueNum.setText(StringUtil.keepTwo(mUserAssert.getASS_E()));
		
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable drawable = getResources().getDrawable(R.drawable.back_white_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(drawable, null, null, null);
		mLeftView.setOnClickListener(this);
		
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.user_rechange);
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
	
		mRightView = (TextView) findViewById(R.id.title_right_view);
		mRightView.setText(R.string.recharge_history);
		mRightView.setOnClickListener(this);
		mRightView.setTextColor(getResources().getColor(R.color.white));

		mBankItem = findViewById(R.id.bank_item);
		mBankItem.setOnClickListener(this);
		mBankIcon = (ImageView) findViewById(R.id.banck_logo);
		mBankName = (TextView) findViewById(R.id.bank_name);
		mBankDesc = (TextView) findViewById(R.id.bank_desc);
		mCardNo = (EditText) findViewById(R.id.card_edit);
		mCardNo.addTextChangedListener(this);
		mRechargeCount = (EditText) findViewById(R.id.count_edit);
		mRechargeCount.addTextChangedListener(this);
		mRechargeView = findViewById(R.id.next_btn);
		mRechargeView.setOnClickListener(this);
		((TextView) findViewById(R.id.protocol_btn))
				.setOnClickListener(this);
		// 默认按钮不可以点击
		mRechargeView.setClickable(false);
		
		// 绑定银行卡，界面布局
		if (mRechargeType == 0) {
			// Type 0 pays with the bound card only: the row can't open the picker and the full
			// M_ACCOUNT is shown in the parentheses.
			mBankItem.setClickable(false);
			findViewById(R.id.card_no_item).setVisibility(View.GONE);
			findViewById(R.id.divider).setVisibility(View.GONE);
			mBankName.setCompoundDrawables(null, null, null, null);
			// Bank Name
			mBankName.setText(mUserAssert.getBANK_NAME() + "("
					+ mUserAssert.getM_ACCOUNT() + ")");
			// Card Note
			mBankDesc.setText(mUserAssert.getREMARK());
			// Bank Icon
			mBankIcon.setImageResource(PhoneUtil.getBankPicIdByName(mUserAssert
					.getBANK_NAME()));
		} else {
			//不显示银行卡号
			findViewById(R.id.card_no_item).setVisibility(View.GONE);
			// In the other branch the bank row stays clickable, and only the last four characters
			// of M_ACCOUNT are shown; "6222001234" becomes "(1234)".
			findViewById(R.id.divider).setVisibility(View.GONE);

			// Bank Name
			mBankName.setText(mUserAssert.getBANK_NAME()
					+ "("
					+ mUserAssert.getM_ACCOUNT().substring(
							mUserAssert.getM_ACCOUNT().length() - 4,
							mUserAssert.getM_ACCOUNT().length()) + ")");
			// Card Note
			mBankDesc.setText(mUserAssert.getREMARK());
			// Bank Icon
			mBankIcon.setImageResource(PhoneUtil.getBankPicIdByName(mUserAssert.getBANK_NAME()));
		}
		fromBuy = getIntent().getBooleanExtra("frombuy", false);
		if (fromBuy) {
			style = getIntent().getIntExtra("style", 0);
			uf_mob = getIntent().getStringExtra("uf_mob");
			buy_amt = getIntent().getStringExtra("buy_amt");
			ent_amt = getIntent().getStringExtra("ent_amt");
			pro_code = getIntent().getStringExtra("pro_code");
			redBag = getIntent().getStringExtra("redBag");
			securities = getIntent().getStringExtra("securities");
			// The watcher is already attached, so this setText runs afterTextChanged; the card row
			// is hidden and the amount is non-empty, so the next button becomes clickable without
			// any typing.
			mRechargeCount.setText(ent_amt);
			mRechargeCount.setFocusable(false);//不可编辑状态
			mRechargeCount.setEnabled(false); //不可选择
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		// Type 0 always orders directly. Otherwise a bank picked from the list is verified with
		// its code and the typed card number first, while a header card or the default account
		// goes straight to getOrder.
		case R.id.next_btn:
			//下一步，绑卡充值
			if(mRechargeType == 0){
				
				//直接调用金额接口，不需要替换银行卡验证
				getOrder();
				
			}else if(mNeedCardItem){
				//先检验银行卡信息
				checkCard("" + mCurrentBank.get("BANK_CODE"), StringUtil.ifaddBankNumber(mCardNo.getText().toString()));
			}else {
				//直接调用金额接口，不需要替换银行卡验证
				getOrder();
			}
			break;
		case R.id.bank_item:	//用户点击填写银行卡的item
			// Dims the screen behind the popup; mHandler hides this view again 400 ms after the
			// popup is dismissed.
			findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
			// 显示弹出层
			showPop();
			// showPop creates a fresh ListView first, so this reload's callback fills the list
			// that is now on screen.
			getCardList();
			break;
		case R.id.protocol_btn:
			showExplain();
			break;
		case R.id.title_right_view:// 充值结果或者历史记录
			Intent historyIntent = new Intent(this, RechargeHistoryActivity.class);
			startActivity(historyIntent);
			break;
		case R.id.my_card:	//用户点击了可选择的卡片
			// The tag is the card's index in mUnboundCards, set while getCardList builds the
			// header rows.
			mMyCardIndex = (Integer) v.getTag();
			UnBoundCardModel model = mUnboundCards.get(mMyCardIndex);
			// Clearing the flag hides the card number row in setBankData and makes getOrder pay
			// with this card's ACCOUNT.
			mNeedCardItem = false;
			setBankData(model);
			checkCanRecharge();
			mWindow.dismiss();
			break;
		case R.id.cloose_btn:
			mWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a one-button dialog with the service phone number; its positive button only dismisses
	 * it.
	 */
	public void showExplain(){
		builder = new CashPayDialog.Builder(this);
		builder.setTitle("");
		builder.setButton("好，我知道了");
		builder.setmMessage("为了保障您的资金安全，充值的金额只能提现到相同的银行卡中，如您充值过程中出现问题请您拨打");
		builder.setmPhone(LoginRecomeTask.Service_number);
		builder.setIsCash(true);
		builder.setClickListener(new android.view.View.OnClickListener() {
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.positiveButton:
					dialog.dismiss();
					break;
				}
			}
		});
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * 检验银行卡信息
	 */
	public void checkCard(String bank_code, String no){
		// Only the path is encrypted; the bank code and card number are sent as given.
		RequestParams params = new RequestParams();
		try {
			params.put("url", RsaCodeUtil.encryptByPublicKey("/reCase/userBankCheck"));			
			params.put("bank_code", bank_code);
			params.put("card_no", no);
			HttpManager.checkCard(params, new AsyncHttpResponseHandler() {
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
					Log.e("检验银行卡", content);
					try {
						com.alibaba.fastjson.JSONObject obj = JSON.parseObject(content);
						String msg = obj.getString("msg");
						// A true success flag goes on to create the order; otherwise the server's
						// msg is toasted. A reply that can't be parsed is caught, and nothing
						// further happens.
						if (obj.getBoolean("success")) {
							getOrder();
						}else{
							Toast.makeText(UserRechargeActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						
					} 
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取订单号
	 */
	private void getOrder() {
		RequestParams params = new RequestParams();
		try {
			params.put("url", RsaCodeUtil.encryptByPublicKey("/reCase/userRecharge"));			
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(mContext).getUF_MOB()));
			// In purchase mode the amount comes from the intent rather than from the disabled
			// field. Only ent_amt and the phone number are encrypted; buy_amt and pro_code go as
			// plain values.
			if (fromBuy) {
				params.put("ent_amt", RsaCodeUtil.encryptByPublicKey(ent_amt));
				params.put("buy_amt", buy_amt);
				Log.e("ent_amt", ent_amt);
				Log.e("buy_amt", buy_amt);
				params.put("pro_code", pro_code);
				if (style == 1) {
					params.put("redBag", redBag);
				} else if (style == 2){	//使用返息券
					params.put("securities", securities);
				}
			} else {
				params.put(
						"ent_amt",
						RsaCodeUtil.encryptByPublicKey(mRechargeCount
								.getText().toString().trim()));
			}
			params.put("uf_from", "5");// 渠道ID，安卓是5
			HttpManager.getOrder(params,  new AsyncHttpResponseHandler() {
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
					Log.e("获取订单", "" + statusCode);
					try {
						// REALNAME and trade_no arrive encrypted and are decrypted with the
						// private key, while CARDID and itemrisk_item are used as received.
						JSONObject obj = new JSONObject(content);
						if(obj.getBoolean("success")){
							JSONObject data = obj.getJSONObject("data");
							mCardId = data.getString("CARDID");
							mUserName = RsaCodeUtil.decryptByPrivateKey(data.getString("REALNAME"));
							mOrderId =RsaCodeUtil.decryptByPrivateKey( data.getString("trade_no"));
							mPayItemStr = data.getString("itemrisk_item");
							// Picks the same card number as the llPay call below. The regex masks
							// every digit that has at least four digits after it, so "6222001234"
							// is logged as "******1234".
							Log.e("当前充值银行卡", (mRechargeType == 0 ? ""+mUserAssert.getACCOUNT()
									:mNeedCardItem ? StringUtil.ifaddBankNumber((mCardNo.getText()
												.toString()).trim()) :
													(mMyCardIndex < 0 ? ""+mUserAssert.getACCOUNT() 
															: mUnboundCards.get(mMyCardIndex).getACCOUNT())).replaceAll("\\d(?=\\d{4})", "*"));
							// The amount passed on is the field's text. In purchase mode initView
							// set it to ent_amt, so the paid amount matches the amount sent to the
							// server.
							llPay(mUserName,
									mRechargeType == 0 ? ""+mUserAssert.getACCOUNT()
											:mNeedCardItem ? StringUtil.ifaddBankNumber((mCardNo.getText()
														.toString()).trim()) :
															(mMyCardIndex < 0 ? ""+mUserAssert.getACCOUNT() 
																	: mUnboundCards.get(mMyCardIndex).getACCOUNT()),mCardId, 
																	mRechargeCount.getText().toString()
																		.trim(), "chongzhi", mOrderId, 
																		UserManager.getUserInfo(mContext).getUF_MOB(), mPayItemStr);
						}
						
					} catch (Exception e) {
					} 
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/* 连连支付 */
	private void llPay(String mUserName, String card_no, String mCardId, String money_order,
			String chongzhi, String mOrderId, String uf_mob, String mPayItemStr) {
		
		// LLUtils builds the order map, which BaseHelper serializes to JSON for the SDK.
		String content4Pay = BaseHelper.toJSONString(LLUtils.constructPreCardPayOrder(
				mUserName, card_no, mCardId, money_order, chongzhi, mOrderId, uf_mob, mPayItemStr));
		
		MobileSecurePayer msp = new MobileSecurePayer();
		// The 1 passed with mHandler matches the case where handleMessage reads the payment
		// result; bRet is only logged.
		boolean bRet = msp.pay(content4Pay, mHandler, 1, this, false);
		Log.i("tordefen", chongzhi + " " + money_order);
		Log.i("tordefen", String.valueOf(bRet));
	}
	
	/**
	 * Message 1 carries the SDK's JSON result string, and message 2 is the delayed signal to
	 * remove the dim background after the popup closes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				String strRet = (String) msg.obj;
				JSONObject objContent = BaseHelper.string2JSON(strRet);
				String retCode = objContent.optString("ret_code");
				String retMsg = objContent.optString("ret_msg");
				// 成功
				if ("0000".equals(retCode)) {
					ToastUtil.showWitchString(mContext, "充值成功");
					if (fromBuy) {
						toOkPage();
					} else {
						Intent historyIntent = new Intent(
								UserRechargeActivity.this,
								RechargeHistoryActivity.class);
						startActivity(historyIntent);
					}
				} else if ("2008".equals(retCode)) {
					// 订单处理中
					ToastUtil.showWitchString(mContext, "支付订单处理中");
				} else if ("1006".equals(retCode)) {
					// 支付取消，用户行为
					ToastUtil.showWitchString(mContext, "支付取消，用户行为");
				} else if ("1005".equals(retCode)) {
					// 支付失败
					ToastUtil.showWitchString(mContext, "支付处理失败");
				} else if ("1007".equals(retCode)) {
					ToastUtil.showWitchString(mContext, "网络连接繁忙");
				} else if ("1108".equals(retCode)) {
					ToastUtil.showWitchString(mContext, "您输入的证件号、姓名或手机号有误");
				} else if ("1004".equals(retCode)) {
					ToastUtil.showWitchString(mContext, "订单信息有误，请检查证件号、银行卡号等信息");
				} else {
					// 其他错误
					ToastUtil.showWitchString(mContext, "支付失败");
				}
			}
				break;
			case 2:
				//去掉灰色背景
				findViewById(R.id.screen_view).setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The popup is built anew on each call, so the list, its header and its item listener belong
	 * to the newest popup window.
	 */
	private void showPop(){
		View view = getLayoutInflater().inflate(R.layout.choose_card_pop, null);
		mCardListViewl = (ListView) view.findViewById(R.id.list_view);
		mCardListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 有可用卡时第0项是可用卡的头部
				int index = position - mCardListViewl.getHeaderViewsCount();
				if (index >= 0) {// 银行列表部分
					// A bank picked from the list needs a typed card number, so setting this flag
					// makes setBankData show the card row and makes onClick verify the card first.
					mNeedCardItem = true;
					mCurrentBank = listBank.get(index);
					setBankData(null);
					checkCanRecharge();
					mWindow.dismiss();
				}
			}
		});
		view.findViewById(R.id.cloose_btn).setOnClickListener(this);
		// The popup gets an empty click listener; its close button is routed to this activity's
		// onClick as cloose_btn instead.
		mWindow = new ChooseCardPopupWindow(this, view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		mWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The delay lets the popup finish closing before message 2 hides the dim
				// background.
				mHandler.sendEmptyMessageDelayed(2, 400);
			}
		});
	}

	/**
	 * @param obj
	 *            newBankData
	 */
	private void setBankData(Object obj) {
		if (mNeedCardItem) {
			findViewById(R.id.card_no_item).setVisibility(View.VISIBLE);
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.card_no_item).setVisibility(View.GONE);
			findViewById(R.id.divider).setVisibility(View.GONE);
		}
		//点击可选择的银行卡，加载相应的数据
		if (obj instanceof UnBoundCardModel) {
			UnBoundCardModel model = (UnBoundCardModel) obj;
			mBankIcon.setImageResource(PhoneUtil.getBankPicIdByName(model.getBANK_NAME()));
			// Bank Name
			mBankName.setText(model.getBANK_NAME()
					+ "("
					+ model.getACCOUNT().substring(
							model.getACCOUNT().length() - 4,
							model.getACCOUNT().length()) + ")");
			// Card Note
			if (!"0".equals(model.getREMARK())) {
				mBankDesc.setText(model.getREMARK());
			}
			//点击未选择的银行卡，加载相应的数据
		} else {
			String bankName = "" + mCurrentBank.get("BANK_NAME");
			String bankDesc = "" + mCurrentBank.get("REMARK");
			mBankIcon.setImageResource(PhoneUtil.getBankPicIdByName(bankName));
			mBankName.setText(bankName);
			if (!"0".equals(bankDesc)) {
				mBankDesc.setText(bankDesc);
			}
		}

	}

	/**
	 * When the card number row is hidden only an amount is needed; when it is shown both the card
	 * number and the amount must be non-empty. Either way the button's background is switched
	 * along with its clickability.
	 */
	private void checkCanRecharge() {
		String cardNum = StringUtil.ifaddBankNumber(mCardNo.getText().toString());
		String count = mRechargeCount.getText().toString();
		
		if(findViewById(R.id.card_no_item).getVisibility() == View.GONE){
			//隐藏银行卡的布局
			if (StringUtil.isEmpty(count)) {
				//未输入充值金额
				mRechargeView.setBackgroundResource(R.drawable.unclick_bg);
				mRechargeView.setClickable(false);
				return;
			}
		}else {
			//显示银行卡布局
			if (StringUtil.isEmpty(cardNum) || StringUtil.isEmpty(count)) {
				//未输入银行卡信息
				mRechargeView.setBackgroundResource(R.drawable.unclick_bg);
				mRechargeView.setClickable(false);
				return;
			}
		}
		mRechargeView.setClickable(true);
		mRechargeView.setBackgroundResource(R.drawable.confirm_btn_selector);
		
	}

	/**
	 * 获取所有银行卡
	 */
	private void getCardList() {
		RequestParams params = new RequestParams();
		try {
			// 当前用户的手机号
			params.put("uf_mob", UserManager.getUserInfo(this).getUF_MOB());
			params.put("url", RsaCodeUtil.encryptByPublicKey("/reCase/userBankList"));
			HttpManager.getCardList(params, new AsyncHttpResponseHandler() {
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
						com.alibaba.fastjson.JSONObject obj = JSON.parseObject(content);
						if (obj.getBoolean("success")) {
							String data = obj.getString("data");
							// "data" holds every bank for the list, and "rows" holds the user's
							// own cards, which are shown as header rows.
							allBank = FastJsonTools.listKeyMaps(data);
							listBank = allBank;
							String rows = obj.getString("rows");
							mUnboundCards = JSON.parseArray(rows, UnBoundCardModel.class);
							//有其它可用的银行卡
							if (mUnboundCards != null && mUnboundCards.size() > 0) {
								View head = getLayoutInflater().inflate(R.layout.card_list_head, null);
								LinearLayout parentView = (LinearLayout) head.findViewById(R.id.card_parent_view);
								for (int i = 0; i < mUnboundCards.size(); i++) {
									final UnBoundCardModel model = mUnboundCards.get(i);
									View itemView = getLayoutInflater().inflate(R.layout.card_head_item, null);
									LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.layout);
									ImageView iv = (ImageView) itemView.findViewById(R.id.bank_icon);
									TextView bankName = (TextView) itemView.findViewById(R.id.bank_name);
									TextView tv = (TextView) itemView.findViewById(R.id.bank_desc);
									TextView view  = (TextView) itemView.findViewById(R.id.card_user_name);
									iv.setImageResource(PhoneUtil.getBankPicIdByName(model.getBANK_NAME()));
									bankName.setText(model.getBANK_NAME()
											+ "("
											+ model.getACCOUNT()
													.substring(
															model.getACCOUNT()
																	.length() - 4,
															model.getACCOUNT()
																	.length())
											+ ")");// 银行卡名称
									tv.setText("");   		
									// Takes the four characters just before the closing
									// parenthesis of the bank row text, so "…(1234)" gives "1234".
									// Math.max keeps both bounds at zero or above for short text.
									String shownCardLast4 = mBankName.getText().toString().substring(Math.max(0, mBankName.getText().toString().length()-5),Math.max(0, mBankName.getText().toString().length()-1));
									// The card whose last four digits match the card now shown
									// gets the highlighted background; every other card gets the
									// plain one.
									if (mUnboundCards.get(i).getACCOUNT().substring(
											mUnboundCards.get(i).getACCOUNT()
													.length() - 4,
													mUnboundCards.get(i).getACCOUNT()
													.length()).equals(shownCardLast4)) {
										linearLayout.setBackgroundResource(R.drawable.bg_bank_kexuan2);
									}else{
										linearLayout.setBackgroundResource(R.drawable.bg_bank_kexuan1);
									}
									
									if (!"0".equals(model.getREMARK())) {
										tv.setText(model.getREMARK());
									}
									// onClick's my_card branch reads this index back to find the
									// card in mUnboundCards.
									itemView.setTag(i); // 标记items
									itemView.setOnClickListener(UserRechargeActivity.this);
									parentView.addView(itemView);
								}
								mCardListViewl.addHeaderView(head);
							}
							GroupAdapter groupAdapter = new GroupAdapter(mContext,listBank);
							mCardListViewl.setAdapter(groupAdapter);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both EditTexts share this watcher, but these lengths are only ever read from the card number
	 * field.
	 */
	int len1 = 0;
	int len2 = 0;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		len1 = mCardNo.getText().toString().length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		len2 = mCardNo.getText().toString().length();
		// A space is appended only while the card number is growing (len2 > len1), its
		// ifaddBankNumber form has a length that is a multiple of four, and StringUtil.BankNumber
		// accepts it, so deleting text never adds a space back.
		if (!mCardNo.getText().toString().equals("")
				&& StringUtil.ifaddBankNumber(mCardNo.getText().toString()).length() % 4 == 0
				&& StringUtil.BankNumber(mCardNo.getText().toString())
				&& len2 > len1) {
			mCardNo.setText(mCardNo.getText().toString() + " ");
			Editable text = mCardNo.getText();
			// setText resets the cursor, so it is moved to the end to keep typing in place.
			Selection.setSelection(text, text.length());
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after edits to either field. A lone "." is cleared before parseDouble can see it;
		// an empty amount shows the current balance again.
		if(mRechargeCount.getText().toString().substring(0).equals(".")){
			mRechargeCount.setText("");
			yueNum.setText(StringUtil.keepTwo(mUserAssert.getASS_E()));
			yue.setText("当前余额：");
		}else if(mRechargeCount.getText().toString().equals("")) {
			yueNum.setText(StringUtil.keepTwo(mUserAssert.getASS_E()));
			yue.setText("当前余额：");
		}else{
			// Shows the projected balance: an amount of "100" with ASS_E "50.5" displays keepTwo
			// of 150.5 under the "after recharge" label.
			yueNum.setText(StringUtil.keepTwo(""+(Double.parseDouble(mRechargeCount.getText().toString())+Double.parseDouble(mUserAssert.getASS_E()))));
			yue.setText("充值后余额：");
		}
		checkCanRecharge();
	}
	
	/**
	 * Lists the bank maps from getCardList; getItem returns the position itself, and showPop's
	 * item listener indexes listBank directly.
	 */
	class GroupAdapter extends BaseAdapter{

		private List<Map<String, Object>> list;
		private Context context;
		
		public GroupAdapter(Context context,List<Map<String,Object>> listBank){
			this.context=context;
			list =listBank;
			
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private Holder holder=null;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the Holder stored in the view's tag instead of looking up the
			// child views again.
			if(convertView==null){
				holder=new Holder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_bank_list, null);
				 holder.iv = (ImageView) convertView.findViewById(R.id.bank_icon);
				holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
				holder.tv = (TextView) convertView.findViewById(R.id.bank_desc);
				convertView.setTag(holder);
			}else {
				holder=(Holder)(convertView.getTag());
			}
			String bankName = "" + list.get(position).get("BANK_NAME");
			String bankCode = "" + list.get(position).get("BANK_CODE");
			String bankDesc = "" + list.get(position).get("REMARK");
			holder.iv.setImageResource(PhoneUtil.getBankPicIdByName(bankName));
			holder.bankName.setText(bankName);
			// The description is cleared first, so a recycled row doesn't keep the previous bank's
			// remark when this one's is "0".
			holder.tv.setText("");
			if (!"0".equals(bankDesc)) {
				holder.tv.setText(bankDesc);
			}
			return convertView;
		}
		class Holder{
			 private ImageView iv;
				private  TextView bankName;
				private  TextView tv;
			
		}
		
	}
	
	/**
	 * Forwards the four product extras from the launching intent to the success page, then
	 * finishes so Back doesn't return to this screen.
	 */
	public  void toOkPage(){
		Intent intent = new Intent(this, JoinOkActivity.class);
		intent.putExtra("productName", getIntent().getStringExtra("productName"));
		intent.putExtra("ProductJOin", getIntent().getStringExtra("ProductJOin"));
		intent.putExtra("productLilv", getIntent().getStringExtra("productLilv"));
		intent.putExtra("productShouyi", getIntent().getStringExtra("productShouyi"));
		startActivity(intent);
		finish();
	}
	
}
