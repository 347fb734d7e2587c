/*
 * Runs a first top-up: the user picks a bank from a server-fetched list shown in a popup, types a
 * card number (spaced every four digits) and an amount, and the next button becomes clickable only
 * once all three are present. Pressing next starts a chained flow: checkCard validates the card,
 * its success triggers getOrder, and that success hands a pay order to the payment SDK through
 * llPay, whose result returns through handler as a ret_code. When launched with "frombuy", the
 * amount is fixed from the intent and a successful payment opens JoinOkActivity instead of the
 * recharge history.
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

/**
 * 首次充值
 */
public class UserFirstRechargeActivity extends Activity implements View.OnClickListener, TextWatcher {

    private Context mContext;
    private TextView mLeftView;
    private TextView yue;
    private TextView mRightView;
    private TextView mTitle;
    private View mRechargeView;
    private View mBanckItem;
    private EditText mCardNo, mRechargeCount;
    private ListView mCardListViewl;
    private List<Map<String, Object>> allBank;
    /**
     * The bank chosen in the popup; stays null until an item is tapped, and checkCanRecharge keeps
     * the next button disabled while it is null.
     */
    private Map<String, Object> mCurrentBank;
    /**
     * Set to the same list object as allBank in getCardList; the popup's item click indexes into
     * it by position.
     */
    private List<Map<String, Object>> listBank;
    private CashPayDialog dialog;
    private CashPayDialog.Builder builder;
    private TextView yueNum;
    private ChooseCardPopupWindow mWindow;
    private ImageView mBankIcon;
    private TextView mBankName, mBankDesc;

