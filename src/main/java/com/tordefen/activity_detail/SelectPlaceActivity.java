/*
 * Two-level picker for a bank location. The bank name arrives in the bank_name extra, the server
 * returns a list of provinces for that bank, and choosing one replaces the list with that
 * province's areas. Picking an area returns the province, and the area under city, to the caller
 * with result code 201. navigationLevel records which list is visible, so back returns from the
 * area list to the province list before closing.
 */
package com.tordefen.activity_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.HttpRequestHelper;
import com.tordefen.utils.HttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户可在线点击选择省份（直辖市），市
 */
public class SelectPlaceActivity extends BaseActivity {
	@ViewInject(R.id.listView_select_place_province)
	ListView provinceListView;
	@ViewInject(R.id.listView_select_place_city)
	ListView cityListView;
	@ViewInject(R.id.title)
	TextView titleText;

	List<String> provinces;
	List<String> cities;
	private List<String> areas;

	String selectedProvince;
	String selectedCity;
	
	private String selectedDistrict;
	private String bankName;
	private String pendingName;

	Intent intent;
	// 标志用户所在的选择层次，0，1
	int navigationLevel = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_place);
		ViewUtils.inject(this);
		intent = getIntent();
		bankName = intent.getStringExtra("bank_name");
		loadCities();
		provinceListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Read from the adapter, so it is the same string the server returned, and kept
				// for the result intent.
				selectedProvince = parent.getAdapter().getItem(position).toString();
				loadAreas(selectedProvince);
			}
		});
		cityListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String city = parent.getAdapter().getItem(position)
						.toString();
				Intent intent = new Intent();
				// selectedProvince was set by the province click that led to this list.
				intent.putExtra("province", selectedProvince);
				intent.putExtra("city", city);
				setResult(201, intent);
				finish();

			}
		});
	}

	/**
	 * 返回上一个城市层次
	 */
	public void back(View v) {

		switch (navigationLevel) {
		case 0:
			this.finish();
			break;

		case 1:
			provinceListView.setVisibility(View.VISIBLE);
			cityListView.setVisibility(View.GONE);
			navigationLevel = 0;
			// Shows the province list again without reloading it, since its adapter is still set.
			titleText.setText("请选择省份");
			break;

		default:
			break;
		}
	}

	private void loadCities() {
		try {
			// Encodes the field in place, so loadAreas later appends the already encoded name;
			// this must run before any loadAreas call.
			bankName = URLEncoder.encode(bankName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://api.example/sam/v2/getBankCity?bk_name="
				+ bankName;
		showProgressDialog();
		HttpRequestHelper.getInstance().request(url, new HttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, byte[] data) {
				dismissProgressDialog();
				try {
					String jsonString = new String(data, "utf-8");
					// The data array of this response holds the provinces shown in the first list.
					provinces = parseJsonArray(jsonString, "data");
					ArrayAdapter provinceAdapter = new ArrayAdapter<String>(
							SelectPlaceActivity.this,
							android.R.layout.simple_dropdown_item_1line,
							provinces);
					provinceListView.setAdapter(provinceAdapter);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, byte[] data, Throwable error) {
				dismissProgressDialog();
				onHttpFailed(error);
			}
		});
	}
	
	/**
	 * 加载选择省份（直辖市）下的区
	 * 
	 * @param province
	 *            省份（直辖市）
	 */
	final void loadAreas(String province) {
		String provinceName = province;
		try {
			// If encoding fails, the raw name goes into the URL.
			provinceName = URLEncoder.encode(provinceName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = "http://api.example/sam/v2/getBankArea?bk_name="
				+ bankName + "&province_name=" + provinceName;
		// The list switch happens only on success, so a failed request keeps the province list and
		// level 0.
		HttpRequestHelper.getInstance().request(url, new HttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, byte[] data) {
				try {
					String jsonString = new String(data, "utf-8");
					areas = parseJsonArray(jsonString, "data");

					ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
							SelectPlaceActivity.this,
							android.R.layout.simple_dropdown_item_1line, areas);

					provinceListView.setVisibility(View.GONE);
					titleText.setText("请选择");
					cityListView.setVisibility(View.VISIBLE);
					cityListView.setAdapter(cityAdapter);
					navigationLevel = 1;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, byte[] data, Throwable error) {
				dismissProgressDialog();
				onHttpFailed(error);
			}
		});

	}

	/**
	 * Collects the string items under jsonKey. A JSONException is logged and whatever was
	 * collected so far is returned (an empty list if the key is missing or not an array), so
	 * callers never get null.
	 */
	final List<String> parseJsonArray(String jsonString, String jsonKey) {
		List<String> returnList = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			JSONArray jsonArray = jsonObject.getJSONArray(jsonKey);
			for (int i = 0; i < jsonArray.length(); i++) {
				returnList.add(jsonArray.getString(i));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnList;
	}

}
