/*
 * Loads a paged list of products from the server into an XListView with pull-to-refresh and
 * pull-to-load-more. onCreateView reads the login flag and calls refreshHttp, which requests the
 * first block. loadMoreList requests the next block based on the current list size. Both encrypt
 * the request path, and the mobile number when logged in, with RsaCodeUtil before calling
 * HttpManager.getLiCaiProduct. The response handlers replace or extend mProductList, rebuild the
 * adapter, then call onLoad to stop the list's loading indicators. The progress dialog is created
 * only in refreshHttp, so a refresh must run before any load-more, which onCreateView ensures.
 */
package com.tordefen.activity.ui.product.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.LiCaiProductAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.SharedManager;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.LicaiProductModel;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.widget.xListview.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class LiCaiProduct extends Fragment implements XListView.IXListViewListener{
    
	XListView listView;
	LiCaiProductAdapter adapter;
	CustomProgressDialog dialog;
	Context context;
	/**
	 * This list is created in onCreateView, replaced on refresh and appended to on load-more. Its
	 * size sets the indices of the next page.
	 */
	List<LicaiProductModel> mProductList;
	/**
	 * This is null until the first onLoad. Each onLoad shows the stored value and then stores the
	 * current time, so the header shows the time of the previous completed load.
	 */
	private String refTime;
	/**
	 * A value of 1 means logged in. It is read once per view creation.
	 */
	int islogin;
	
	/**
	 * This handler is created with the fragment, and onRefresh and onLoadMore post their delayed
	 * requests through it.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * The host calls this before the view is created; a fragment the framework re-creates takes
	 * getActivity() instead. refreshHttp and both response handlers use this context.
	 */
	public void setContext(Context context){
		this.context=context;
	}
	
	/**
	 * onCreateView overwrites this field with the list inflated from the layout.
	 */
	public void setListView(XListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The list is created before refreshHttp because both response handlers and loadMoreList
		// read its size.
		mProductList = new ArrayList<LicaiProductModel>();
		if (context == null) {
			context = getActivity();
		}
		
		View view = inflater.inflate(R.layout.activity_product_licai, null);
		listView=(XListView)view.findViewById(R.id.listView);
		//是否显示底部
		listView.setPullLoadEnable(true);//显示
		//是否显示顶部
		listView.setPullRefreshEnable(true);//显示
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    	// islogin is read before the first refreshHttp call, so a logged-in user's first request
    	// carries the mobile number. Later refreshes use the stored value.
    	islogin = SharedManager.getInstance(getActivity()).getIntDate("is_login");
		refreshHttp();
		listView.setXListViewListener(this);
		return view;
	}
	
	private void refreshHttp(){
		//用户是否先登录，未登录的状态下，穿过来的参数是为空的
		
		dialog = new CustomProgressDialog(context);
		
		RequestParams params = new RequestParams();
		
		// The first page asks for indices 0 to 10.
		params.put("beginIndex", "0");
		params.put("endIndex", "10");
		
		// uf_mob is always sent. It stays empty unless the logged-in branch overwrites it.
		params.put("uf_mob", "");
		
		// Both branches send the same encrypted path, and only uf_mob differs. If encryption
		// throws, the exception is only printed and no request is sent.
		if(islogin==1)
		{
			try {
				//这里是登陆的时候发送字段
				params.put("uf_mob",RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(context).getUF_MOB()));

				params.put("url",RsaCodeUtil.encryptByPublicKey("sam/v7/loadAll"));
				
				sendHttp(params);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			try {
				
				params.put("url",RsaCodeUtil.encryptByPublicKey("sam/v7/loadAll"));
				
				sendHttp(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void sendHttp(RequestParams params) {
    	// The handler's onStart shows the dialog. onSuccess or onFailure runs next, then onFinish.
    	HttpManager.getLiCaiProduct(params, new AsyncHttpResponseHandler(){
    		@Override
    		public void onStart() {
    			
    			super.onStart();
    			dialog.show();
    		}
    		@Override
    		public void onSuccess(int statusCode, Header[] headers,String content) {
    			super.onSuccess(statusCode, headers, content);
    			
    			dialog.dismiss();
    			if (content != null) {
    				Log.e("理财计划", content);
					JSONObject obj = JSON.parseObject(content);
					String msg = obj.getString("msg");
					
					// "Nothing" only triggers a toast, and "havaData" does nothing. The success
					// flag below is checked either way.
					if(msg.equals("Nothing"))
    				{
    					Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
    				}
					else if(msg.equals("havaData"))
    				{
    				}
					// Boolean.valueOf yields true only for the text "true", ignoring case. A
					// missing or other value gives false.
					Boolean isSuccess = Boolean.valueOf(obj.getString("success"));
					if (isSuccess) {
						String data = obj.getString("data");
						mProductList.clear();
						// A refresh replaces the whole list rather than appending to it, so paging
						// starts again from the first block.
						mProductList = FastJsonTools.getBeans(data, LicaiProductModel.class);
						for(LicaiProductModel model : mProductList){
							Log.e("shen", model.getIS_IMGBA());
						}

						if(mProductList!=null)
						{
							adapter=new LiCaiProductAdapter(context, mProductList,islogin);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}
				} else {

					Toast.makeText(getActivity(),"数据没来，再来刷刷~",Toast.LENGTH_SHORT).show();
				}
    			// An empty list turns off load-more but keeps pull-to-refresh, so the user can
    			// still retry. For example, zero rows means load-more is disabled.
    			if(mProductList.size() > 0) {
					listView.setPullLoadEnable(true);
					listView.setPullRefreshEnable(true);
				}else {
					listView.setPullLoadEnable(false);
					listView.setPullRefreshEnable(true);
				}
    			onLoad();
    		}
    		
    		@Override
    		public void onFailure(Throwable error, String content) {
    			super.onFailure(error, content);
    			// Pull-to-refresh is enabled again on failure too, so a failed load does not leave
    			// the list unable to retry.
    			listView.setPullRefreshEnable(true);
    			Toast.makeText(getActivity(),"网络请求超时．．",Toast.LENGTH_SHORT).show();
    			dialog.dismiss();
    			onLoad();
    		}
    		
    		@Override
			public void onFinish() {
    			super.onFinish();
    			listView.setPullRefreshEnable(true);
    			dialog.dismiss();
    		}
		});
    }

	public void loadMoreList(){
		RequestParams params = new RequestParams();

			// The indices follow the current size. With 10 rows loaded the request is 11 to 20;
			// with 0 rows it is 1 to 10.
			params.put("beginIndex", ""+(mProductList.size()+1));
			params.put("endIndex", ""+(mProductList.size()+10));

		params.put("uf_mob", "");


		if(islogin==1)
		{
			try {
				//这里是登陆的时候发送字段
				params.put("uf_mob",RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(context).getUF_MOB()));
				params.put("url",RsaCodeUtil.encryptByPublicKey("sam/v7/loadAll"));

				loadHttp(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			try {
				params.put("url",RsaCodeUtil.encryptByPublicKey("sam/v7/loadAll"));
				loadHttp(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private int size;
	public void loadHttp(RequestParams params) {
		HttpManager.getLiCaiProduct(params, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {

				super.onStart();
				dialog.show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,String content) {
				super.onSuccess(statusCode, headers, content);

				dialog.dismiss();
				if (content != null) {
					Log.e("理财加载更多",content);
					JSONObject obj = JSON.parseObject(content);
					// The size is captured before appending, so setSelection(size) scrolls to
					// where the old rows ended instead of the top.
					size = mProductList.size();
					String msg = obj.getString("msg");

					if(msg.equals("NoData"))
					{
						Toast.makeText(getActivity(),"已经是最后一页",Toast.LENGTH_SHORT).show();
					}
					// getBooleanValue gives false when "success" is missing. Rows are appended
					// only when it is true and msg is "havaData".
					Boolean isSuccess = obj.getBooleanValue("success");
					if (isSuccess&&msg.equals("havaData")) {
						String data = obj.getString("data");
						List<LicaiProductModel> mList = FastJsonTools.getBeans(data, LicaiProductModel.class);
						mProductList.addAll(mList);
					}

					if(mProductList!=null) {
						// The adapter is rebuilt over the whole list each time, not just the new
						// rows.
						adapter = new LiCaiProductAdapter(context, mProductList, islogin);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						listView.setSelection(size);
					}
				}else {
				 	Toast.makeText(getActivity(),"数据没过来啊~再来刷刷！",Toast.LENGTH_SHORT).show();
				}

				onLoad();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(getActivity(),"网络请求超时．．",Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				onLoad();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});

	}

	/**
	 * This stops the header and footer loading states together, so it serves both refresh and
	 * load-more responses.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(refTime);
		refTime = TimeUtil.getCurrentTime();
	}
	
	public static class TimeUtil{
		
		public static String getCurrentTime(){
			Calendar rightNow = Calendar.getInstance();
			long year = rightNow.get(Calendar.YEAR);
			long month = rightNow.get(Calendar.MONTH);
			long date = rightNow.get(Calendar.DAY_OF_MONTH);
			long hour = rightNow.get(Calendar.HOUR_OF_DAY);
			long minute = rightNow.get(Calendar.MINUTE);
			// Calendar.MONTH is zero-based, hence the +1. No field is zero-padded, so month index
			// 2 prints as 3 and minute 7 prints as "7".
			return year  + "-" + (month + 1) + "-" + date + " " + hour + ":" + minute;
		}
		
	}

	@Override
	public void onRefresh() {
		// Refresh is delayed by 1000 ms and then runs refreshHttp on the handler's thread.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshHttp();
			}
		}, 1000);
		
	}

	@Override
	public void onLoadMore() {
		// Load-more is delayed by 1000 ms in the same way before loadMoreList runs.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadMoreList();
			}
		}, 1000);
	}

}
