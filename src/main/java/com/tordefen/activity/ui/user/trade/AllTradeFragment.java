/*
 * Lists the user's account transaction history in a pull-to-refresh XListView, fetching ten
 * entries per page from the logQuery endpoint. getData fetches the first page and replaces the
 * shared list. getMore requests the range after the current list size and appends it. Both end in
 * onLoad, which stops the list's spinners and records the refresh time. Pull gestures reach these
 * methods through onRefresh and onLoadMore, which delay each request by one second on mHandler.
 */
package com.tordefen.activity.ui.user.trade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.TradeAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.ZiJinHistory;
import com.tordefen.activity.ui.base.CustomProgressDialog;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.widget.xListview.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

/**
 * 所有资金流水Fragment
 * 
 */
public class AllTradeFragment extends Fragment implements XListView.IXListViewListener
{
	private View mView;
	
	/**
	 * xListView
	 */
	private XListView mListView;
	private TradeAdapter mBaoAdapter;
	private Context mContext;
	/**
	 * Holds the time of the last finished load. onLoad shows it before updating it, so the header
	 * shows the previous load's time, and null after the first load.
	 */
	private String refTime;
	CustomProgressDialog dialog;
	
	/**
	 * The context given here is replaced by getActivity in onCreateView, so both constructors end
	 * up with the same context once the view exists.
	 */
	public AllTradeFragment(Context mContext)
	{
		super();
		this.mContext = mContext;
	}
	
	public AllTradeFragment()
	{
	}
	
