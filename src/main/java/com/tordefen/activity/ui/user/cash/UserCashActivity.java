/*
 * Lets the user withdraw part or all of an available balance to a bank card. onResume reads a
 * UserAssert and a cash type from the launching Intent, fills the views, and requests the user's
 * bank records; the reply reaches list through mHandler. The next button checks the typed amount
 * against ASS_E and a floor of 100, finds the record whose last four digits match the bank label,
 * and then either opens MyCardAddActivity or shows the password dialog whose confirm step calls
 * confirmCash. Tapping the bank row opens a popup that getCardList fills with the user's cards and
 * a list of banks. Several steps rely on the bank label ending in "(" plus four digits plus ")".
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
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.activity.model.UnBoundCardModel;
import com.tordefen.activity.model.UserAssert;
import com.tordefen.activity.ui.base.CashPayDialog;
import com.tordefen.activity.ui.base.ChooseCardPopupWindow;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.ui.user.setting.FindPayPwdActivity;
import com.tordefen.activity.ui.user.setting.MyCardAddActivity;
import com.tordefen.activity.ui.user.setting.MyCardAddFistActivity;
import com.tordefen.activity.util.MD5Utils;
import com.tordefen.activity.util.PhoneUtil;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 提现
 */
public class UserCashActivity extends Activity implements View.OnClickListener,
        TextWatcher {
    private ImageView mBankIcon;
    private TextView mBankName;
    private TextView mCashable;// 可提现额
    private View mNextView;
    private EditText mCountEdit;
    private UserAssert mUserAssert;
    private ChooseCardPopupWindow mWindow;
    /**
     * Filled by getCardList from the reply's "rows"; each header child view is tagged with its
     * index into this list, and the R.id.my_card case in onClick reads that index back.
     */
    private List<UnBoundCardModel> mUnboundCards;
    /**
     * Set when a bank row in the popup is tapped, from listBank at the tapped position minus one.
     */
    private Map<String, Object> mCurrentBank;

    /**
     * Starts empty, so tixianCard finds no match until getAlreadyCardList has answered; the
     * handler replaces it only when the message carries a non-null list.
     */
    private List<BankManageMessage> list = new ArrayList<BankManageMessage>();
    private Context mContext;
    private Dialog mDialog;
    private boolean mNeedNext = false;
    private EditText mPwdEdit;
    private TextView mTitle;
    private TextView mRightView;
    private TextView mLeftView;
    private View mBankNameItem;
    /**
     * Read from the Intent extra "cash_type"; initView calls contains on it, so the extra must be
     * present.
     */
    private String mCashType;
    private ListView mCardListViewl;
    private String mCardName;
    private TextView mAllChooseView;
    /**
     * listBank starts as the same list object as allBank and is swapped for an empty list when the
     * user has exactly two cards.
     */
    private List<Map<String, Object>> allBank;
    private List<Map<String, Object>> listBank;
    View mCardLimitView;

    /**
     * what 0 comes from getAlreadyCardList and stores the records, then redraws the balance; what
     * 1 is posted 400 ms after the popup closes and hides the screen_view overlay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A failed reply sends what 0 with no obj, so the old list is kept but the
                    // balance text is still refreshed.
                    if (msg.obj != null) list = (List<BankManageMessage>) msg.obj;
                    setBankValue();
                    break;
                case 1:
                    findViewById(R.id.screen_view).setVisibility(View.GONE);
                    break;
            }
        }

        ;
    };

    /**
     * 设置银行卡填充初始值
     */
    private void setBankValue() {
        // Rewrites only the balance label, from ASS_E passed through StringUtil.keepTwo; the bank
        // label is not touched.
        mCashable.setText(StringUtil.keepTwo(mUserAssert.getASS_E()));
        Log.e("可提现金额",mUserAssert.getASS_E());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound in onResume rather than here, so they are found again and rebound every
        // time the activity returns to the front, for example back from MyCardAddActivity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        mContext = UserCashActivity.this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getExtras() must be non-null and hold a UserAssert under "userAssert", or this line
        // throws.
        mUserAssert = (UserAssert) getIntent().getExtras().getSerializable(
                "userAssert");
        mCashType = getIntent().getStringExtra("cash_type");
        initView();
        getAlreadyCardList();
    }

    private void initView() {
        mLeftView = (TextView) findViewById(R.id.tile_left_view);
        mRightView = (TextView) findViewById(R.id.title_right_view);

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        Drawable backDrawable = getResources().getDrawable(
                R.drawable.back_white_icon);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
                backDrawable.getMinimumHeight());
        mLeftView.setCompoundDrawables(backDrawable, null, null, null);

        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.title_middle_view);
        mTitle.setText(R.string.user_cash);

        mRightView.setText(R.string.cash_history);
        mLeftView.setTextColor(getResources().getColor(R.color.white));
        mTitle.setTextColor(getResources().getColor(R.color.white));
        mRightView.setTextColor(getResources().getColor(R.color.white));

        mBankName = (TextView) findViewById(R.id.bank_name);
        mCashable = (TextView) findViewById(R.id.count_view);
        mAllChooseView = (TextView) findViewById(R.id.all_choose);

        mCountEdit = (EditText) findViewById(R.id.count_edit);
        mCountEdit.addTextChangedListener(this);

        mBankIcon = (ImageView) findViewById(R.id.bank_icon);
        mNextView = findViewById(R.id.next_btn);
        mBankNameItem = findViewById(R.id.bank_item);
        // setOnClickListener makes a view clickable again, so the call below undoes this; only the
        // setClickable(false) after the listener, in the "Y" branch, leaves the row locked.
        mBankNameItem.setClickable(false);

        mNextView.setOnClickListener(this);

        // The field is empty on first show, so next stays disabled until afterTextChanged enables
        // it; the listener was set above, so this false holds.
        if (mCountEdit.getText().toString().equals("")) {
            mNextView.setClickable(false);
        }
        mBankNameItem.setOnClickListener(this);
        mAllChooseView.setOnClickListener(this);

        // Any type containing "Y", such as "YK", removes the row's arrow drawable and locks it;
        // "NK" leaves the row tappable.
        if (mCashType.contains("Y")) {
            mBankName.setCompoundDrawables(null, null, null, null);
            mBankNameItem.setClickable(false);
        }

        if ("YK".equals(mCashType)) {
            mNeedNext = true;
        }
        mCardName = mUserAssert.getBANK_NAME();

        // Label format is bank name + "(" + last four of ACCOUNT + ")", e.g. account ending 5678
        // gives "Name(5678)"; substring throws if ACCOUNT has fewer than four characters.
        mBankName.setText(mUserAssert.getBANK_NAME()
                + "("
                + mUserAssert.getACCOUNT().substring(
                mUserAssert.getACCOUNT().length() - 4) + ")");
        mBankIcon.setImageResource(PhoneUtil.getBankPicIdByName(mUserAssert
                .getBANK_NAME()));
        mCashable.setText(StringUtil.keepTwo(mUserAssert.getASS_E()));

        // A zero or negative balance greys the "all" button; parseDouble throws if ASS_E is not a
        // number.
        if (Double.parseDouble(mUserAssert.getASS_E()) <= 0) {
            mAllChooseView.setBackgroundColor(getResources().getColor(
                    R.color.common_text_color_third));
        }

    }

    /**
     * 提现银行卡
     *
     * @return 提现银行卡
     */
    public BankManageMessage tixianCard() {
        // Builds "(" + last four + ")" for each record and compares it with the last six
        // characters of the bank label; with label "Name(5678)" both sides are "(5678)". The last
        // matching record wins, and with no match a new blank record is returned. The label must
        // be at least six characters long, or substring throws.
        BankManageMessage tixianbank = new BankManageMessage();
        for (BankManageMessage card : list) {
            String myCard = "("
                    + card.getAccount().substring(card.getAccount().length() - 4)
                    + ")";
            String text = mBankName.getText().toString();
            String cardLast4 = text.substring(text.length() - 6);
            if (myCard.equals(cardLast4)) {
                tixianbank = card;
            }
        }
        return tixianbank;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tile_left_view:
                finish();
                break;

            case R.id.next_btn:
//			判断是否大于可用金额提现
                if (Double.valueOf(mCountEdit.getText().toString()) > Double
                        .valueOf(mUserAssert.getASS_E())) {
                    Toast.makeText(this, "提现金额不能大于可用金额", Toast.LENGTH_SHORT).show();
                } else {
//				判断提现金额是否小于100
                    if (Double.valueOf(mCountEdit.getText().toString()) < 100) {
                        Toast.makeText(this, "提现金额不能小于100", Toast.LENGTH_SHORT).show();
                    } else {
                        BankManageMessage bankManageMessage = tixianCard();
                        // Signs "YAK", "YK" and "NK" send the user to MyCardAddActivity with the
                        // record; any other sign, including null from a blank record, goes to the
                        // password dialog.
                        if ("YAK".equals(bankManageMessage.getSIGN())
                                || "YK".equals(bankManageMessage.getSIGN())
                                || "NK".equals(bankManageMessage.getSIGN())) {
                            Intent intent = new Intent(UserCashActivity.this,
                                    MyCardAddActivity.class);
                            intent.putExtra("card_model", bankManageMessage);
                            startActivity(intent);
                        } else {
                            showPayDialog();
                        }
                    }
                }
                break;
            case R.id.bank_item:

                // The overlay is shown before the popup and hidden by handler message 1 once it
                // closes. getCardList runs after showPop because its reply writes into the list
                // and limit views that showPop creates.
                findViewById(R.id.screen_view).setVisibility(View.VISIBLE);
                showPop(0);
                getCardList();
                break;

            case R.id.all_choose:
                if (!(Double.parseDouble(mUserAssert.getASS_E()) <= 0)) {

                    // The flag is set before setText so that the afterTextChanged run caused by
                    // setText greys the button once and then clears the flag.
                    isAllchose = true;
                    mCountEdit.setText(mUserAssert.getASS_E());

                }
                break;
            case R.id.positiveButton:
                // Sends the trimmed password with an empty first argument, the same call the
                // dialog's positive listener makes.
                confirmCash("", mPwdEdit.getText().toString().trim());
                break;

            case R.id.title_right_view:
                // 现金明细
                Intent intent = new Intent(this, CashHistoryActivity.class);
                startActivity(intent);
                break;

            case R.id.my_card:
                // The tag is the card's index in mUnboundCards, set in getCardList.
                UnBoundCardModel delCard = mUnboundCards.get((Integer) v
                        .getTag());
                mNeedNext = false;
                setBankData(delCard);
                mWindow.dismiss();
                break;
            case R.id.cloose_btn:
                mWindow.dismiss();
                break;
            case R.id.dialog_cloose_btn:
                mDialog.dismiss();
                break;
            case R.id.find_pay_pwd:
                mDialog.dismiss();
                // Reuses the intent variable declared in the title_right_view case; a switch
                // shares one scope across its cases, and it is assigned here before use.
                intent = new Intent(this, FindPayPwdActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * mPwdEdit is taken from the builder after create, and mDialog is kept so the close button,
     * the find-password link and a successful cash request can dismiss it.
     */
    public void showPayDialog() {
        CashPayDialog.Builder builder = new CashPayDialog.Builder(mContext);
        builder.setPositiveButton("确认提现",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        confirmCash("", mPwdEdit.getText().toString().trim());
                    }
                });

        builder.setClickListener(this);
        builder.setTitle("请输入您的支付密码");
        mDialog = builder.create();
        mPwdEdit = builder.getPwdEdit();
        mDialog.show();
    }

    private void getAlreadyCardList() {
        try {
            RequestParams params = new RequestParams();
            // The endpoint path and the user's mobile both go through
            // RsaCodeUtil.encryptByPublicKey before HttpManager.getMyCardList sends them.
            params.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/getBankInfo"));
            params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
            HttpManager.getMyCardList(params, new AsyncHttpResponseHandler() {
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
                    // Only a toast is shown; list stays empty and the balance label keeps the
                    // value set in initView.
                    Toast.makeText(
                            mContext,

                            "网络加载失败！",
                            Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String content) {
                    super.onSuccess(statusCode, headers, content);
                    try {
                        JSONObject obj = JSON.parseObject(content);
                        // getBoolean returns a Boolean; if "success" is missing, unboxing throws
                        // and the catch below means no message is posted.
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            String data = obj.getString("data");
                            List<BankManageMessage> myAcount = FastJsonTools
                                    .getBeans(data, BankManageMessage.class);
                            Message msg = Message.obtain();
                            msg.obj = myAcount;
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        } else {
                            // A false success still posts what 0, so the balance label is
                            // refreshed with a null obj.
                            Message msg = Message.obtain();
                            msg.what = 0;
                            mHandler.sendMessage(msg);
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
     * The first argument goes out as "random" and the second, the password, as "paypassword".
     * tixianCard is called twice, and each call rescans list against the current label.
     */
    private void confirmCash(String yanzhengma, String zhifupwd) {
        final CustomProgressDialog dialog = new CustomProgressDialog(this);
        try {
            RequestParams params = new RequestParams();
            params.put("qu_amt", RsaCodeUtil.encryptByPublicKey(mCountEdit.getText().toString().trim()));
            params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
            // uf_from is sent as plain text, unlike the amount and mobile.
            params.put("uf_from", "5");

            Log.e("测试提现银行卡", tixianCard().getBank());
            params.put("id", tixianCard().getID());
            params.put("random", yanzhengma);
            // The password is hashed with MD5Utils.MD5 and does not go through RsaCodeUtil like
            // the other fields.
            params.put("paypassword", MD5Utils.MD5(zhifupwd));
            params.put("uf_mobile", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getPhoneNumber()));
            params.put("url", RsaCodeUtil.encryptByPublicKey("userAsset/v7/UserCash"));
            HttpManager.cash(params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog appears when the request starts and is dismissed on both
                    // failure and success.
                    dialog.show();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(UserCashActivity.this.getApplicationContext(), "网络请求异常!",
                            Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    dialog.dismiss();
                    try {
                        JSONObject obj = JSON.parseObject(content);
                        String msg = obj.getString("msg");
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            Intent intent = new Intent(mContext, CashHistoryActivity.class);
                            startActivity(intent);
                            mDialog.dismiss();
                            finish();
                        } else {
                            Toast.makeText(UserCashActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "请求错误!", Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Enables next only for non-empty text. A lone "." is cleared, and that setText re-enters this
     * method with empty text, which disables next again.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (StringUtil.isEmpty(editable.toString())) {
            mNextView.setClickable(false);
            mNextView.setBackgroundResource(R.drawable.unclick_bg);
        } else {
            mNextView.setClickable(true);
            mNextView.setBackgroundResource(R.drawable.confirm_btn_selector);
        }
        if (mCountEdit.getText().toString().equals(".")) {

            mCountEdit.setText("");
            mNextView.setClickable(false);
            mNextView.setBackgroundResource(R.drawable.unclick_bg);
        }
        // After an "all" fill the button is greyed once and the flag cleared; on any other edit it
        // turns red unless the balance label reads "0.00".
        if (isAllchose) {
            mAllChooseView.setBackgroundColor(getResources().getColor(
                    R.color.common_text_color_third));
            isAllchose = false;
        } else if (!mCashable.getText().toString().equals("0.00")) {
            mAllChooseView.setBackgroundColor(getResources().getColor(
                    R.color.common_red));
        }
    }

    /**
     * Set only by the all-choose click and read and cleared in afterTextChanged.
     */
    boolean isAllchose = false;

    /**
     * A new popup view is inflated on each call, so the header and adapter that getCardList adds
     * apply to this fresh list view only.
     */
    private void showPop(final int type) {
        View view = getLayoutInflater().inflate(R.layout.choose_card_pop_add,
                null);
        mCardLimitView = view.findViewById(R.id.view);
        mCardListViewl = (ListView) view.findViewById(R.id.list_view);
        mCardListViewl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header view of cards that getCardList adds, so position - 1
                // indexes listBank; tapping row 3 picks listBank.get(2).
                if (position == 0) return;// 第0项是头部 (可用卡和"使用新的银行卡")
                mCurrentBank = listBank.get(position - 1);

                // Opens MyCardAddFistActivity with the chosen bank's name and the "uf_name" string
                // from SharedManager.
                mNeedNext = true;
                Intent intent = new Intent(UserCashActivity.this,
                        MyCardAddFistActivity.class);
                intent.putExtra("bankname", mCurrentBank.get("BANK_NAME") + "");
                intent.putExtra("uf_name", SharedManager.getInstance(
                        UserCashActivity.this).getStringDate("uf_name"));
                startActivity(intent);
                mWindow.dismiss();
            }
        });
        view.findViewById(R.id.cloose_btn).setOnClickListener(this);
        mWindow = new ChooseCardPopupWindow(this, view,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        // The popup is anchored to the title view at the bottom, centred horizontally.
        mWindow.showAtLocation((View) findViewById(R.id.title), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The delay keeps the overlay up for 400 ms after the popup closes before it is
                // hidden.
                mHandler.sendEmptyMessageDelayed(1, 400);
            }
        });
    }

    /**
     * 设置银行卡数据
     *
     * @param obj
     */
    private void setBankData(Object obj) {
        // A card model yields a "Name(1234)" label that tixianCard can match; the other path sets
        // only the bank name from mCurrentBank, with no digits in brackets.
        if (obj instanceof UnBoundCardModel) {
            UnBoundCardModel card = (UnBoundCardModel) obj;
            mCardName = card.getBANK_NAME();
            mBankIcon.setImageResource(PhoneUtil.getBankPicIdByName(card
                    .getBANK_NAME()));
            mBankName.setText(card.getBANK_NAME()
                    + "("
                    + card.getACCOUNT().substring(
                    card.getACCOUNT().length() - 4) + ")");
        } else {
            mCardName = mCurrentBank.get("BANK_NAME") + "";
            mBankName.setText(mCurrentBank.get("BANK_NAME") + "");
            mBankIcon.setImageResource(PhoneUtil
                    .getBankPicIdByName(mCurrentBank.get("BANK_NAME") + ""));
        }
    }


    /**
     * Unlike the other requests, uf_mob here is sent without RsaCodeUtil. The reply's "data"
     * becomes the list of bank maps and "rows" the user's cards; failures are silent.
     */
    private void getCardList() {
        RequestParams params = new RequestParams();
        try {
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

                        JSONObject obj = JSON.parseObject(content);
                        boolean success = obj.getBoolean("success");
                        if (success) {
                            String data = obj.getString("data");
                            allBank = FastJsonTools.listKeyMaps(data);
                            listBank = allBank;
                            String rows = obj.getString("rows");
                            mUnboundCards = JSON.parseArray(rows,
                                    UnBoundCardModel.class);

                            // With no cards, no header and no adapter are set, so the popup list
                            // stays empty.
                            if (mUnboundCards == null
                                    || mUnboundCards.size() <= 0) {

                            } else {

                                View view = getLayoutInflater().inflate(R.layout.card_list_head, null);
                                LinearLayout parentView = (LinearLayout) view.findViewById(R.id.card_parent_view);
                                for (int i = 0; i < mUnboundCards.size(); i++) {
                                    UnBoundCardModel card = mUnboundCards.get(i);
                                    View child = getLayoutInflater().inflate(R.layout.card_cash_head_item, null);
                                    ImageView iv = (ImageView) child.findViewById(R.id.bank_icon);
                                    TextView bankName = (TextView) child.findViewById(R.id.bank_name);
                                    LinearLayout linearLayout = (LinearLayout) child.findViewById(R.id.layout);
                                    iv.setImageResource(PhoneUtil.getBankPicIdByName(card.getBANK_NAME()));
                                    bankName.setText(card.getBANK_NAME() + "("
                                            + card.getACCOUNT().substring(
                                            card.getACCOUNT().length() - 4,
                                            card.getACCOUNT().length()) + ")");
                                    // Takes the four characters before the closing parenthesis of
                                    // the label, so "Name(5678)" gives "5678"; the card whose last
                                    // four match gets the kexuan2 background and the rest get
                                    // kexuan1.
                                    String shownCardLast4 = mBankName.getText().toString().substring(mBankName.getText().toString().length() - 5, mBankName.getText().toString().length() - 1);
                                    Log.e("shen", shownCardLast4);
                                    if (mUnboundCards.get(i).getACCOUNT().substring(mUnboundCards.get(i).getACCOUNT().length() - 4, mUnboundCards.get(i).getACCOUNT().length()).equals(shownCardLast4)) {
                                        linearLayout.setBackgroundResource(R.drawable.bg_bank_kexuan2);
                                    } else {
                                        linearLayout.setBackgroundResource(R.drawable.bg_bank_kexuan1);
                                    }

                                    child.setTag(i);
                                    child.setOnClickListener(UserCashActivity.this);
                                    parentView.addView(child);

                                }
                                // With exactly two cards the header text is hidden, the limit view
                                // shown, and listBank emptied so no banks are listed; allBank
                                // still holds the full list.
                                if (mUnboundCards.size() == 2) {
                                    view.findViewById(R.id.textView).setVisibility(View.GONE);
                                    mCardLimitView.setVisibility(View.VISIBLE);
                                    listBank = new ArrayList<>();
                                } else {
                                    mCardLimitView.setVisibility(View.GONE);
                                }
                                // The header is added before setAdapter, which older Android
                                // versions require for ListView headers.
                                mCardListViewl.addHeaderView(view);
                                GroupAdapter groupAdapter = new GroupAdapter(mContext, listBank);
                                mCardListViewl.setAdapter(groupAdapter);

                            }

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
     * Shows one row per bank map, with icon and name from "BANK_NAME"; getItem returns the
     * position rather than the map. Views are recycled through the Holder stored in each view's
     * tag.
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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(context).inflate(R.layout.item_bank_list_add, null);
                holder.iv = (ImageView) view.findViewById(R.id.bank_icon);
                holder.bankName = (TextView) view.findViewById(R.id.bank_name);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // A missing "BANK_NAME" becomes the string "null" through the concatenation, and the
            // row shows that text.
            String bankname = "" + list.get(position).get("BANK_NAME");
            String bank = "" + list.get(position).get("BANK_CODE");
            String remark = "" + list.get(position).get("REMARK");
            holder.iv.setImageResource(PhoneUtil.getBankPicIdByName(bankname));
            holder.bankName.setText(bankname);
            return view;
        }

        class Holder {
            private ImageView iv;
            private TextView tv;
            private TextView bankName;
        }
    }
}