    private UserAssert mUserAssert;
    /**
     * True when launched from a purchase; it decides both the order request fields and where a
     * successful payment navigates.
     */
    private boolean fromBuy;
    /**
     * Only used in getOrder: 1 adds redBag to the order request, 2 adds securities, and any other
     * value adds neither.
     */
    private int style;
    private String uf_mob;
    private String buy_amt;
    private String ent_amt;
    private String pro_code;
    private String redBag;
    private String securities;
    private String mOrderId;
    private String mCardId;
    private String mUserName;
    private String mPayItemStr;
    /**
     * Hides the screen_view overlay that onClick shows while the bank popup is open; the popup's
     * dismiss listener posts to it with a 400 ms delay.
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
        setContentView(R.layout.activity_first_recharge);

        mContext = this;
        // The launching intent must carry extras with a UserAssert under "userAssert"; it is read
        // before initView because initView shows its balance straight away.
        mUserAssert = (UserAssert) getIntent().getExtras().getSerializable("userAssert");
        initView();
    }

    private void initView() {
        yue = (TextView) findViewById(R.id.textView_yue);
        yueNum = (TextView) findViewById(R.id.textView_yueNum);
        yueNum.setText(StringUtil.keepTwo(mUserAssert.getASS_E()));
        mLeftView = (TextView) findViewById(R.id.tile_left_view);
        Drawable backDrawable = getResources().getDrawable(R.drawable.back_white_icon);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its intrinsic minimum size first.
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        mLeftView.setCompoundDrawables(backDrawable, null, null, null);
        mLeftView.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title_middle_view);
        mTitle.setText(R.string.user_rechange);
        mRightView = (TextView) findViewById(R.id.title_right_view);
        mRightView.setOnClickListener(this);
        mRightView.setTextColor(getResources().getColor(R.color.white));
        mRightView.setText(R.string.recharge_history);
        mLeftView.setTextColor(getResources().getColor(R.color.white));
        mTitle.setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.choose_card).setOnClickListener(this);
        mRechargeView = findViewById(R.id.next_btn);
        mRechargeView.setOnClickListener(this);
        mBanckItem = findViewById(R.id.bank_item);
        mBanckItem.setOnClickListener(this);
        mBankIcon = (ImageView) findViewById(R.id.banck_logo);
        mBankName = (TextView) findViewById(R.id.bank_name);
        mBankDesc = (TextView) findViewById(R.id.bank_desc);
        mCardNo = (EditText) findViewById(R.id.card_edit);
        // The activity is the TextWatcher for both edit fields, so each callback fires for edits
        // in either one; the callbacks read the fields directly rather than the passed text.
        mCardNo.addTextChangedListener(this);
        mRechargeCount = (EditText) findViewById(R.id.count_edit);
        mRechargeCount.addTextChangedListener(this);
        ((TextView) findViewById(R.id.protocol_btn)).setOnClickListener(this);
        // Starts disabled; only checkCanRecharge turns it on, once a bank, card number and amount
        // are all present.
        mRechargeView.setClickable(false);

        fromBuy = getIntent().getBooleanExtra("frombuy", false);
        if (fromBuy) {// 从投资过来
            style = getIntent().getIntExtra("style", 0);
            uf_mob = getIntent().getStringExtra("uf_mob");
            buy_amt = getIntent().getStringExtra("buy_amt");
            ent_amt = getIntent().getStringExtra("ent_amt");
            pro_code = getIntent().getStringExtra("pro_code");
            redBag = getIntent().getStringExtra("redBag");
            securities = getIntent().getStringExtra("securities");

            // The watcher is already attached, so this setText runs afterTextChanged, which shows
            // the post-recharge balance; the field is then locked so the amount cannot differ from
            // the purchase.
            mRechargeCount.setText(ent_amt);
            mRechargeCount.setFocusable(false);
            mRechargeCount.setEnabled(false);
        }
    }

    /**
     * Shows an explanatory dialog carrying the service number from LoginRecomeTask; its only
     * handled button, positiveButton, dismisses it.
     */
    public void showExplain() {
        builder = new CashPayDialog.Builder(this);
        builder.setTitle("");
        builder.setButton("好，我知道了");
        builder.setmMessage("为了保障您的资金安全，充值的金额只能提现到相同的银行卡中，如您充值过程中出现问题请您拨打");
        builder.setmPhone(LoginRecomeTask.Service_number);
        builder.setIsCash(true);
        builder.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.positiveButton:
                    dialog.dismiss();
                    break;
                }

            }

        });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tile_left_view:
            finish();
            break;
        case R.id.next_btn:
            // 去下一步充值
            String cardNo = StringUtil.ifaddBankNumber(mCardNo.getText().toString());
            // Accepts a card number of 15 to 19 characters as returned by
            // StringUtil.ifaddBankNumber; anything else only shows a toast and sends no request.
            if (cardNo.length() > 19 || cardNo.length() < 15) {
                Toast.makeText(UserFirstRechargeActivity.this, "银行卡输入有误，请重新输入！", Toast.LENGTH_SHORT).show();
            } else {
                String count = mRechargeCount.getText().toString();
                // 先检验银行卡，通过后再生成订单
                checkCard(mCurrentBank.get("BANK_CODE") + "", cardNo);

            }

            break;
        case R.id.bank_item:
        case R.id.choose_card:
            // The overlay stays visible until mHandler hides it after the popup is dismissed.
            findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
            // showPop must run before getCardList because the list response sets its adapter on
            // mCardListViewl, which showPop creates.
            showPop();
            getCardList();
            break;


        case R.id.protocol_btn:
            showExplain();
            break;
        case R.id.title_right_view:
            Intent historyIntent = new Intent(this, RechargeHistoryActivity.class);
            startActivity(historyIntent);
            break;
        // cloose_btn lives in the popup layout; showPop registers this activity as its click
        // listener.
        case R.id.cloose_btn:
            mWindow.dismiss();
            break;
        }
    }

    /**
     * 检验银行卡
     * 
     * @param bank_code
     *            银行编码
     * @param no
     *            银行卡号
     */
    public void checkCard(String bank_code, String no) {
        // The endpoint path is sent RSA-encrypted with the public key in the url parameter, while
        // bank_code and card_no go as given.
        Log.e("检验银行卡", "开始");
        RequestParams params = new RequestParams();
        try {
            params.put("url", RsaCodeUtil.encryptByPublicKey("/reCase/userBankCheck"));
            params.put("bank_code", bank_code);
            params.put("card_no", no);
            HttpManager.checkCard(params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Log.e("检验银行卡", "失败");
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
                    Log.e("检验银行卡", content);
                    try {
                        // The server's msg is toasted whether or not the check passed, so the user
                        // sees the reason for a rejection.
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(content);
                        String msg = obj.getString("msg");
                        Toast.makeText(UserFirstRechargeActivity.this, msg, Toast.LENGTH_SHORT).show();

                        boolean success = obj.getBoolean("success");
                        // Only a true success field moves on to creating the order; a parse error
                        // or missing field lands in the empty catch and the flow stops silently.
                        if (success) {
                            getOrder();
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
     * Requests a recharge order; the user's mobile number from UserManager and the amount are
     * RSA-encrypted, and the decrypted reply feeds llPay.
     */
    private void getOrder() {

        RequestParams params = new RequestParams();
        try {
            params.put("url", RsaCodeUtil.encryptByPublicKey("/reCase/userRecharge"));
            params.put("uf_mob", RsaCodeUtil.encryptByPublicKey((UserManager.getUserInfo(UserFirstRechargeActivity.this)).getUF_MOB()));

            // In the purchase case the amount is the ent_amt from the intent and the product
            // fields buy_amt and pro_code are added unencrypted; otherwise the trimmed amount
            // field is encrypted and sent.
            if (fromBuy) {
                params.put("ent_amt", RsaCodeUtil.encryptByPublicKey(ent_amt));
                params.put("buy_amt", buy_amt);
                Log.e("ent_amt", ent_amt);
                Log.e("buy_amt", buy_amt);
                params.put("pro_code", pro_code);
                if (style == 1) {
                    params.put("redBag", redBag);
                } else if (style == 2) {
                    params.put("securities", securities);
                }
            } else {
                params.put("ent_amt", RsaCodeUtil.encryptByPublicKey(mRechargeCount.getText().toString().trim()));
            }
            params.put("uf_from", "5");
            HttpManager.getOrder(params, new AsyncHttpResponseHandler() {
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
                        Log.e("获取订单", content);
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(content);
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            com.alibaba.fastjson.JSONObject data = obj.getJSONObject("data");
                            // CARDID and itemrisk_item are used as received, while REALNAME and
                            // trade_no are decrypted with the private key before payment.
                            mCardId = data.getString("CARDID");
                            mUserName = RsaCodeUtil.decryptByPrivateKey(data.getString("REALNAME"));
                            mOrderId = RsaCodeUtil.decryptByPrivateKey(data.getString("trade_no"));
                            mPayItemStr = data.getString("itemrisk_item");
                            // The amount passed to payment is read again from the field; in the
                            // purchase case that field was set to ent_amt and locked, so it
                            // matches the order.
                            llPay(mUserName, StringUtil.ifaddBankNumber(mCardNo.getText().toString().trim()) + "", mCardId, mRechargeCount.getText().toString().trim(), "chongzhi",
                                    mOrderId, UserManager.getUserInfo(mContext).getUF_MOB(), mPayItemStr);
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
     * Builds the pay order with LLUtils.constructPreCardPayOrder, serialises it with
     * BaseHelper.toJSONString and starts MobileSecurePayer; the outcome arrives asynchronously in
     * handler, and bRet is only logged.
     */
    private void llPay(String mUserName, String card_no, String mCardId, String money_order, String chongzhi, String mOrderId, String uf_mob, String mPayItemStr) {
        String content4Pay = BaseHelper.toJSONString(LLUtils.constructPreCardPayOrder(mUserName, card_no, mCardId, money_order, chongzhi, mOrderId, uf_mob, mPayItemStr));
        MobileSecurePayer msp = new MobileSecurePayer();
        // The 1 passed here matches the only case handler handles, so results posted with it are
        // the ones processed.
        boolean bRet = msp.pay(content4Pay, handler, 1, this, false);
        Log.i("PayLog", String.valueOf(bRet));
    }

    /**
     * handler处理连连底层支付的返回状态
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is expected to be the SDK's result string, which is parsed as JSON for
            // ret_code and ret_msg; retMsg is read but not shown.
            String strRet = (String) msg.obj;
            switch (msg.what) {
            case 1: {
                JSONObject objContent = BaseHelper.string2JSON(strRet);
                String retCode = objContent.optString("ret_code");
                String retMsg = objContent.optString("ret_msg");
                // "0000" is the only success path; a purchase then goes to the OK page, a plain
                // top-up to the recharge history, and every unlisted code shows a generic failure
                // toast.
                if ("0000".equals(retCode)) {
                    // 交易成功
                    ToastUtil.showWitchString(mContext, "充值成功");
                    if (fromBuy) {
                        toOkPage();
                    } else {
                        Intent historyIntent = new Intent(UserFirstRechargeActivity.this, RechargeHistoryActivity.class);
                        startActivity(historyIntent);
                    }
                } else if ("2008".equals(retCode)) {
                    ToastUtil.showWitchString(mContext, "支付订单处理中");
                } else if ("1006".equals(retCode)) {
                    ToastUtil.showWitchString(mContext, "支付取消，用户行为");
                } else if ("1005".equals(retCode)) {
                    ToastUtil.showWitchString(mContext, "支付处理失败");
                } else if ("1007".equals(retCode)) {
                    ToastUtil.showWitchString(mContext, "网络连接繁忙");
                } else if ("1108".equals(retCode)) {
                    ToastUtil.showWitchString(mContext, "您输入的证件号、姓名或手机号有误");
                } else if ("1004".equals(retCode)) {
                    ToastUtil.showWitchString(mContext, "订单信息有误，请检查证件号、银行卡号等信息");
                } else {
                    ToastUtil.showWitchString(mContext, "支付失败");
                }
            }
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches the bank list and fills the popup's list view; each call builds a new adapter over
     * the freshly parsed list.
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
                            // allBank and listBank end up as the same list, so the item click's
                            // index matches the adapter's rows.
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
     * Each call inflates a new popup layout and ListView and replaces mWindow, so the adapter set
     * by getCardList always targets the newest list.
     */
    private void showPop() {
        View view = getLayoutInflater().inflate(R.layout.choose_card_pop, null);
        mCardListViewl = (ListView) view.findViewById(R.id.list_view);
        mCardListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a row stores the bank, shows it in bank_item, rechecks whether the
                // button can be enabled and closes the popup, which in turn schedules hiding the
                // overlay.
                mCurrentBank = listBank.get(position);
                setBankData();
                checkCanRecharge();
                mWindow.dismiss();
            }
        });
        view.findViewById(R.id.cloose_btn).setOnClickListener(this);
        // The click listener given to the popup window is empty; the close button is wired to the
        // activity in the line above.
        mWindow = new ChooseCardPopupWindow(this, view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mWindow.showAtLocation((View) findViewById(R.id.choose_card), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The 400 ms delay keeps the overlay visible briefly after the popup closes before
                // mHandler hides it.
                mHandler.sendEmptyMessageDelayed(1, 400);
            }
        });
    }

    /**
     * Adapts the bank list maps to rows with icon, name and description; rows are recycled through
     * a Holder stored as the view tag.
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
            // Returns the position rather than the map; the click handler reads listBank directly
            // instead of calling this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_list, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.bank_icon);
                holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
                holder.tv = (TextView) convertView.findViewById(R.id.bank_desc);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Concatenating with "" turns a missing key into the text "null" instead of throwing.
            String bankName = list.get(position).get("BANK_NAME") + "";
            String bankCode = list.get(position).get("BANK_CODE") + "";
            String desc = list.get(position).get("REMARK") + "";
            // The icon is chosen by bank name via PhoneUtil.getBankPicIdByName, so the name text
            // must match what that lookup expects.
            holder.iv.setImageResource(PhoneUtil.getBankPicIdByName(bankName));
            holder.bankName.setText(bankName);
            // Cleared first because a recycled row may still show the previous bank's description;
            // a REMARK of "0" leaves it blank.
            holder.tv.setText("");
            if (!"0".equals(desc)) {

                holder.tv.setText(desc);

            }

            return convertView;
        }

        class Holder {
            private ImageView iv;
            private TextView tv;
            private TextView bankName;
        }
    }

    private void setBankData() {
        // Swaps the "choose card" placeholder for the filled bank_item row, which stays clickable
        // to reopen the popup.
        findViewById(R.id.choose_card).setVisibility(View.GONE);
        mBanckItem.setVisibility(View.VISIBLE);
        String bankName = mCurrentBank.get("BANK_NAME") + "";
        String desc = mCurrentBank.get("REMARK") + "";
        mBankIcon.setImageResource(PhoneUtil.getBankPicIdByName(bankName));
        mBankName.setText(bankName);
        // A REMARK of "0" skips setting the description; otherwise the text is shown.
        if (!"0".equals(desc)) {
            mBankDesc.setText(desc);
        }
    }

    /** 用于判断删掉的是否为空格 **/
    int len1 = 0;
    /** 用于判断删掉的是否为空格 **/
    int len2 = 0;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the card field's length before any edit, including edits made in the amount
        // field, so onTextChanged can tell growth from deletion.
        len1 = mCardNo.getText().toString().length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        len2 = mCardNo.getText().toString().length();
        if (!mCardNo.getText().toString().equals("")) {
            // 每输入四位卡号自动补一个空格
            if (StringUtil.ifaddBankNumber(mCardNo.getText().toString()).length() % 4 == 0 && StringUtil.BankNumber(mCardNo.getText().toString())
                    && len2 > len1) {
                mCardNo.setText(mCardNo.getText().toString() + " ");
                Editable text = mCardNo.getText();
                // setText resets the cursor, so it is moved back to the end to let typing continue
                // after the inserted space.
                Selection.setSelection(text, text.length());
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // substring(0) is the whole string, so this matches an amount of exactly "."; clearing it
        // re-enters this watcher and lands in the empty branch.
        if (mRechargeCount.getText().toString().substring(0).equals(".")) {
            mRechargeCount.setText("");
            yueNum.setText(StringUtil.keepTwo(mUserAssert.getASS_E()));
            yue.setText("当前余额：");
        } else if (mRechargeCount.getText().toString().equals("")) {
            yueNum.setText(StringUtil.keepTwo(mUserAssert.getASS_E()));
            yue.setText("当前余额：");
        } else {
            yue.setText("充值后余额：");
            // Shows the balance after recharge as amount plus ASS_E, both parsed as doubles and
            // formatted by StringUtil.keepTwo; for example amount "100" and balance "50.5" give
            // "150.5" before formatting.
            yueNum.setText(StringUtil.keepTwo(Double.parseDouble(mRechargeCount.getText().toString()) + Double.parseDouble(mUserAssert.getASS_E()) + ""));

        }
        // Runs on every edit in either field, so the next button tracks the current inputs.
        checkCanRecharge();
    }

    /** 检查是否可以执行充值操作 **/
    private void checkCanRecharge() {
        String cardNum = StringUtil.ifaddBankNumber(mCardNo.getText().toString());
        String count = mRechargeCount.getText().toString();
        // Checks only presence, not card length; the 15 to 19 character rule is applied when next
        // is pressed.
        if (mCurrentBank == null || StringUtil.isEmpty(cardNum) || StringUtil.isEmpty(count)) {
            mRechargeView.setBackgroundResource(R.drawable.unclick_bg);
            mRechargeView.setClickable(false);
        } else {
            mRechargeView.setClickable(true);
            mRechargeView.setBackgroundResource(R.drawable.confirm_btn_selector);
        }
    }

    /**
     * 跳转到ok页面
     */
    public void toOkPage() {
        Intent intent = new Intent(UserFirstRechargeActivity.this, JoinOkActivity.class);
        
        // Forwards the product details from the launching intent unchanged to the OK page.
        intent.putExtra("productName", getIntent().getStringExtra("productName"));
        intent.putExtra("ProductJOin", getIntent().getStringExtra("ProductJOin"));
        intent.putExtra("productLilv", getIntent().getStringExtra("productLilv"));
        intent.putExtra("productShouyi", getIntent().getStringExtra("productShouyi"));
        startActivity(intent);
        
        // Finishing keeps back navigation from returning to a recharge that has already completed.
        finish();
    }

}
