/*
 * Lets the user edit a saved bank card. The form is filled from a BankManageMessage passed in the
 * intent. The user picks a bank, a province-city pair and a branch from bottom popups whose lists
 * are loaded over HTTP, and the form is then posted to sam/v7/updateBankInfo. Each picker goes
 * through onClick: it checks the earlier fields, builds a popup with showPop and starts a request
 * whose callback fills that popup's list. The picked values are shared through fields and
 * on-screen TextViews, which addBankCard reads. Every exit passes through the overridden finish,
 * which returns result code 98 with an add_status flag.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.activity.thread.LoginRecomeTask;
import com.tordefen.activity.ui.base.ChooseCardPopupWindow;
import com.tordefen.activity.ui.other.lock.StringUtil;
import com.tordefen.activity.util.PhoneUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title, rows and popup close button, and as the
 * TextWatcher for the card number and holder name fields, so that typing re-runs checkClickable.
 */
public class MyCardAddActivity extends Activity implements OnClickListener,TextWatcher{
    /**
     * Card being edited, read from the "card_model" extra. It supplies the masked display values,
     * the real account number and the id sent by addBankCard.
     */
    private BankManageMessage mCardModel;

    private Context mContext;
    private TextView mTitle;
    private TextView mLeftView;

    private TextView mCardName;
    private TextView mBankAddress;
    private TextView mBankBranch;
    private EditText mCardNo;
    private EditText mCardUser;


    private ChooseCardPopupWindow mWindow;
    private ListView mCardListViewl;
    private ListView mProvinceListViewl;
    private ListView mCityListViewl;

    private TextView mNextBtn;

