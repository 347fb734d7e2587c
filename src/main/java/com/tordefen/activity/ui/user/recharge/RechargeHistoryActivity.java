/*
 * Loads the signed-in user's recharge history from the server and lists it. onCreate builds the
 * adapter and views, then getHistoryData sends one request carrying an RSA-encrypted path and
 * mobile number. On success the response's data field is parsed into row maps and posted to
 * mHandler, which appends them to list and rebinds the adapter. list is the shared state read by
 * both the paging indexes and the adapter.
 */
package com.tordefen.activity.ui.user.recharge;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.RechargeHistoryAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.util.RsaCodeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RechargeHistoryActivity extends Activity {

    private TextView mTitle;
    private TextView mLeftView;
    private Context mContext;
    private ListView mListView;

    /**
     * Holds every row fetched so far; its size sets the next page's start index, so removing or
     * clearing rows would make the next request start at the wrong offset.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    private RechargeHistoryAdapter mAdapter;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Only what 0 is handled; an empty page leaves list and the adapter untouched.
                    List<Map<String, Object>> temp = (List<Map<String, Object>>) msg.obj;
                    if (!temp.isEmpty()) {
                        list.addAll(temp);
                        dataChange();
                    }
                    break;
            }
        }
    };

    private void dataChange() {
        // Hands the whole accumulated list to the adapter and attaches the adapter to mListView
        // again, rather than notifying it of the appended rows.
        mAdapter.setData(list);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_history);

        mContext = this;
        mAdapter = new RechargeHistoryAdapter(mContext);
        initView();

        getHistoryData();
    }

    private void getHistoryData() {

        RequestParams params = new RequestParams();
        try {
            params.put("url", RsaCodeUtil.encryptByPublicKey("/logQuery/v7/queryReLog"));
            // If reading the user, encrypting or building the params throws, the outer catch
            // prints the stack trace and no request is sent.
            params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(mContext).getUF_MOB()));
            // Asks for a window of ten rows after those already held: with 20 rows loaded,
            // beginIndex is 20 and endIndex is 30. On the first call both branches of the ternary
            // give the same string, "0".
            params.put("beginIndex", list.size() == 0 ? "0" : "" + list.size());
            params.put("endIndex", "" + (list.size() + 10));

            HttpManager.getRechargeHistory(params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(RechargeHistoryActivity.this.getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    super.onSuccess(statusCode, headers, content);
                    Log.e("LL", content);
                    try {
                        JSONObject result = JSON.parseObject(content);
                        String msg = result.getString("msg");
                        // A missing success or msg field makes the Boolean unboxing or the equals
                        // call throw; the catch below only prints the stack trace, and the user
                        // sees nothing.
                        if (result.getBoolean("success")) {
                            if (msg.equals("NoData")) {


                            } else if (msg.equals("Nothing")) {


                            } else if (msg.equals("havaData")) {
                                // Only this msg value turns the response into rows; NoData and
                                // Nothing leave the screen unchanged.
                                String str = result.getString("data");

                                List<Map<String, Object>> beanList = FastJsonTools.listKeyMaps(str);

                                // The rows go through mHandler, created on the main thread with
                                // the activity, so list and the adapter are changed there.
                                Message message = Message.obtain();
                                message.obj = beanList;
                                message.what = 0;
                                mHandler.sendMessage(message);

                            }
                        } else {

                            // When success is false, the server's msg text is shown to the user as
                            // it was received.
                            Toast.makeText(RechargeHistoryActivity.this.getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();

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

    private void initView() {
        mLeftView = (TextView) findViewById(R.id.tile_left_view);
        Drawable backDrawable = getResources().getDrawable(R.drawable.back_white_icon);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        mLeftView.setCompoundDrawables(backDrawable, null, null, null);

        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.title_middle_view);
        mTitle.setText(R.string.recharge_history);
        mLeftView.setTextColor(getResources().getColor(R.color.white));
        mTitle.setTextColor(getResources().getColor(R.color.white));
        mListView = (ListView) findViewById(R.id.list_view);
    }
}
