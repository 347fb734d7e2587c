/*
 * Lists the bank cards stored for the user's mobile number. The request is sent on every onStart
 * with a progress dialog, so coming back from the add screen reloads the list. The reply goes to
 * BankListResponseListener. parseBanks turns the returned maps into BankManageMessage objects.
 * onJoinBank refuses to open the add screen when exactly two cards are listed.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.utils.HttpRequestHelper;

import java.util.List;
import java.util.Map;

public class BankManageActivity extends BaseActivity {
    ListView listView;
    /**
     * Stays null until something outside this class assigns it; nothing here does.
     */
    List<Map<String, Object>> bankList;
    BankManageMessage[] messages;
    private String mobile;
    RelativeLayout addBankLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_manage);
        listView = (ListView) findViewById(R.id.list_bank_manage);
        addBankLayout = (RelativeLayout) findViewById(R.id.bank_add);
        mobile = getSharedPreferences("user_info", MODE_PRIVATE).getString(
                "UF_MOB", "");
        listView.setOnItemClickListener(new BankItemClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        showProgressDialog();
        loadBanks();
    }

    // 获取银行卡列表
    private void loadBanks() {
        // The mobile number is appended without URL encoding.
        String url = "http://api.example/sam/v2/getBankInfo?uf_mob="
                + mobile;
        HttpRequestHelper.getInstance().request(url, new BankListResponseListener(this));
    }

    public void onJoinBank(View view) {
        // The limit only applies once bankList has loaded; while it is still null, the add screen
        // opens.
        if (bankList != null && bankList.size() == 2) {
            Toast.makeText(this, "最多添加2张银行卡",
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, BankAddActivity.class);
            startActivity(intent);
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Each map must hold BANK, PROVINCE, CITY, BRANCH, ACCOUNT and ID. A missing key throws
     * NullPointerException on toString and leaves messages only partly filled.
     */
    final void parseBanks(List<Map<String, Object>> data) {
        messages = new BankManageMessage[data.size()];
        for (int i = 0; i < data.size(); i++) {
            BankManageMessage message = new BankManageMessage();
            message.setBank(data.get(i).get("BANK").toString());
            message.setProvince(data.get(i).get("PROVINCE").toString());
            message.setCity(data.get(i).get("CITY").toString());
            message.setBranch(data.get(i).get("BRANCH").toString());
            message.setAccount(data.get(i).get("ACCOUNT").toString());
            message.setID(data.get(i).get("ID").toString());
            messages[i] = message;
        }
    }

    /**
     * Opens the add screen directly, without the two-card check that onJoinBank applies.
     */
    public void onAddBank(View view) {
        Intent intent = new Intent(this, BankAddActivity.class);
        startActivity(intent);
    }
}
