/*
 * Shows a list of plans for either red packets or interest coupons, picked by the "style" int
 * extra. onCreate reads the stored login flag and the style, sets the title, then calls
 * refreshHttp. refreshHttp builds the request parameters and passes them to sendHttp, which posts
 * them through HttpManager.getLiCaiProduct. A successful response is parsed into LicaiProductModel
 * objects and bound to the ListView through a new HongbaoProductAdapter.
 */
package com.tordefen.activity.ui.user.reward;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.HongbaoProductAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.LicaiProductModel;
import com.tordefen.activity.util.RsaCodeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HongBaoProduct extends Activity{

	ListView listView;
	TextView title;
	HongbaoProductAdapter adapter;
	List<LicaiProductModel> mProductList;
	int style;
	/**
	 * Login flag read from SharedManager in onCreate; 1 means logged in, and only then are the
	 * status and phone parameters added.
	 */
	int islogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 系统自带的UI隐藏
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hongbao_product);
		mProductList=new ArrayList<LicaiProductModel>();
        // Read before refreshHttp is called at the end of onCreate, which branches on it.
        islogin = SharedManager.getInstance(HongBaoProduct.this).getIntDate("is_login");
		listView=(ListView)findViewById(R.id.listView);
		style=getIntent().getIntExtra("style", 0);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        // A style other than 1 or 2 leaves the title as the layout set it.
        if (style==1) {
        	title.setText("可使用红包的计划");
		}else if (style==2) {
			title.setText("可使用加息券的计划");
		}
        refreshHttp();
	}
	private void refreshHttp() {
		RequestParams params = new RequestParams();
		// Put first so the key exists in both branches; the logged-in branch overwrites it with
		// the encrypted phone number.
		params.put("uf_mob", "");
		if (islogin == 1) {
			try {
				   // Style 1 sends status "redbag" and style 2 sends "security"; any other style
				   // sends no status key.
				   if (style==1) {
					   params.put("status","redbag");
					
				}else if (style==2) {
					params.put("status", "security");
				}
				params.put("uf_mob",
						RsaCodeUtil.encryptByPublicKey(UserManager
								.getUserInfo(HongBaoProduct.this).getUF_MOB()));
				// Both the endpoint path and the phone number are RSA-encrypted with the public
				// key before they are sent.
				params.put("url",
						RsaCodeUtil.encryptByPublicKey("sam/v7/loadAll"));

				sendHttp(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				params.put("url",
						RsaCodeUtil.encryptByPublicKey("sam/v7/loadAll"));
				sendHttp(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 方法描述：刷新界面
	 * 
	 * 
	 */
	public void sendHttp(RequestParams params) {
		HttpManager.getLiCaiProduct(params,
				new AsyncHttpResponseHandler() {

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
						if (content != null) {
							Log.e("理财计划", content);
							JSONObject obj = JSON.parseObject(content);
							String msg = obj.getString("msg");
							if (msg.equals("Nothing")) {
							} else if (msg.equals("havaData")) {

							}
							// Boolean.valueOf is true only for the text "true" in any case, so
							// "TRUE" passes, while "1", "yes" or a missing key give false.
							Boolean flag = Boolean.valueOf(obj
									.getString("success"));
							if (flag) {
								String data = obj.getString("data");
								// Each successful response replaces the list and builds a new
								// adapter rather than updating the old one.
								mProductList = FastJsonTools
										.getBeans(
												data,
												LicaiProductModel.class);
								if (mProductList != null) {
									adapter=new HongbaoProductAdapter(HongBaoProduct.this,mProductList);
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							}

						}
					}
				});
	}
}
