/*
 * Lists the logged-in user's site messages, marks them read and opens a detail screen. getMessage
 * fetches type "3" for the user's encrypted phone number into the list field. setRead reports ids
 * as read and, on success, calls getMessage again, so red dots change only after the server's list
 * comes back. Both readAllMessage and item clicks go through setRead. The context comes from the
 * constructor and is used for login checks, requests, toasts and row inflation.
 */
package com.tordefen.activity.ui.home.frament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.MessageXiaoXi;
import com.tordefen.activity.ui.home.MessageInfoActory;
import com.tordefen.activity.util.RsaCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 站内消息：未读显示红点，点击标为已读并进入详情；可全部标为已读
 */
public class Message extends Fragment implements AdapterView.OnItemClickListener {

	Context context;
	ListView listView;
	List<MessageXiaoXi> list = new ArrayList<MessageXiaoXi>();
	GroupAdapter adapter;

	public Message(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_list, null);
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setEmptyView(view.findViewById(R.id.empty_view));
		adapter = new GroupAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getMessage();
		return view;
	}

	/**
	 * 获取消息列表（未登录时没有站内消息）
	 */
	public void getMessage() {
		// Returns without a request unless hasLogin gives exactly 1, leaving the current list
		// untouched.
		if (UserManager.hasLogin(context) != 1) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("type", "3");
		try {
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(context).getUF_MOB()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("allExplain/v7/getMessage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpManager.getMessage(params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject obj = JSON.parseObject(content);
				if (obj != null && obj.getBooleanValue("success")) {
					list = FastJsonTools.getBeans(obj.getString("data"), MessageXiaoXi.class);
					// getMessage is public and can run before onCreateView creates the adapter. In
					// that case only the list is replaced, and the adapter reads it once it
					// exists.
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(context, "网络请求超时．．", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 全部标为已读
	 */
	public void readAllMessage() {
		// Collects the id of every message whose IS_READ is not "1" into one comma-separated
		// string; unread ids 5 and 9 give "5,9". When nothing is unread, no request is sent.
		StringBuilder ids = new StringBuilder();
		for (MessageXiaoXi xiaoXi : list) {
			if (!"1".equals(xiaoXi.getIS_READ())) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(xiaoXi.getID());
			}
		}
		if (ids.length() > 0) {
			setRead(ids.toString());
		}
	}

	/**
	 * 标为已读，多条用逗号分隔；成功后重新获取列表
	 */
	private void setRead(String ids) {
		RequestParams params = new RequestParams();
		params.put("id", ids);
		try {
			params.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager.getUserInfo(context).getUF_MOB()));
			params.put("url", RsaCodeUtil.encryptByPublicKey("allExplain/v7/setRead"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a success response triggers the refetch; a failed mark-read request changes nothing
		// on screen.
		HttpManager.setRead(params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject obj = JSON.parseObject(content);
				if (obj != null && obj.getBooleanValue("success")) {
					getMessage();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageXiaoXi xiaoXi = list.get(position);
		// The read request is started but not awaited. The detail screen opens at once, and the
		// list refreshes later if setRead succeeds.
		if (!"1".equals(xiaoXi.getIS_READ())) {
			setRead(xiaoXi.getID());
		}
		Intent intent = new Intent(context, MessageInfoActory.class);
		// style is 0 here, while the announcement list passes 1 to the same detail screen.
		intent.putExtra("style", 0);
		intent.putExtra("Message", xiaoXi);
		startActivity(intent);
	}

	class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
			}
			((TextView) convertView.findViewById(R.id.message_title)).setText(list.get(position).getTITLE());
			((TextView) convertView.findViewById(R.id.message_date)).setText(list.get(position).getKDATE());
			// The dot shows for any IS_READ other than "1", null included. It is set on every bind
			// so a recycled row never keeps the previous row's state.
			convertView.findViewById(R.id.red_point).setVisibility(
					"1".equals(list.get(position).getIS_READ()) ? View.GONE : View.VISIBLE);
			return convertView;
		}
	}
}
