/*
 * Shows the user's cash withdrawal history. onCreate builds the adapter and views, then
 * getHistoryData posts one paged query through HttpManager, sending the stored user's
 * RSA-encrypted mobile number. The callback sorts the reply into the NoData, Nothing, unsuccessful
 * and data cases. Only the data case parses QueryCashLog beans and passes them to mHandler as a
 * what 0 message. The handler appends each non-empty page to the shared list, and dataChange
 * rebinds that list to the ListView.
 */
package com.tordefen.activity.ui.user.cash;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.CashHistoryAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.QueryCashLog;
import com.tordefen.activity.util.RsaCodeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CashHistoryActivity extends Activity{
    private TextView mLeftView;
    private TextView mTitle;
    private Context mContext;
    /**
     * Holds every page received so far; its size is the start offset for the next query.
     */
    private List<QueryCashLog> list = new ArrayList<QueryCashLog>();
    private ListView mListView;
    private CashHistoryAdapter mAdapter;
    /**
     * Receives parsed pages from the response callback. An empty page is dropped without touching
     * the list or the adapter.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    List<QueryCashLog> temp=(List<QueryCashLog>) msg.obj;
                    if(!temp.isEmpty()){
                        list.addAll(temp);
                        dataChange();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void dataChange() {
        // The adapter is given the whole accumulated list, not just the new page, and is then
        // reattached to the ListView.
        mAdapter.setData(list);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_history);
        mContext = this;
        mAdapter=new CashHistoryAdapter(mContext);
        initView();
        getHistoryData();
    }
    private void getHistoryData(){
        try{
            RequestParams params = new RequestParams();
            params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(this).getUF_MOB()));
            // With an empty list the window is 0 to 10; once 10 records are loaded, the next
            // request would ask for 10 to 20. Both branches of the ternary yield list.size() as
            // text.
            params.put("beginIndex", list.size() == 0 ? "0" : (list.size() + ""));
            params.put("endIndex", (list.size() + 10) + "");
            params.put("url", RsaCodeUtil.encryptByPublicKey("logQuery/v7/queryCashLog"));

            HttpManager.getCashHistory(params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    super.onSuccess(statusCode, headers, content);
                    JSONObject parseObject = JSON.parseObject(content);
                    // NoData is checked before the success flag, so it shows the last-page toast
                    // whatever that flag says.
                    if (parseObject.getString("msg").equals("NoData")) {
                        Toast.makeText(getApplicationContext(), "已经是最后一页", Toast.LENGTH_SHORT).show();
                    } else{
                        // A successful Nothing reply and an unsuccessful reply both show the same
                        // no-records toast and leave the list unchanged.
                        if(parseObject.getBoolean("success")){
                            if("Nothing".equals(parseObject.getString("msg"))){
                                Toast.makeText(getApplicationContext(), "你暂时没有提现记录", Toast.LENGTH_SHORT).show();
                            }else{
                                String data = parseObject.getString("data");
                                List<QueryCashLog> beans = FastJsonTools.getBeans(data, QueryCashLog.class);
                                Message msg=Message.obtain();
                                msg.obj=beans;
                                msg.what=0;
                                mHandler.sendMessage(msg);
                            }
                        }else{
                            Toast.makeText(getApplicationContext(), "你暂时没有提现记录", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }catch (Exception e){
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
        mTitle.setText(R.string.cash_history);
        mLeftView.setTextColor(getResources()
                .getColor(R.color.white));
        mTitle.setTextColor(getResources()
                .getColor(R.color.white));
        // The ListView stays empty until dataChange first attaches the adapter.
        mListView = (ListView) findViewById(R.id.list_view);
    }

}
