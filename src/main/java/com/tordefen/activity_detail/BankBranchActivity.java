/*
 * Lists the branches of one bank in one city. It reads the bank, province and city from the
 * intent, URL-encodes them, and requests the list with a progress dialog shown. The reply goes to
 * BranchResponseListener, which holds this activity. parseJsonList turns a JSON array under a key
 * into strings. Typing in the SearchView rebuilds the list adapter from the branches that contain
 * the typed text. Item clicks go to BranchItemClickListener.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.HttpRequestHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankBranchActivity extends BaseActivity implements
        SearchView.OnQueryTextListener {
    Intent intent;

    private String bankName, province, city;
    ListView listView;
    ArrayAdapter<String> adapter;
    List<String> branches;
    private SearchView searchView;
    List<String> filteredBranches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_branch);
        listView = (ListView) findViewById(R.id.bank_card_branch);
        searchView = (SearchView) findViewById(R.id.sv_branch);

        intent = getIntent();
        bankName = intent.getStringExtra("bank_name");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");

        loadBranches();

        searchView.setOnQueryTextListener(this);
        listView.setOnItemClickListener(new BranchItemClickListener(this));
    }

    public void loadBranches() {

        try {
            // Encodes the fields in place, so afterwards they hold encoded text, not the values
            // from the intent.
            city = URLEncoder.encode(city, "UTF-8");
            bankName = URLEncoder.encode(bankName, "UTF-8");
            province = URLEncoder.encode(province, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://api.example/sam/v2/getBankBranch?bk_name=" + bankName + "&province_name=" + province + "&city_name=" + city;
        showProgressDialog();
        HttpRequestHelper.getInstance().request(url, new BranchResponseListener(this));
    }

    /**
     * Returns the strings of the array under key, e.g. {"k":["a","b"]} with key "k" gives [a, b].
     * Malformed JSON or a missing key is printed and yields an empty list.
     */
    final List<String> parseJsonList(String jsonData, String key) {
        List<String> list = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray array = jsonObject.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query shows the full list; filteredBranches then refers to the same list object
        // as branches.
        if (TextUtils.isEmpty(newText))
            filteredBranches = branches;
        else
            filteredBranches = filterBranches(newText);
        // A new adapter is built on every text change. Returning false leaves the SearchView's
        // default handling in place.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, filteredBranches));
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    private List<String> filterBranches(String wd) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < branches.size(); i++) {
            // Case-sensitive substring match, e.g. query "ab" keeps "xaby" but not "AB". branches
            // must already be set before any text is typed.
            if (branches.get(i).indexOf(wd) != -1) {
                list.add(branches.get(i));
            }
        }
        return list;
    }

    public void back(View view) {
        finish();
    }
}
