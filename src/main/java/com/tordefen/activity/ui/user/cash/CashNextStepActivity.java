/*
 * Collects the bank card details a user needs before a cash withdrawal, saves the card on the
 * server, then asks for the pay password and submits the withdrawal. The bank name, province, city
 * and branch are each picked from a popup list that is shown empty first and filled when its
 * network callback arrives, so each showPop call must come before its fetch. Choices are held in
 * fields and checkClickable re-checks all five form fields after each one. A saved card then opens
 * the pay dialog, whose confirm action calls confirmCash, and finish reports whether a card was
 * saved.
 */
package com.tordefen.activity.ui.user.cash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.CityListAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.ui.base.CashPayDialog;
import com.tordefen.activity.ui.base.ChooseCardPopupWindow;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.PhoneUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;
import com.tordefen.activity.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashNextStepActivity extends Activity implements View.OnClickListener, TextWatcher {
	private TextView mCardNo;
	private TextView mCardName;
	private TextView mCardUser;
	private TextView mLeftView;
	private TextView mBankAddress;// 银行所在地
	private TextView mBankBranch;// 银行支行
	private ImageView mBankIcon;
	private ChooseCardPopupWindow mWindow;
	private ListView mCardListViewl;
	private ListView mCityListViewl;
	private ListView mProvinceListViewl;
	private List<String> proList;
	/**
	 * Holds province names first and is reused as the source list while the shared province/city
	 * popup shows provinces; cityList takes over once a province is picked.
	 */
	private List<String> cityList;
	private List<String> branch_list;
	/**
	 * temp_list and branch_list end up pointing at the same list object, which the branch popup
	 * indexes by clicked position.
	 */
	private List<String> temp_list;
	/**
	 * The entry the user tapped in the card popup; setBankData reads its BANK_NAME key.
	 */
	private Map<String, Object> mCurrentBank;
	/**
	 * allBank and listBank are assigned the same list in getCardList, so both name one object.
	 */
	private List<Map<String, Object>> allBank; // 银行卡列表
	private List<Map<String, Object>> listBank; // 银行卡列表


	private Context mContext;
	private TextView mNextBtn;
	private String mProvinceStr;
	private String mCityStr;
	private String mBranchStr;
	private String mCardNameStr;
	private TextView mTitle;
	/**
	 * Set only when the server reply to addBankCard matches one of two fixed messages; finish
	 * passes it back as "add_status".
	 */
	private boolean mAddSuccess = false;
	private String mMoney = ""; 
	private Dialog mDialog;
	private EditText mPwdEdit;
	/**
	 * Read from the "operate_type" extra: 1 lets the user pick the bank from a list, any other
	 * value fixes the bank to the "card_name" extra.
	 */
	private int mOperateType;// 联动类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_next);
		// Both extras may be absent, in which case mCardNameStr and mMoney become null and that
		// null is what later requests send.
		mCardNameStr = getIntent().getStringExtra("card_name"); 
		mMoney = getIntent().getStringExtra("money"); 
		mOperateType=getIntent().getIntExtra("operate_type", 0);
		mContext = this;
		initView();

	}

	/**
	 * 初始化
	 */
	private void initView() {
		// 左上角返回布局
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable drawable = getResources().getDrawable(R.drawable.back_white_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(drawable, null, null, null);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.cash);
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));
		mCardNo = (TextView) findViewById(R.id.card_number);
		mCardUser = (TextView) findViewById(R.id.user_name);
		mCardNo.addTextChangedListener(this);
		// The stored name is masked by replacing its first character with "*", e.g. a stored
		// "ABCD" is shown as "*BCD"; the field is then locked so the user cannot edit it.
		String name=SharedManager.getInstance(this).getStringDate("uf_name");
		mCardUser.setText("*"+name.substring(1, name.length()));
		mCardUser.setFocusable(false);
		mCardUser.setEnabled(false);
		mCardName = (TextView) findViewById(R.id.bank_name);
		mBankAddress = (TextView) findViewById(R.id.bank_address);
		mBankBranch = (TextView) findViewById(R.id.bank_branch);
		mBankIcon=(ImageView) findViewById(R.id.bank_icon);
		findViewById(R.id.bank_address_item).setOnClickListener(this);// 开户行所在地
		findViewById(R.id.bank_branch_item).setOnClickListener(this);
		
		// Only in mode 1 does the bank row react to taps; otherwise the name and icon come from
		// the intent and the "unbound" hint is hidden.
		if(mOperateType==1){
			findViewById(R.id.card_name_item).setOnClickListener(this);
		}else{
			findViewById(R.id.unbound_bank_name).setVisibility(View.GONE);
			mCardName.setText(mCardNameStr);
			mBankIcon.setImageResource(PhoneUtil.getBankPicIdByName(mCardNameStr));
		}

		mNextBtn = (TextView) findViewById(R.id.next_btn);
		mNextBtn.setClickable(false);
		mNextBtn.setOnClickListener(this);
	}

	/**
	 * onclick 点击监听
	 */
	@Override
	public void onClick(View v) {
		// Serves both the screen's own views and the pay dialog's buttons, because showPayDialog
		// passes this activity as the dialog's click listener.
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;
		case R.id.next_btn:
			addBankCard();// 添加银行卡
			break;
		case R.id.card_name_item:// 选择银行卡
			// The dim overlay is shown here and hidden by mHandler 400 ms after the popup closes;
			// showPop runs before the fetch so mCardListViewl exists when the reply sets its
			// adapter.
			findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
			showPop(0);
			getCardList();
			break;
		case R.id.bank_address_item:
			// The location popup opens only after bank name and card number pass
			// selectPlaceControl.
			if (selectPlaceControl()) {
				findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
				showPop(1);
				getProvinceList();
			}
			break;
		case R.id.bank_branch_item:
			// The branch popup needs a chosen province and city, which selectBranchControl checks
			// through the non-empty address text.
			if (selectBranchControl()) {
				findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
				showPop(2);
				getBranchList();
			}
			break;
		case R.id.positiveButton:
			// Same action as the dialog builder's positive button; mPwdEdit is only set once
			// showPayDialog has run.
			confirmCash("", mPwdEdit.getText().toString().trim());
			break;
		case R.id.cloose_btn:
			mWindow.dismiss();
			break;
		case R.id.dialog_cloose_btn:
			mDialog.dismiss();
			break;
		case R.id.find_pay_pwd:
			mDialog.dismiss();
			startActivity(new Intent(this, com.tordefen.activity.ui.user.setting.FindPayPwdActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 确认提现的网络请求
	 * 
	 * @param yanzhengma
	 * @param zhifupwd
	 */
	private void confirmCash(String yanzhengma, String zhifupwd) {
		try {
			RequestParams params = new RequestParams();
			// Amount and both phone values are RSA-encrypted with the public key, while the
			// password is sent as an MD5 hash; the verification code is passed in empty from both
			// callers.
			params.put("qu_amt", RsaCodeUtil.encryptByPublicKey(mMoney));
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("uf_from", "5");
			params.put("id", "");
			params.put("random", yanzhengma);
			params.put("paypassword", MD5Utils.MD5(zhifupwd));
			params.put("uf_mobile", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getPhoneNumber()));
			// The target path is sent encrypted inside the parameters rather than as the request
			// URL itself.
			params.put("url", RsaCodeUtil.encryptByPublicKey("userAsset/v7/UserCash"));
			HttpManager.cash(params, new AsyncHttpResponseHandler(){
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(getApplicationContext(), "网络请求异常!", Toast.LENGTH_SHORT).show();

				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						com.alibaba.fastjson.JSONObject json = JSON.parseObject(content);
						// Only a true "success" flag leads to the cash history screen; a false
						// flag does nothing visible, and a missing flag or malformed body is
						// swallowed by the catch.
						boolean success=json.getBoolean("success");
						if(success){
							Intent intent = new Intent(mContext,CashHistoryActivity.class);
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "请求错误!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	/**
	 * 获取省份数据
	 */
	private void getProvinceList() {
		String url = "sam/v7/getBankCity";
		RequestParams params = new RequestParams();
		try {
			params.put("url", RsaCodeUtil.encryptByPublicKey(url));
			// Provinces are looked up for the bank name currently shown on screen, so the bank
			// must be chosen first.
			params.put("bk_name", mCardName.getText().toString().trim());
			HttpManager.getProvince(params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络加载失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject json = new JSONObject(content);
						boolean statu = json.getBoolean("success");
						// Tag 0 tells the shared list's click handler that rows are provinces;
						// getCityList later switches it to 1.
						if (statu) {
							proList = getPlaceList(content, "data");
							CityListAdapter adapter = new CityListAdapter(mContext, proList);
							mProvinceListViewl.setAdapter(adapter);
							mProvinceListViewl.setTag(0);
						} else
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						ToastUtil.showWitchString(mContext, "数据解析异常");
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
			ToastUtil.showWitchString(mContext, "请求失败！");
		}
	}

	/**
	 * 选择支行前的控制方法
	 * 
	 * @return
	 */
	private boolean selectBranchControl() {
		// Checks run in order and stop at the first failing field, showing one toast: bank name,
		// card number, number length, then address.
		if (TextUtils.isEmpty(mCardName.getText().toString().trim())) {
			ToastUtil.showWitchString(mContext, "请选择银行");
		} else if (TextUtils.isEmpty(mCardNo.getText().toString().trim())) {
			ToastUtil.showWitchString(mContext, "请输入银行卡号");
		} else {
			
			// The card number is first passed through StringUtil.ifaddBankNumber, and a result
			// shorter than 16 characters is rejected.
			if (StringUtil.ifaddBankNumber(mCardNo.getText().toString().trim()).length() < 16 ){
				ToastUtil.showWitchString(mContext, "请输入正确的银行卡号");
			}else {
				if (TextUtils.isEmpty(mBankAddress.getText().toString().trim())) {
					ToastUtil.showWitchString(mContext, "请选择开户银行所在地");
				}else{
					return true;
				}
			}
			
		}
		return false;
	}

	/**
	 * 选择省份前的控制方法
	 * 
	 * @return
	 */
	private boolean selectPlaceControl() {
		// Same first three checks as selectBranchControl, without the address requirement.
		if (TextUtils.isEmpty(mCardName.getText().toString().trim())) {
			ToastUtil.showWitchString(mContext, "请选择银行");

		} else if (TextUtils.isEmpty(mCardNo.getText().toString().trim())) {
			ToastUtil.showWitchString(mContext, "请输入银行卡号");
		} else {
			if (StringUtil.ifaddBankNumber(mCardNo.getText().toString().trim()).length() < 16 ){
				ToastUtil.showWitchString(mContext, "请输入正确的银行卡号");
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取支行数据
	 */
	public void getBranchList() {
		try {
			RequestParams params = new RequestParams();
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/getBankBranch"));
			params.put("bk_name", mCardName.getText().toString().trim());
			// mProvinceStr and mCityStr are the values picked in the location popup.
			params.put("province_name", mProvinceStr);
			params.put("city_name", mCityStr);
			HttpManager.getBranchBank(params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络加载失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject json = new JSONObject(content);
						boolean statu = json.getBoolean("success");
						if (statu) {
							// The branch list fills mCityListViewl, which showPop(2) created;
							// replies that come after that popup was replaced go to the new list
							// view.
							temp_list = getList(content, "data");
							branch_list = temp_list;
							CityListAdapter branch = new CityListAdapter(mContext, branch_list);
							mCityListViewl.setAdapter(branch);
						} else
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
			Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取银行卡列表
	 */
	private void getCardList() {
		RequestParams params = new RequestParams();
		try {
			// Only the encrypted path is sent; no user identifier is added here.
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
				public void onSuccess(int statusCode, Header[] headers, String content) {
					super.onSuccess(statusCode, headers, content);
					try {
						com.alibaba.fastjson.JSONObject obj = JSON.parseObject(content);
						// The "data" string is parsed into a list of maps with BANK_NAME,
						// BANK_CODE and REMARK keys; any parse error is silently ignored and the
						// list stays empty.
						if (obj.getBoolean("success")) {
							String data = obj.getString("data");
							allBank = FastJsonTools.listKeyMaps(data);
							listBank = allBank;
							GroupAdapter groupAdapter = new GroupAdapter(mContext, listBank);
							mCardListViewl.setAdapter(groupAdapter);
						}
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Shows one row per bank with its icon and name; the row position equals the index into
	 * listBank that the card popup's click handler uses.
	 */
	class GroupAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;

		/**
		 * A single holder field is overwritten on every getView call, so it is only valid while
		 * that call runs.
		 */
		private Holder holder = null;

		public GroupAdapter(Context context, List<Map<String, Object>> listBank) {
			this.context = context;
			this.list = listBank;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_list_add, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.bank_icon);
				holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Missing keys become the text "null" through string concatenation; bankCode and
			// remark are read but not shown.
			final String bankName = list.get(position).get("BANK_NAME") + "";
			final String bankCode = list.get(position).get("BANK_CODE") + "";
			String remark = list.get(position).get("REMARK") + "";

			holder.iv.setImageResource(PhoneUtil.getBankPicIdByName(bankName));
			holder.bankName.setText(bankName);

			return convertView;
		}

		class Holder {

			private TextView tv;
			private TextView bankName;
			private ImageView iv;

		}
	}

	/**
	 * Message 1 hides the overlay; it is posted with a 400 ms delay from the popup's dismiss
	 * listener.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				findViewById(R.id.screen_view).setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 显示listview popupwindow
	 */
	private void showPop(int type) {
		LayoutInflater inflater = getLayoutInflater();
		View view = null;
		// Type 0 is the bank list, 1 the province/city list and 2 the branch list; each inflates a
		// fresh layout and list view.
		switch (type) {
		case 0:
			view = inflater.inflate(R.layout.choose_card_pop_add, null);
			mCardListViewl = (ListView) view.findViewById(R.id.list_view);
			mCardListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Selecting a bank updates name and icon, re-evaluates the next button, then
					// closes the popup.
					mCurrentBank = listBank.get(position);
					setBankData();
					checkClickable();
					mWindow.dismiss();
				}
			});
			break;
		case 1:
			 view = inflater.inflate(R.layout.choose_province_pop_add, null);
			 mProvinceListViewl = (ListView) view.findViewById(R.id.list_view);
			 mProvinceListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int
			 position, long id) {
			 // One list serves two steps: with tag 0 a tap stores the province, clears the address
			 // and loads cities into the same list; with tag 1 it stores the city, shows
			 // "province-city" and closes the popup. E.g. picking P then C gives "P-C".
			 int tag = (Integer) mProvinceListViewl.getTag();
			 if (tag == 0) {
			 mProvinceStr = proList.get(position);
			 mBankAddress.setText("");// 选城市后再显示地址
			 getCityList(mProvinceStr);
			 // The address was just cleared, so this call always leaves the next button disabled
			 // until a city is chosen.
			 checkClickable();
			 } else {
			 mCityStr = cityList.get(position);
			 mBankAddress.setText(mProvinceStr+"-"+mCityStr);
			 mWindow.dismiss();
			 }
			 }
			 });
			 break;
		case 2:
			view = inflater.inflate(R.layout.choose_city_pop_add, null);
			mCityListViewl = (ListView) view.findViewById(R.id.list_view);
			mCityListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  
                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
                	 // The tapped position indexes branch_list, which is the list backing this
                	 // popup's adapter.
                	 mBranchStr=branch_list.get(position);
                	 mBankBranch.setText(mBranchStr);
                	 checkClickable();
                     mWindow.dismiss();  
                 }  
   
             });  
			break;

		}
		// 监听
		 view.findViewById(R.id.cloose_btn).setOnClickListener(this);
		// A new popup replaces mWindow each time, so the close button and item clicks always
		// dismiss the latest popup.
		mWindow = new ChooseCardPopupWindow(this, view, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}

		});
		// Anchored to the title view, but the gravity places it at the bottom centre of the
		// window.
		mWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mHandler.sendEmptyMessageDelayed(1, 400);
			}
		});
	}

	/**
	 * Builds the password dialog after a card is saved; mDialog and mPwdEdit are stored so onClick
	 * can close the dialog or read the password.
	 */
	public void showPayDialog() {
		CashPayDialog.Builder builder = new CashPayDialog.Builder(mContext);
		builder.setPositiveButton("确认提现", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				confirmCash("", mPwdEdit.getText().toString().trim());
			}
		});
		builder.setClickListener(this);
		mDialog = builder.create();
		// Fetched after create so it refers to the edit box inside the dialog that is shown.
		mPwdEdit = builder.getPwdEdit();// 得到密码输入框	
		mDialog.show();
	}

	/**
	 * 获取城市（县）
	 * 
	 * @param proString
	 */
	private void getCityList(String proString) {
		RequestParams params = new RequestParams();
		try {
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/getBankArea"));
			// Unlike the province and branch requests, this sends the mCardNameStr field rather
			// than the on-screen bank text.
			params.put("bk_name", mCardNameStr);
			params.put("province_name", proString);
			HttpManager.getCity(params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络加载失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject json = new JSONObject(content);
						boolean statu = json.getBoolean("success");
						if (statu) {
							cityList = getPlaceList(content, "data");
							CityListAdapter adapter2 = new CityListAdapter(mContext, cityList);
							// Replaces the province rows in the same list view and flips the tag
							// so the next tap is treated as a city.
							mProvinceListViewl.setAdapter(adapter2);
							mProvinceListViewl.setTag(1);
						} else
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						ToastUtil.showWitchString(mContext, "数据解析异常");
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
			ToastUtil.showWitchString(mContext, "请求失败！");
		}

	}

	/**
	 * Text length just before and just after each edit, compared in onTextChanged to tell typing
	 * from deleting.
	 */
	int len1 = 0;
	int len2 = 0;

	/**
	 * 获取银行卡名，根据不同银行添加对应图标
	 */
	private void setBankData() {
		// Called after a bank is chosen from the popup; mCardNameStr is updated so later requests
		// such as getCityList use the new bank.
		findViewById(R.id.unbound_bank_name).setVisibility(View.GONE);
		mCardNameStr = mCurrentBank.get("BANK_NAME") + "";
		mBankIcon.setImageResource(PhoneUtil.getBankPicIdByName(mCardNameStr));
		mCardName.setText(mCardNameStr);
		
	}

	/**
	 * 添加银行卡
	 */
	public void addBankCard() {
		try {
			RequestParams params = new RequestParams();
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/saveBankInfo"));
			// Province, city and branch names go in plain text, while mobile, account number and
			// name are RSA-encrypted.
			params.put("bk_name", mCardName.getText().toString().trim());
			params.put("province_name", mProvinceStr);
			params.put("city_name", mCityStr);
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("branch_name", mBankBranch.getText().toString().trim());
			// The account number is the same ifaddBankNumber result the length checks use.
			params.put("bk_account", RsaCodeUtil.encryptByPublicKey(StringUtil.ifaddBankNumber(mCardNo.getText().toString().toString())));
			params.put("uf_name", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUf_name()));
			HttpManager.addCard(params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject json = new JSONObject(content);
						String string = json.getString("msg");
						Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
						// Success is decided by comparing the message text to two fixed server
						// strings; either one opens the pay dialog, so the withdrawal can go ahead
						// even when the server refuses another card.
						if ("添加成功".equals(string) || "最多只能添加2张银行卡".equals(string)) {

							// 添加完银行卡 需要建立支付dialog
							mAddSuccess = true;
							showPayDialog();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Length before the change, read from the view rather than from the s argument.
		len1 = mCardNo.getText().toString().length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		len2 = mCardNo.getText().toString().length();

		if (!mCardNo.getText().toString().equals("")) {
			// A space is appended when the ifaddBankNumber value has a length that is a multiple
			// of 4 and StringUtil.BankNumber accepts the text. Example: typing the fourth digit
			// gives len1 3, len2 4, length 4, so " " is added. The len2 > len1 check means
			// deleting never adds a space.
			if (StringUtil.ifaddBankNumber(mCardNo.getText().toString()).length() % 4 == 0) {
				if (StringUtil.BankNumber(mCardNo.getText().toString())) {

					if (len2 > len1)
						mCardNo.setText(mCardNo.getText().toString() + " ");
				}

			}

		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every card-number edit, including the one caused by the appended space.
		checkClickable();

	}

	private void checkClickable(){
		String cardName = mCardName.getText().toString().trim();
		String cardNo = mCardNo.getText().toString().trim();
		String userName = mCardUser.getText().toString().trim();
		String province = mBankAddress.getText().toString().trim();
		String branchBank = mBankBranch.getText().toString().trim();

		// The next button is enabled only when bank, card number, holder name, address and branch
		// are all non-empty; any empty one sets it unclickable with the disabled background.
		if (com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(cardName)
				|| com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(cardNo)
				|| com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(userName)
				|| com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(province)
				|| com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(branchBank)) {
			mNextBtn.setClickable(false);
			mNextBtn.setBackgroundResource(R.drawable.unclick_bg);
		} else {
			mNextBtn.setClickable(true);
			mNextBtn.setBackgroundResource(R.drawable.confirm_btn_selector);
		}
	
	}

	/**
	 * 从jsonString中获取每个开头为subKey的json对象里面的value
	 * 
	 * @param jsonString
	 * @return List<String>
	 */
	private List<String> getPlaceList(String jsonString, String subKey) {
		// Reads the array under subKey and turns each element into a string; a missing key or bad
		// JSON yields an empty or partly filled list instead of an error.
		List<String> list = new ArrayList<String>();

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray(subKey);
			for (int i = 0; i < jsonArray.length(); i++) {

				list.add(jsonArray.getString(i));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Same parsing as getPlaceList; used for branch names.
	 */
	private List<String> getList(String jsonString, String subKey) {
		List<String> list = new ArrayList<String>();

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray(subKey);
			for (int i = 0; i < jsonArray.length(); i++) {

				list.add(jsonArray.getString(i));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * 返回按钮
	 */
	@Override
	public void finish() {
		// Every exit path, including the back arrow, returns result code 98 with whether a card
		// was added.
		Intent intent = new Intent();
		intent.putExtra("add_status", mAddSuccess);
		setResult(98, intent);
		super.finish();
	}
}
