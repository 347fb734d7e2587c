/*
 * Form for adding a bank card. The user types the card number, then picks a bank, a place and a
 * branch in that order, each in its own picker activity. Each picker is opened only when its check
 * method confirms the earlier steps are filled in. onActivityResult writes each result into a
 * field and its TextView. A new bank clears the place and branch views, and a new place clears the
 * branch view. onAddBank checks the whole form, builds a GET URL with every value URL-encoded plus
 * the stored mobile number, and hands the reply to BankAddResponseListener.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.NameMasker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BankAddActivity extends BaseActivity {
    @ViewInject(R.id.bank_add_uf_name)
    private TextView ufNameView;
    private String ufName;
    @ViewInject(R.id.bank_add_bk_name)
    private TextView bankNameView;
    @ViewInject(R.id.bank_add_bk_place)
    private TextView bankPlaceView;
    @ViewInject(R.id.bank_add_branch_name)
    private TextView branchNameView;
    @ViewInject(R.id.bank_add_bk_account)
    private EditText accountEdit;
    /**
     * Each holds the last value a picker returned. Clearing a view in onActivityResult leaves
     * these fields unchanged, which is why the checks read the TextViews, not these strings.
     */
    private String bankName, province, city, branchName, account, mobile;
    @ViewInject(R.id.btn_bank_add_sure)
    private Button confirmButton;
    /**
     * Branch selection is started with requestBank as well, so its result is told apart only by
     * result code 301.
     */
    private int requestBank = 100;
    private int requestPlace = 200;
    private int requestBranch = 300;
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_add);

        // Fills the @ViewInject fields, so it must run after setContentView and before any of
        // those views is used.
        ViewUtils.inject(this);
        // Defaults to an empty string if the key is absent; only the masked form is displayed.
        ufName = getSharedPreferences("user_info", MODE_PRIVATE).getString("uf_name", "");
        ufNameView.setText(NameMasker.mask(ufName));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each picker answers with its own result code (101 bank, 201 place, 301 branch); any
        // other code, such as a cancelled pick, changes nothing.
        if (requestCode == requestBank && resultCode == 101) {
            bankName = data.getStringExtra("bank_name");
            bankNameView.setText(bankName);
            // The place and branch depend on the bank, so a new bank choice blanks both views and
            // forces them to be picked again.
            bankPlaceView.setText("");
            branchNameView.setText("");
        } else if (requestCode == requestPlace && resultCode == 201) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            // Shown as province and city joined by "-", e.g. province "P" and city "C" display as
            // "P-C".
            bankPlaceView.setText(province + "-" + city);
            branchNameView.setText("");
        } else if (requestCode == requestBank && resultCode == 301) {
            branchName = data.getStringExtra("branch_name");
            branchNameView.setText(branchName);
        }
    }

    public void onBankSelect(View view) {
        if (checkBankInput()) {
            Intent intent = new Intent(this, SelectBankActivity.class);
            startActivityForResult(intent, requestBank);
        }
    }

    public void onPlaceSelect(View view) {
        if (checkPlaceInput()) {
            Intent intent = new Intent(this, SelectPlaceActivity.class);
            // The bank name is passed so the place picker knows which bank was chosen.
            intent.putExtra("bank_name", bankName);
            startActivityForResult(intent, requestPlace);
        }
    }

    public void onBranch(View view) {
        if (checkBranchInput()) {
            Intent intent = new Intent(this, BankBranchActivity.class);
            intent.putExtra("bank_name", bankName);
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            // Uses requestBank, so the branch result lands in the 301 branch of onActivityResult.
            startActivityForResult(intent, requestBank);
        }
    }

    public void onAddBank(View view) {

        if (checkAddInput()) {


            // Shown before the request is sent; the request only starts once every check has
            // passed.
            showProgressDialog();
            account = accountEdit.getText().toString().trim();
            // Read from "UF_MOB" in user_info; an empty string is sent if it was never stored.
            mobile = getSharedPreferences("user_info", MODE_PRIVATE).getString("UF_MOB", "");


            String url = "http://api.example/sam/v2/saveBankInfo";
            try {
                // 只在地址中编码，已选的值不变（添加失败后可再次提交）
                url += "?bk_name=" + URLEncoder.encode(bankName, "UTF-8") + "&province_name=" + URLEncoder.encode(province, "UTF-8") + "&city_name=" + URLEncoder.encode(city, "UTF-8")
                        + "&branch_name=" + URLEncoder.encode(branchName, "UTF-8") + "&bk_account=" + URLEncoder.encode(account, "UTF-8") + "&uf_mob=" + URLEncoder.encode(mobile, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The reply, success or failure, is handled by BankAddResponseListener, which holds
            // this activity.
            HttpRequestHelper.getInstance().request(url, new BankAddResponseListener(this));
        }
    }

    /**
     * add bank form check
     *
     * @return
     */
    private boolean checkAddInput() {
        // Checks run in order and only the first failure is toasted. The trimmed card number must
        // be 16, 18 or 19 characters long, so 17 is rejected.
        if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            showToast("请输入银行卡号");
        } else if (accountEdit.getText().toString().trim().length() != 16 && accountEdit.getText().toString().trim().length() != 18 && accountEdit.getText().toString().trim().length() != 19) {
            showToast("请输入正确的银行卡号");
        } else if (TextUtils.isEmpty(bankNameView.getText().toString().trim())) {
            showToast("请选择开户银行");
        } else if (TextUtils.isEmpty(bankPlaceView.getText().toString().trim())) {
            showToast("请选择开户银行所在地");
        } else if (TextUtils.isEmpty(branchNameView.getText().toString().trim())) {
            showToast("请选择开户支行");
        } else {
            return true;
        }
        return false;

    }

    /**
     * bank select check
     *
     * @return
     */
    private boolean checkBankInput() {
        // The pickers only require at least 16 characters. For example, a 17-character number can
        // open the pickers but is rejected on submit by checkAddInput.
        if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            showToast("请输入银行卡号");
        } else if (accountEdit.getText().toString().trim().length() < 16) {
            showToast("请输入正确的银行卡号");
        } else {
            return true;
        }
        return false;

    }

    /**
     * place select check
     *
     * @return
     */
    private boolean checkPlaceInput() {
        if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            showToast("请输入银行卡号");
        } else if (accountEdit.getText().toString().trim().length() < 16) {
            showToast("请输入正确的银行卡号");
        } else if (TextUtils.isEmpty(bankNameView.getText().toString().trim())) {
            showToast("请选择开户银行");
        } else {
            return true;
        }
        return false;

    }

    /**
     * bank branch check
     *
     * @return
     */
    private boolean checkBranchInput() {
        if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
            showToast("请输入银行卡号");
        } else if (accountEdit.getText().toString().trim().length() < 16) {
            showToast("请输入正确的银行卡号");
        } else if (TextUtils.isEmpty(bankNameView.getText().toString().trim())) {
            showToast("请选择开户银行");
        } else if (TextUtils.isEmpty(bankPlaceView.getText().toString().trim())) {
            showToast("请选择开户银行所在地");
        } else {
            return true;
        }
        return false;

    }

    void showToast(String msg) {
        // One Toast is reused, so a new message replaces the text on screen instead of queuing
        // another toast.
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void back(View view) {
        finish();
    }
}
