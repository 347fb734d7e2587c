/*
 * Lists the products linked to one purchase, identified by the buy_id extra, and opens the
 * investment detail screen for a tapped product. loadProducts asks the server for products by the
 * stored mobile number and buy_id, builds a ProductItem for each data entry, and shows them
 * through ZhaiQuanListAdapter. The click listener reads from the same products list by position.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.activity_home.InvestDetailActivity;
import com.tordefen.adapter.ZhaiQuanListAdapter;
import com.tordefen.bean.ProductItem;
import com.tordefen.utils.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhaiQuanInfoActivity extends BaseActivity {
	TextView titleText;
	ListView productListView;

	/**
	 * Replaced on every successful response; the click handler indexes it by list position, which
	 * matches the adapter's order.
	 */
	List<ProductItem> products;

	ProductItem selectedProduct;

	String buyId;
	boolean isLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaiquan_info);
		buyId = getIntent().getStringExtra("buy_id");
		bindViews();
		loadProducts();

		productListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedProduct = products.get(position);
				Intent intent = new Intent(ZhaiQuanInfoActivity.this,
						InvestDetailActivity.class);
				// 项目编码，进行项目信息的查询
				intent.putExtra(InvestDetailActivity.BID, selectedProduct.getProductId());
				// is_sub is sent as true for every product opened from this list.
				intent.putExtra("is_sub", true);

				startActivity(intent);
			}
		});
	}

	private void loadProducts() {
		RequestParams params = new RequestParams();
		params.put("uf_mob", getSharedPreferences("user_info", MODE_PRIVATE)
				.getString("UF_MOB", ""));
		params.put("buy_id", buyId);
		HttpHelper.getClient().get("http://api.example/userAsset/v2/serchProduct", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(ZhaiQuanInfoActivity.this, "链接异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				products = new ArrayList<ProductItem>();
				try {
					JSONObject jsonObject = new JSONObject(content);
					JSONArray dataArray = jsonObject.optJSONArray("data");
					int size = dataArray.length();
					JSONObject object;
					ProductItem product;
					for (int i = 0; i < size; i++) {
						object = dataArray.getJSONObject(i);
						product = new ProductItem();
						// Keys with dots, such as product.product_id, are literal key names in
						// each data entry.
						product.setProductId(object.optString("product.product_id"));
						product.setSubName(object.optString("product.sub_name"));
						product.setStatus(object.optString("status"));
						// The origin amount comes from a nested object stored under the literal
						// key origin.assert.
						JSONObject origin = object
								.optJSONObject("origin.assert");
						product.setOriginBidAmt(origin
								.optDouble("origin_bid_amt"));
						products.add(product);
					}
					ZhaiQuanListAdapter adapter = new ZhaiQuanListAdapter(
							ZhaiQuanInfoActivity.this, products);
					productListView.setAdapter(adapter);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.tv);
		productListView = (ListView) findViewById(R.id.zhaiquan_list);
	}

	public void back(View v) {
		this.finish();
	}

}