	public void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState)
	{
		mContext = getActivity();
		// Inflated with a null parent, so layout parameters from the container are not applied.
		mView = inflater.inflate(R.layout.trade_fragment, null);
		mBaoAdapter = new TradeAdapter(mContext);
		dialog = new CustomProgressDialog(getActivity());
		initView();
		return mView;
	}
	
	private void initView()
	{
		mListView = (XListView)mView.findViewById(R.id.list_view);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id)
			{
				
			}
		});
		// The first page is requested as soon as the list is set up, each time the view is
		// created.
		getData();
	}
	
	/**
	 * 下拉刷新
	 */
	private void getData()
	{
		try
		{
			RequestParams params = new RequestParams();
			params.put("status", "");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
			    .getUserInfo(mContext).getUF_MOB()));
			// The first page is the range 0 to 10; getMore continues from the loaded count.
			params.put("beginIndex", "0");
			params.put("endIndex", "10");
			params.put("url", RsaCodeUtil
			    .encryptByPublicKey("logQuery/v7/queryAccountLog"));
			AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler()
			{
				@Override
				public void onFailure(Throwable error, String content)
				{
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT)
					    .show();
					onLoad();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
				    String content)
				{
					super.onSuccess(statusCode, headers, content);
					JSONObject jsonObject = JSON.parseObject(content);
					
					String stateStr = jsonObject.getString("msg");
					// Here "NoData" only adds a toast and processing continues to the success
					// check, unlike getMore, which stops at this point.
					if (stateStr.equals("NoData"))
					{
						Toast.makeText(mContext, "已经是最后一页",
						    Toast.LENGTH_SHORT).show();
					}
					if (jsonObject.getBoolean("success")
					    && !"Nothing".equals(jsonObject.getString("msg")))
					{
						String data = jsonObject.getString("data");
						List<ZiJinHistory> beans = FastJsonTools.getBeans(
						    data, ZiJinHistory.class);
						// The fetched page replaces the whole list, so a refresh drops pages
						// loaded by getMore, and paging restarts from the new size.
						list.clear();
						list = beans;
						mBaoAdapter.setData(list);
						mListView.setAdapter(mBaoAdapter);
						mBaoAdapter.notifyDataSetChanged();
						// With an empty first page, pull-to-load is turned off and only refresh
						// stays enabled.
						if (list.size() > 0)
						{
							mListView.setPullLoadEnable(true);
							mListView.setPullRefreshEnable(true);
						}
						else
						{
							mListView.setPullLoadEnable(false);
							mListView.setPullRefreshEnable(true);
						}
					}
					else
					{
						Toast.makeText(mContext, "你暂时没有资金记录",
						    Toast.LENGTH_SHORT).show();
					}
					// Reached for both outcomes, so the refresh spinner stops after every
					// response.
					onLoad();
				}
			};
			HttpManager.getTradeHistory(params, responseHandler);
		}
		catch (Exception e)
		{
			Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * 上拉加载
	 */
	private void getMore()
	{
		try
		{
			RequestParams params = new RequestParams();
			params.put("status", "");
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
			    .getUserInfo(mContext).getUF_MOB()));
			// Requests the next ten entries after the loaded rows: with 10 loaded, beginIndex is
			// 11 and endIndex is 20.
			params.put("beginIndex", (list.size() + 1) + "");
			params.put("endIndex", (list.size() + 10) + "");
			params.put("url", RsaCodeUtil
			    .encryptByPublicKey("logQuery/v7/queryAccountLog"));
			AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler()
			{
				@Override
				public void onFailure(Throwable error, String content)
				{
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT)
					    .show();
					onLoad();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
				    String content)
				{
					super.onSuccess(statusCode, headers, content);
					JSONObject jsonObject = JSON.parseObject(content);
					
					String stateStr = jsonObject.getString("msg");
					if (stateStr.equals("NoData"))
					{
						Toast.makeText(mContext, "已经是最后一页",
						    Toast.LENGTH_SHORT).show();
						onLoad();
					}
					else
					{
						if (jsonObject.getBoolean("success")
						    && !"Nothing".equals(jsonObject.getString("msg")))
						{
							String data = jsonObject.getString("data");
							List<ZiJinHistory> beans = FastJsonTools.getBeans(
							    data, ZiJinHistory.class);
							// size is the count before appending, so setSelection(size) scrolls to
							// the first new row. With 10 old rows, row index 10, the first one
							// added, goes to the top.
							size = list.size();
							list.addAll(beans);
							mListView.setAdapter(mBaoAdapter);
							mBaoAdapter.notifyDataSetChanged();
							mListView.setSelection(size);
						}
						else
						{
							Toast.makeText(mContext, "你暂时没有资金记录",
							    Toast.LENGTH_SHORT).show();
						}
						onLoad();
					}
				}
			};
			HttpManager.getTradeHistory(params, responseHandler);
		}
		catch (Exception e)
		{
			Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	/**
	 * Called after every response. It stops both spinners because the same method serves refresh
	 * and load-more.
	 */
	private void onLoad()
	{
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(refTime);
		refTime = TimeUtil.getCurrentTime();
	}
	
	public static class TimeUtil
	{
		public static String getCurrentTime()
		{
			// Calendar months are zero-based, hence the +1 below. No field is zero-padded, so 9:05
			// on the fifth day of the third month gives a string ending in "-3-5 9:5".
			Calendar c1 = Calendar.getInstance();
			long year = c1.get(Calendar.YEAR);
			long month = c1.get(Calendar.MONTH);
			long day = c1.get(Calendar.DAY_OF_MONTH);
			long hour = c1.get(Calendar.HOUR_OF_DAY);
			long minute = c1.get(Calendar.MINUTE);
			return year + "-" + (month + 1) + "-" + day + " " + hour + ":"
			    + minute;
		}
	}
	
	/**
	 * Shared store of loaded rows: getData replaces it, getMore appends to it, and its size drives
	 * paging.
	 */
	List<ZiJinHistory> list = new ArrayList<ZiJinHistory>();
	int size;
	
	@Override
	public void onRefresh()
	{
		// The fetch is posted with a one-second delay rather than started at once; the request
		// itself still runs asynchronously.
		mHandler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				getData();
			}
		}, 1000);
	}
	
	/**
	 * Created with the fragment and bound to the looper of the thread that constructs it, so the
	 * delayed fetches run on that thread.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	public void onLoadMore()
	{
		mHandler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				getMore();
			}
		}, 1000);
	}
	
}