    /**
     * Province and city sent with the branch and update requests. They start as the model's values
     * and are replaced by picks in the province/city popup.
     */
    private String mProvinceStr;
    private String mCityStr;
    private String mBranchStr;
    /**
     * Bank map picked in the card-name popup. Only its BANK_NAME entry is read, by setBankData.
     */
    private Map<String, Object> mCurrentBank;
    /**
     * allBank and listBank hold the same list object, assigned together from the card list
     * response. Item clicks index into listBank by row position.
     */
    private List<Map<String, Object>> allBank;
    private List<Map<String, Object>> listBank;
    private List<String> proList;
    private List<String> cityList;
    /**
     * Branch names from the last branch response. The branch popup's list rows and its search
     * filter both read this list.
     */
    private List<String> branch_list = new ArrayList<String>();
    /**
     * Branch names matching the current search text. While a search is active, the branch list
     * view shows this list, so row positions index into it rather than into branch_list.
     */
    List<String> newListBank = new ArrayList<String>();
    private List<String> temp_list;
    /**
     * Becomes true only after the update request reports success. finish copies it into the
     * "add_status" result extra.
     */
    private boolean mAddSuccess = false;
    /**
     * From the "bang" intent extra. When true, the unbind button is shown and the card number and
     * bank cannot be changed.
     */
    boolean bang;
    private TextView mUnbound_btn;
    /**
     * Hides the screen_view overlay whatever the message. showPop's dismiss listener sends it 400
     * ms after a popup closes, and each picker turns the overlay on before opening its popup.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            findViewById(R.id.screen_view).setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_add);

        // May be null when the extra is missing. setCardData then leaves the form empty.
        mCardModel = (BankManageMessage) getIntent().getSerializableExtra("card_model");
        mContext = this;
        bang = getIntent().getBooleanExtra("bang", false);

        initView();
    }

    private void initView() {
        mLeftView = (TextView) findViewById(R.id.tile_left_view);
        Drawable drawable = getResources().getDrawable(R.drawable.back_white_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLeftView.setCompoundDrawables(drawable,null,null,null);
        mLeftView.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.title_middle_view);
        mTitle.setText("修改银行卡");

        mLeftView.setTextColor(getResources().getColor(R.color.white));
        mTitle.setTextColor(getResources().getColor(R.color.white));

        mCardNo = (EditText) findViewById(R.id.card_number);
        mCardUser = (EditText) findViewById(R.id.user_name);
        mCardNo.addTextChangedListener(this);
        mCardUser.addTextChangedListener(this);
        mCardName = (TextView) findViewById(R.id.card_name);
        mBankAddress = (TextView) findViewById(R.id.bank_address);
        mBankBranch = (TextView) findViewById(R.id.bank_branch);
        mUnbound_btn = (TextView) findViewById(R.id.unbound_btn);

        if (bang) {
            mUnbound_btn.setVisibility(View.VISIBLE);
            mUnbound_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCardAddActivity.this, ApplyRelieveActivity.class);
                    intent.putExtra("card", mCardModel);
                    // The activity finishes right after starting ApplyRelieveActivity. Through the
                    // overridden finish, the caller still receives code 98 with add_status false.
                    startActivityForResult(intent, 100);
                    finish();
                }
            });
        }

        findViewById(R.id.card_name_item).setOnClickListener(this);
        findViewById(R.id.bank_address_item).setOnClickListener(this);
        findViewById(R.id.bank_branch_item).setOnClickListener(this);

        mNextBtn = (TextView) findViewById(R.id.next_btn);
        mNextBtn.setClickable(true);
        mNextBtn.setOnClickListener(this);
        // Runs after the card_name_item listener was set to this activity, so the empty listener
        // replaces it. The bank row then ignores taps while the card is bound.
        if (bang) {
            findViewById(R.id.card_name_item).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mCardNo.setFocusable(false);
            mCardNo.setEnabled(false);
        }
        setCardData();
    }

    /**
     * Shows the card only in masked form. An account of 6222000011112222 becomes "**** **** ****
     * 2222", and a holder name of ABC becomes "*BC". The masked number is 19 characters, so it
     * passes the 16-character minimum in the validators. Its '*' also tells addBankCard to send
     * the model's M_ACCOUNT instead of the displayed text.
     */
    private void setCardData() {
        if (mCardModel != null) {
            mCardNo.setText("**** **** **** "+mCardModel.getAccount().substring(mCardModel.getAccount().length() - 4));
            mCardName.setText(PhoneUtil.getBankName(mCardModel.getBank()));
            mCardUser.setText("*"+mCardModel.getKHNAME().substring(1,mCardModel.getKHNAME().length()));
            // With no province, the address row stays blank, which makes selectBranchControl
            // reject the form until a province and city are picked.
            if(mCardModel.getPROVINCE() == null || mCardModel.getPROVINCE().equals("")){
                mBankAddress.setText("");
            }else {
                mBankAddress.setText(mCardModel.getPROVINCE()+"-"+mCardModel.getCITY());
            }
            mProvinceStr = mCardModel.getPROVINCE();
            mCityStr = mCardModel.getCITY();
            mBankBranch.setText(mCardModel.getBranch());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tile_left_view:
                finish();
                break;
            // Submission needs the same checks as opening the branch picker, plus a non-empty
            // branch, before the update request is sent.
            case R.id.next_btn:
                if(selectBranchControl()){
                    if(TextUtils.isEmpty(mBankBranch.getText().toString().trim())){
                        ToastUtil.showWitchString(mContext,"请选择开户银行支行");
                    }else {
                        addBankCard();
                    }
                }
                break;
            case R.id.bank_address_item:
                if (selectPlaceControl()) {
                    // showPop runs before the request because the province callback writes into
                    // mProvinceListViewl, and only showPop creates that view.
                    findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
                    showPop(1);
                    getProvinceList();
                }
                break;
            case R.id.bank_branch_item:
                if (selectBranchControl()) {
                    findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
                    // The request is asynchronous, so its callback, which fills mCityListViewl,
                    // runs after showPop(2) has built that list view.
                    getBranchList();
                    showPop(2);
                }
                break;
            case R.id.card_name_item:
                findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
                showPop(0);
                getCardList();
                break;
            // The close button in each popup is wired to this listener by showPop.
            case R.id.cloose_btn:
                mWindow.dismiss();
                break;
        }
    }

