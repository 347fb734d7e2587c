/*
 * Collects a new bank card's details (card number, bank, province and city, branch) and submits
 * them to the server. Tapping the bank, location or branch row opens a ChooseCardPopupWindow over
 * a dimming overlay and starts an async request. That request's success handler fills the ListView
 * the popup has just created, so the popup is always built before the request is sent. Each pick
 * is stored in a field (mCurrentBank, mProvinceStr, mCityStr, mBranchStr), and the later branch
 * and save requests read those fields. The card-number watcher spaces the digits and rechecks the
 * submit button, and finish() hands the add result back to the caller.
 */
package com.tordefen.activity.ui.user.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.tordefen.activity.adapter.CityListAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.activity.thread.LoginRecomeTask;
import com.tordefen.activity.ui.base.ChooseCardPopupWindow;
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

/**
 * Serves as the click listener for the title back view, the three choice rows, the submit button
 * and each popup's close button, and as the text watcher for both edit fields.
 */
public class MyCardAddFistActivity extends Activity implements View.OnClickListener, TextWatcher {

	private TextView mLeftView, mTitle;
	private EditText mCardNo, mCardUser;
	private TextView mCardName, mBankAddress, mBankBranch;
	private TextView mNextBtn;
	private ChooseCardPopupWindow mWindow;
	private ListView mCardListViewl;
	private BankManageMessage mCardModel;
	private Context mContext;
	private ListView mProvinceListViewl;
	private ListView mCityListViewl;
	private List<String> proList;
	private List<String> cityList;
	/**
	 * Starts empty so the branch search filter has a list to iterate before any branch response
	 * arrives; each successful branch request replaces it.
	 */
	private List<String> branch_list = new ArrayList<String>();
	private String mProvinceStr;
	private String mCityStr;
	private String mBranchStr;
	/**
	 * Holds the bank row last tapped in the bank popup; only its BANK_NAME entry is read.
	 */
	private Map<String, Object> mCurrentBank;
	private List<Map<String, Object>> listBank;
	private List<String> temp_list;
	private List<Map<String, Object>> allBank;
	/**
	 * The branch rows currently shown while searching; once a search has run, item clicks index
	 * into this list rather than branch_list.
	 */
	List<String> newListBank = new ArrayList<>();
	/**
	 * Stays false unless the save response carries an accepted message; finish() reports it either
	 * way.
	 */
	private boolean mAddSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card_add_fist);
		// Optional extra; when present, setCardData prefills the form from it, otherwise the form
		// starts blank.
		mCardModel = (BankManageMessage) getIntent().getSerializableExtra("card_model");
		mContext = this;
		initView();
	}

	private void initView() {
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable d = getResources().getDrawable(R.drawable.back_white_icon); //drawable 赋值
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		mLeftView.setCompoundDrawables(d, null, null, null);
		mLeftView.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText("添加银行卡");
		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));

		mCardNo = (EditText) findViewById(R.id.card_number);
		mCardUser = (EditText) findViewById(R.id.user_name);
		String nms = SharedManager.getInstance(this).getStringDate("uf_name");
		// Masks the holder name by replacing its first character with "*", e.g. "ABC" shows as
		// "*BC"; substring(1, length) needs at least one character or it throws.
		mCardUser.setText("*" + nms.substring(1, nms.length()));//获取银行卡姓名
		// Written after the shared-preference value, so the masked intent extra "uf_name" is the
		// text that stays on screen.
		mCardUser.setText("*" + getIntent().getStringExtra("uf_name").substring(1, getIntent().getStringExtra("uf_name").length()));
		// The holder name cannot be edited, so the card number is the only typed field.
		mCardUser.setFocusable(false);
		mCardUser.setEnabled(false);
		//界面提交按钮选择控制
		mCardNo.addTextChangedListener(this);
		mCardUser.addTextChangedListener(this);

		mCardName = (TextView) findViewById(R.id.card_name);
		mBankAddress = (TextView) findViewById(R.id.bank_address);
		mBankBranch = (TextView) findViewById(R.id.bank_branch);
		findViewById(R.id.card_name_item).setOnClickListener(this);
		findViewById(R.id.bank_address_item).setOnClickListener(this);
		findViewById(R.id.bank_branch_item).setOnClickListener(this);

		mNextBtn = (TextView) findViewById(R.id.next_btn);
		// Starts unclickable; checkClickable switches it on and swaps in the confirm background
		// once all five fields hold text.
		mNextBtn.setClickable(false);
		mNextBtn.setOnClickListener(this);

		// Runs after the watchers are attached, so the prefilled card number passes through
		// onTextChanged and checkClickable like typed input.
		setCardData();
	}

	@SuppressWarnings("deprecation")
	private void setCardData() {
		if (mCardModel != null) {
			mCardNo.setText(mCardModel.getAccount());
			mCardName.setText(PhoneUtil.getBankName(mCardModel.getBank()));
			// Uses the same first-character mask as the intent name, and replaces it when a model
			// is passed.
			mCardUser.setText("*" + mCardModel.getKHNAME().substring(1, mCardModel.getKHNAME().length()));
			mBankAddress.setText(mCardModel.getCITY());
			mBankBranch.setText(mCardModel.getBranch());
		}

		// A "bankname" extra wins over the bank name taken from card_model because it is applied
		// last.
		if (getIntent().getStringExtra("bankname") != null) {
			mCardName.setText(getIntent().getStringExtra("bankname"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			// Goes through the overridden finish(), so the caller still receives result 98 with
			// add_status false.
			finish();
			break;
		case R.id.next_btn:
			// Submitting requires every check in selectBranchControl plus a chosen branch, and
			// only then sends the save request.
			if (selectBranchControl()) {//界面选择控制
				if (TextUtils.isEmpty(mBankBranch.getText().toString().trim()))
					ToastUtil.showWitchString(mContext, "请选择开户银行支行");
				else
					addBankCard();
			}
			break;
		case R.id.card_name_item:
			//popwindow下面的一个点击覆盖层
			findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
			// showPop must run first because getCardList's success handler sets its adapter on the
			// mCardListViewl that showPop creates.
			showPop(0);
			getCardList();//请求数据
			break;
		case R.id.bank_address_item:
			// The location popup needs the card number and bank first, because the province
			// request sends the bank name.
			if (selectPlaceControl()) {//界面选择控制
				findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
				showPop(1);
				getProvinceList();//请求城市数据
			}

			break;
		case R.id.bank_branch_item:
			// Branches are only offered once number, bank and address are filled, since the branch
			// request sends the stored province and city.
			if (selectBranchControl()) {//界面选择控制
				findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
				showPop(2);
				getBranchList();//请求支行数据
			}
			break;
		// Each popup layout's close button is wired to this listener in showPop.
		case R.id.cloose_btn:
			mWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 函数功能说明：获取省份列表
	 * 
	 * 返回类型: void
	 */
	private void getProvinceList() {
		// The endpoint path is encrypted with RsaCodeUtil and sent as the "url" parameter together
		// with the bank name; a successful response carries the province names as a "data" array.
		String url = "sam/v7/getBankCity";
		RequestParams params = new RequestParams();
		try {
			params.put("url", RsaCodeUtil.encryptByPublicKey(url));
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
						if (json.getBoolean("success")) {
							proList = getPlaceList(content, "data");
							CityListAdapter adapter = new CityListAdapter(mContext, proList);
							mProvinceListViewl.setAdapter(adapter);
							// Tag 0 tells the shared location list's item handler that its rows
							// are provinces; the tag is only set after a successful response.
							mProvinceListViewl.setTag(0);
						} else {
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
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
	 * Checks run in order and only the first failure is toasted: empty number, fewer than 16
	 * characters after StringUtil.ifaddBankNumber, no bank, no address. It returns true only when
	 * all of them pass.
	 */
	private boolean selectBranchControl() {
		if (TextUtils.isEmpty(mCardNo.getText().toString().trim())) {
			ToastUtil.showWitchString(mContext, "请输入银行卡号");
		} else if (StringUtil.ifaddBankNumber(mCardNo.getText().toString().trim()).length()  < 16) {
			ToastUtil.showWitchString(mContext, "请输入正确的银行卡号");
		} else if (TextUtils.isEmpty(mCardName.getText().toString().trim())) {
			ToastUtil.showWitchString(mContext, "请选择开户银行");
		} else if (TextUtils.isEmpty(mBankAddress.getText().toString().trim())) {
			ToastUtil.showWitchString(mContext, "请选择开户银行所在地");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Same order as selectBranchControl without the address check, and here the length is measured
	 * on the raw text, which includes any spaces the watcher has appended.
	 */
	private boolean selectPlaceControl() {
		if (TextUtils.isEmpty(mCardNo.getText().toString().trim())) {
			ToastUtil.showWitchString(mContext, "请输入银行卡号");
		} else if (mCardNo.getText().toString().trim().length() < 16) {
			ToastUtil.showWitchString(mContext, "请输入正确的银行卡号");
		} else if (TextUtils.isEmpty(mCardName.getText().toString().trim())) {
			ToastUtil.showWitchString(mContext, "请选择开户银行");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 函数功能说明：获取支行列表
	 * 
	 * 参数说明 返回类型: void
	 */
	public void getBranchList() {
		try {
			RequestParams params = new RequestParams();
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/getBankBranch"));// 银行支行
			params.put("bk_name", mCardName.getText().toString().trim());//银行名称
			params.put("province_name", mProvinceStr);
			params.put("city_name", mCityStr);
			// Both the popup item handler and the search filter read branch_list, so it is
			// reassigned here rather than bound only to the adapter.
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
						if (json.getBoolean("success")) {
							// getList returns an empty or partial list on bad JSON, so a malformed
							// "data" array yields an empty branch popup rather than a toast.
							temp_list = getList(content, "data");
							branch_list = temp_list;
							CityListAdapter branch = new CityListAdapter(mContext, branch_list);
							mCityListViewl.setAdapter(branch);
						} else {
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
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
	 * 
	 * 函数功能说明：获取添加银行卡的银行列表
	 * 
	 * 返回类型: void
	 */
	private void getCardList() {
		RequestParams params = new RequestParams();
		try {
			// Unlike the other requests, failures and parse errors here produce no message; the
			// bank popup just stays empty.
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
						// Parsed with fastjson, not org.json, and the rows become maps through
						// FastJsonTools.listKeyMaps.
						com.alibaba.fastjson.JSONObject obj = JSON.parseObject(content);
						if (obj.getBoolean("success")) {
							String data = obj.getString("data");
							allBank = FastJsonTools.listKeyMaps(data);
							// allBank and listBank point to the same list, and the bank popup's
							// item click indexes listBank by row position.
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
	 * Builds popup content for type 0 (bank), 1 (province then city) or 2 (branch with search),
	 * then shows a new ChooseCardPopupWindow in mWindow, replacing any earlier one.
	 */
	private void showPop(int type) {
		LayoutInflater inflater = getLayoutInflater();
		View viewWind = null;
		switch (type) {
		case 0:
			viewWind = inflater.inflate(R.layout.choose_card_pop_add, null);
			mCardListViewl = (ListView) viewWind.findViewById(R.id.list_view);
			mCardListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Row positions map straight onto listBank because GroupAdapter is built from
					// that same list.
					mCurrentBank = listBank.get(position);
					setBankData();
					checkClickable();
					mWindow.dismiss();
				}
			});
			break;
		case 1:
			viewWind = inflater.inflate(R.layout.choose_province_pop_add, null);// 选择开户银行城市
			mProvinceListViewl = (ListView) viewWind.findViewById(R.id.list_view);
			mProvinceListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// One ListView serves both steps. With tag 0 a tap stores the province, clears
					// the address and loads cities into the same list. With tag 1, which the city
					// response sets, a tap stores the city, writes the address and closes the
					// popup.
					if ((Integer) mProvinceListViewl.getTag() == 0) {// 点击省份item列
						mProvinceStr = proList.get(position);
						// Clearing the address keeps selectBranchControl and checkClickable
						// treating the location as unset until a city is chosen.
						mBankAddress.setText("");// 选城市后再显示地址
						getCityList(mProvinceStr);
						checkClickable();
					} else {
						mCityStr = cityList.get(position);
						// For example, province "P" and city "C" show as "P-C"; mProvinceStr and
						// mCityStr keep the separate values for the branch and save requests.
						mBankAddress.setText(mProvinceStr + "-" + mCityStr);
						mWindow.dismiss();
					}
				}
			});
			break;
		case 2:
			viewWind = inflater.inflate(R.layout.choose_city_pop_add, null);// 选择开户银行支行
			TextView contract_customer = (TextView) viewWind.findViewById(R.id.phone);//客服
			// Shows the customer service number held in LoginRecomeTask.Service_number.
			contract_customer.setText(LoginRecomeTask.Service_number);
			LinearLayout searc_btn = (LinearLayout) viewWind.findViewById(R.id.search_btn);
			final EditText search_et = (EditText) viewWind.findViewById(R.id.search_et);
			final TextView search_tishi = (TextView) viewWind.findViewById(R.id.search_tishi);
			mCityListViewl = (ListView) viewWind.findViewById(R.id.list_view);
			mCityListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mBranchStr = branch_list.get(position);
					mBankBranch.setText(mBranchStr);
					checkClickable();
					mWindow.dismiss();
				}
			});
			//点击“搜索”按钮
			searc_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("测试支行", "" + branch_list.size());
					search_tishi.setVisibility(View.GONE);
					search_et.setVisibility(View.VISIBLE);
					search_et.setFocusable(true);
					search_et.setFocusableInTouchMode(true);
					search_et.requestFocus();
					search_et.findFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			search_et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each edit rebuilds newListBank from the branch_list entries that contain the
					// typed text; for example, branches ["X1","Y2","X3"] and text "X" give
					// ["X1","X3"].
					String search_text = search_et.getText().toString();
					newListBank.clear();
					//遍历输入框为对应的条件，放入新list
					for (int i = 0; i < branch_list.size(); i++) {
						if (branch_list.get(i).contains(search_text)) {
							newListBank.add(branch_list.get(i));
						}
					}
					// When the text is cleared, the full list is shown again from a copy of
					// branch_list and branches are refetched; the refetch's own success handler
					// later rebinds the adapter to the new branch_list.
					if (search_et.getText().toString().equals("")) {
						getBranchList();
						newListBank = new ArrayList<String>(branch_list);
						CityListAdapter branch = new CityListAdapter(mContext, newListBank);
						mCityListViewl.setAdapter(branch);
					} else {
						CityListAdapter branch = new CityListAdapter(mContext, newListBank);
						mCityListViewl.setAdapter(branch);
					}
					//listview点击事件
					mCityListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							mBranchStr = newListBank.get(position);
							mBankBranch.setText(mBranchStr);
							checkClickable();
							mWindow.dismiss();
						}
					});
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
				}

			});
			break;
		}

		// Every popup layout must contain cloose_btn, or this call fails.
		viewWind.findViewById(R.id.cloose_btn).setOnClickListener(this);
		mWindow = new ChooseCardPopupWindow(this, viewWind, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The popup is anchored to the title view and placed at the bottom centre.
		mWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The 400 ms delay keeps the overlay up while the popup closes; the message code
				// is never read, so any message hides the overlay.
				mHandler.sendEmptyMessageDelayed(1, 400);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			findViewById(R.id.screen_view).setVisibility(View.GONE);
		}
	};

	/**
	 * 
	 * 函数功能说明：获取城市列表
	 * 
	 * @param text 省份名称
	 * 返回类型: void
	 */
	private void getCityList(String text) {
		RequestParams params = new RequestParams();
		try {
			// Sends the bank and the tapped province; on success the city names replace the
			// provinces in the same list, and tag 1 switches the tap handling.
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/getBankArea"));
			params.put("bk_name", mCardName.getText().toString().trim());//银行名称
			params.put("province_name", text);//省份地址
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
						if (json.getBoolean("success")) {
							cityList = getPlaceList(content, "data");
							CityListAdapter adapter2 = new CityListAdapter(mContext, cityList);
							mProvinceListViewl.setAdapter(adapter2);
							mProvinceListViewl.setTag(1);
						} else {
							Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
						}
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

	private void setBankData() {
		// String concatenation turns a missing BANK_NAME into the text "null", which
		// checkClickable then counts as filled.
		mCardName.setText("" + mCurrentBank.get("BANK_NAME"));
	}

	public void addBankCard() {
		try {
			RequestParams params = new RequestParams();
			// The mobile number, card number and holder name are each encrypted separately, while
			// the bank, province, city and branch names are sent as plain text.
			params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/saveBankInfo"));
			params.put("bk_name", mCardName.getText().toString().trim());//银行名称
			params.put("province_name", mProvinceStr);
			params.put("city_name", mCityStr);
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
			params.put("branch_name", mBankBranch.getText().toString().trim());
			params.put("bk_account", RsaCodeUtil.encryptByPublicKey(StringUtil.ifaddBankNumber(mCardNo.getText().toString())));//银行卡号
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
						String msg = json.getString("msg");
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
						// Either of two fixed server messages counts as finished: both set
						// mAddSuccess and close the screen, and any other message only shows its
						// toast.
						if ("添加成功".equals(msg) || "最多只能添加2张银行卡".equals(msg)) {//记录添加结果并关闭界面
							mAddSuccess = true;
							finish();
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

	/**
	 * len1 and len2 are the card-number lengths before and after an edit, compared so that spacing
	 * is added only while text grows.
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
		if (!mCardNo.getText().toString().equals("")) {
			// A space is appended only when the ifaddBankNumber result length is a multiple of 4,
			// StringUtil.BankNumber accepts the text and the edit added characters. For example,
			// typing a fourth digit gives len1 3 and len2 4, so "1234" becomes "1234 ".
			if (StringUtil.ifaddBankNumber(mCardNo.getText().toString()).length() % 4 == 0) {
				if (StringUtil.BankNumber(mCardNo.getText().toString())) {
					if (len2 > len1) {
						// setText inside the watcher fires the watcher again, and the selection is
						// then moved to the end so typing continues after the new space.
						mCardNo.setText(mCardNo.getText().toString() + " ");
						Editable ea = mCardNo.getText();
						Selection.setSelection(ea, ea.length());
					}
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit to either field, so the submit button unlocks as soon as the last
		// field is filled.
		checkClickable();
	}

	/**
	 * Only ever switches the button on; nothing in this method turns it back off when a field is
	 * later cleared.
	 */
	private void checkClickable() {
		String name = mCardName.getText().toString().trim();
		String no = mCardNo.getText().toString().trim();
		String user = mCardUser.getText().toString().trim();
		String address = mBankAddress.getText().toString().trim();
		String branch = mBankBranch.getText().toString().trim();
		if (!com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(name)
				&& !com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(no)
				&& !com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(user)
				&& !com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(address)
				&& !com.tordefen.activity.ui.other.lock.StringUtil.isEmpty(branch)) {
			mNextBtn.setClickable(true);
			mNextBtn.setBackgroundResource(R.drawable.confirm_btn_selector);
		}
	}

	/**
	 * Returns the strings of the subKey array in order; a JSONException keeps whatever was parsed
	 * before it, so the result can be empty or partial but is never null.
	 */
	private List<String> getPlaceList(String jsonString, String subKey) {
		List<String> listMap = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray(subKey);
			for (int i = 0; i < jsonArray.length(); i++) {
				listMap.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listMap;
	}

	/**
	 * 
	 * 函数功能说明：解析字符串数组
	 * 
	 * @param jsonString
	 * @param subKey
	 * @return 参数说明 返回类型: List<String>
	 */
	private List<String> getList(String jsonString, String subKey) {
		// Same parsing as getPlaceList, used for the branch response.
		List<String> listMap = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray(subKey);
			for (int i = 0; i < jsonArray.length(); i++) {
				listMap.add(jsonArray.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listMap;
	}

	/**
	 * Every close path goes through here, including the title back view and a successful save, and
	 * returns result code 98 with the add_status flag.
	 */
	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("add_status", mAddSuccess);
		setResult(98, data);
		super.finish();
	}

	/**
	 * Renders the bank maps from the bank-list response as rows with an icon looked up by bank
	 * name.
	 */
	class GroupAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> list;
		private Holder holder = null;

		public GroupAdapter(Context context, List<Map<String, Object>> listBank) {
			this.context = context;
			this.list = listBank;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the row position, not the map; callers read listBank directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and caches the row views in a Holder only when no recycled view is
			// supplied, and otherwise reuses the cached Holder from the view's tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_list_add, null);
				holder.iv = (ImageView) convertView.findViewById(R.id.bank_icon);
				holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			String bk_name = "" + list.get(position).get("BANK_NAME");
			String bk_Code = "" + list.get(position).get("BANK_CODE");
			String bk_Num = "" + list.get(position).get("REMARK");
			// PhoneUtil.getBankPicIdByName picks the icon from the displayed bank name.
			holder.iv.setImageResource(PhoneUtil.getBankPicIdByName(bk_name));
			holder.bankName.setText(bk_name);
			return convertView;
		}

		class Holder {
			private TextView tv;
			private ImageView iv;
			private TextView bankName;
		}
	}

}