    /**
     * Loads the provinces where the chosen bank has branches, keyed by the bank name on screen. On
     * success it fills the province popup's list and tags it 0, so the next row tap counts as a
     * province pick. Server failures and parse errors show a toast and leave the list empty.
     */
    private void getProvinceList() {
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
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showWitchString(mContext, "请求失败！");
        }
    }

    /**
     * Returns true only when the card number is at least 16 trimmed characters and a bank and an
     * address are on screen. Otherwise it toasts the first missing item, checked in that order,
     * and returns false. Both the branch picker and submission rely on it.
     */
    private boolean selectBranchControl() {
        if (TextUtils.isEmpty(mCardNo.getText().toString().trim())) {
            ToastUtil.showWitchString(mContext, "请输入银行卡号");
        } else if (mCardNo.getText().toString().trim().length() < 16) {
            ToastUtil.showWitchString(mContext, "请输入正确的银行卡号");
        } else if (TextUtils.isEmpty(mCardName.getText().toString().trim())) {
            ToastUtil.showWitchString(mContext, "请选择开户银行");
        }else if(TextUtils.isEmpty(mBankAddress.getText().toString().trim())){
            ToastUtil.showWitchString(mContext, "请选择开户银行所在地");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Same checks as selectBranchControl but without the address, since it gates the picker that
     * sets the address.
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
     * Fetches the branch names for the current bank, mProvinceStr and mCityStr, and replaces
     * branch_list with them. It is also re-run by the search field whenever its text becomes
     * empty, to restore the full list.
     */
    public void getBranchList() {

        try {
            RequestParams params = new RequestParams();
            params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/getBankBranch"));
            params.put("bk_name", mCardName.getText().toString().trim());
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
                        if (json.getBoolean("success")) {
                            temp_list = getList(content, "data");
                            // branch_list is swapped for a new list rather than changed in place,
                            // so an adapter built earlier keeps its old data until a new adapter
                            // is set.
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
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the bank choices with fastjson into a list of maps and shows them through
     * GroupAdapter. Network failures, a false success flag and parse errors all leave the list
     * empty with no message.
     */
    private void getCardList() {
        RequestParams params = new RequestParams();
        try {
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
                        boolean success = obj.getBoolean("success");
                        if (success) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new popup for the given picker each time: 0 for banks, 1 for province then city, 2
     * for branches with a search box. It assigns the matching ListView field and item handler
     * before the popup is shown, so request callbacks started around this call have a view to
     * fill.
     */
    private void showPop(int type) {
        View pop = null;
        LayoutInflater inflater = getLayoutInflater();
        switch (type) {
            case 0:
                pop = inflater.inflate(R.layout.choose_card_pop_add, null);
                mCardListViewl = (ListView) pop.findViewById(R.id.list_view);
                mCardListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Row positions map straight to listBank because GroupAdapter draws that
                        // same list in order.
                        mCurrentBank = listBank.get(position);
                        setBankData();
                        checkClickable();
                        mWindow.dismiss();
                    }
                });
                break;
            case 1:
                pop = inflater.inflate(R.layout.choose_province_pop_add, null);
                mProvinceListViewl = (ListView) pop.findViewById(R.id.list_view);
                mProvinceListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // tag 0: list shows provinces, otherwise cities
                        if ((int) mProvinceListViewl.getTag() == 0) {
                            // The popup stays open here. getCityList reuses this same list view
                            // for cities and retags it 1, so the next tap takes the else branch.
                            // For example, after picking a province, tapping a city sets the
                            // address to "<province>-<city>" and closes the popup.
                            mProvinceStr = proList.get(position);
                            // The old address no longer holds until a city of this province is picked.
                            mBankAddress.setText("");
                            getCityList(mProvinceStr);
                            checkClickable();
                        } else {
                            mCityStr = cityList.get(position);
                            mBankAddress.setText(mProvinceStr + "-" + mCityStr);
                            mWindow.dismiss();
                        }
                    }
                });
                break;
            case 2:
                pop = inflater.inflate(R.layout.choose_city_pop_add, null);
                TextView call_phone = (TextView) pop.findViewById(R.id.phone);
                // Shows the static service number from LoginRecomeTask in the branch popup.
                call_phone.setText(LoginRecomeTask.Service_number);
                LinearLayout searc_btn = (LinearLayout) pop.findViewById(R.id.search_btn);
                final EditText search_et = (EditText) pop.findViewById(R.id.search_et);
                final TextView search_tishi = (TextView) pop.findViewById(R.id.search_tishi);
                mCityListViewl = (ListView) pop.findViewById(R.id.list_view);
                mCityListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mBranchStr = branch_list.get(position);
                        mBankBranch.setText(mBranchStr);
                        checkClickable();
                        mWindow.dismiss();
                    }
                });
                // Swaps the hint for the search field, focuses it and toggles the soft keyboard so
                // the user can type straight away.
                searc_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("测试支行",branch_list.size()+"");
                        search_tishi.setVisibility(View.GONE);
                        search_et.setVisibility(View.VISIBLE);
                        search_et.setFocusable(true);
                        search_et.setFocusableInTouchMode(true);
                        search_et.requestFocus();
                        search_et.findFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                });


                search_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Filters on every change by plain substring match. For example, if
                        // branch_list is ["East branch", "West road"] and the text is "road",
                        // newListBank becomes ["West road"].
                        String search_text = search_et.getText().toString();
                        newListBank.clear();
                        Log.e("测试支行搜索",branch_list.size()+"");
                        for (int i = 0; i < branch_list.size(); i++) {
                            if (branch_list.get(i).contains(search_text)) {
                                newListBank.add(branch_list.get(i));

                            }
                        }
                        // Empty text re-requests the branches and, for now, shows the current
                        // branch_list. newListBank becomes a copy of it, so taps on the full list
                        // still resolve through newListBank.
                        if (search_et.getText().toString().equals("")) {
                            getBranchList();
                            newListBank = new ArrayList<String>(branch_list);
                            CityListAdapter branch = new CityListAdapter(mContext, branch_list);
                            mCityListViewl.setAdapter(branch);
                        } else {
                            CityListAdapter branch = new CityListAdapter(mContext, newListBank);
                            mCityListViewl.setAdapter(branch);
                        }

                        // The row handler is replaced so that positions index into the list now
                        // shown (newListBank) instead of branch_list. With the filtered example
                        // above, position 0 picks "West road".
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
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;

        }
        pop.findViewById(R.id.cloose_btn).setOnClickListener(this);
        // The title view only anchors the window. Gravity places the popup at the bottom centre of
        // the screen.
        mWindow = new ChooseCardPopupWindow(this, pop, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The 400 ms delay before hiding the overlay lets the popup's own closing finish
                // first.
                mHandler.sendEmptyMessageDelayed(1, 400);
            }
        });
    }

    /**
     * Loads the cities for the chosen bank and province into the same list view used for
     * provinces. Tagging it 1 makes the shared item handler treat the next tap as a city pick.
     */
    private void getCityList(String proString) {
        RequestParams params = new RequestParams();
        try {
            params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/getBankArea"));
            params.put("bk_name", mCardName.getText().toString().trim());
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
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showWitchString(mContext, "请求失败！");
        }
    }

    private void setBankData() {
        // The empty-string concatenation turns a missing BANK_NAME into the text "null" instead of
        // throwing.
        mCardName.setText("" + mCurrentBank.get("BANK_NAME"));
    }

    /**
     * Sends the whole form to sam/v7/updateBankInfo. The phone number, user name, card number and
     * card id are passed through RsaCodeUtil.encryptByPublicKey; the bank, province, city and
     * branch are sent as they are. The server's message is toasted either way. Only a true success
     * flag sets mAddSuccess and closes the screen, which reports the success through finish.
     */
    public void addBankCard() {
        try {
            RequestParams params = new RequestParams();
            params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/updateBankInfo"));
            params.put("bk_name", mCardName.getText().toString().trim());
            params.put("province_name", mProvinceStr);
            params.put("city_name", mCityStr);
            // The phone number and user name come from the stored user info, not from the holder
            // name field on screen.
            params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
            params.put("branch_name", mBankBranch.getText().toString().trim());
            // The masked number shown at first stands for the model's account; a typed number is sent as typed.
            params.put("bk_account", RsaCodeUtil.encryptByPublicKey(mCardNo.getText().toString().contains("*") ? mCardModel.getM_ACCOUNT() : mCardNo.getText().toString().replace(" ", "")));
            params.put("uf_name", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUf_name()));
            params.put("id", RsaCodeUtil.encryptByPublicKey(mCardModel.getID()));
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
                        Log.e("修改银行卡",content);
                        String msg = json.getString("msg");
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        if (json.getBoolean("success")) {
                            mAddSuccess = true;
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkClickable();
    }

    /**
     * Turns the submit button on once all five fields are non-empty. It only ever enables; nothing
     * in this class turns the button back off, and initView already makes it clickable.
     */
    private void checkClickable() {
        String cardName = mCardName.getText().toString().trim();
        String cardNo = mCardNo.getText().toString().trim();
        String userName = mCardUser.getText().toString().trim();
        String province = mBankAddress.getText().toString().trim();
        String branchBank = mBankBranch.getText().toString().trim();
        if (!StringUtil.isEmpty(cardName)
                &&!StringUtil.isEmpty(cardNo)
                &&!StringUtil.isEmpty(userName)
                &&!StringUtil.isEmpty(province)
                &&!StringUtil.isEmpty(branchBank)) {
            mNextBtn.setClickable(true);
            mNextBtn.setBackgroundResource(R.drawable.confirm_btn_selector);
        }
    }

    /**
     * Reads the array under subKey as strings. If the JSON is malformed or the key is missing, it
     * returns whatever was collected before the error, often an empty list, instead of throwing.
     */
    private List<String> getPlaceList(String jsonString, String subKey) {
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
     * Same parsing as getPlaceList; it is used for the branch response.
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
     * Every way out of the screen sets result code 98 first: the back arrow, the unbind button and
     * a successful update. So the caller always gets the add_status flag, which is false unless
     * the update succeeded.
     */
    @Override
    public void finish() {
        Intent result = new Intent();
        result.putExtra("add_status", mAddSuccess);
        setResult(98, result);
        super.finish();
    }

    /**
     * Shows each bank map as an icon and name. The icon comes from PhoneUtil.getBankPicIdByName
     * using the same BANK_NAME text that is shown.
     */
    class GroupAdapter extends BaseAdapter {
        private Context context;
        private Holder holder = null;
        private List<Map<String, Object>> list;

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
            // Returns the position itself, not the map. Click handlers therefore read listBank
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their Holder in the view tag, so the child lookups run only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_list_add, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.bank_icon);
                holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Concatenating with an empty string turns a missing key into the text "null", so the
            // icon lookup and label always get a non-null string.
            String bankName = "" + list.get(position).get("BANK_NAME");
            String bankCode = "" + list.get(position).get("BANK_CODE");
            String remark = "" + list.get(position).get("REMARK");
            holder.iv.setImageResource(PhoneUtil.getBankPicIdByName(bankName));
            holder.bankName.setText(bankName);
            return convertView;
        }

        class Holder {
            private ImageView iv;
            private TextView bankName;
            private TextView tv;
        }
    }
}
