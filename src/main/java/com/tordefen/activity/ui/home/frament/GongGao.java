/*
 * Shows announcements fetched from the server and opens a detail screen for a tapped row.
 * onCreateView builds the list and adapter, then calls getGongGao. The response replaces the list
 * field that both the adapter and the click handler read. getType supplies the request's type
 * value, so a subclass can reuse the whole screen for another message type by overriding it.
 */
package com.tordefen.activity.ui.home.frament;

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
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.MessageGongGao;
import com.tordefen.activity.ui.home.MessageInfoActory;
import com.tordefen.activity.util.RsaCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表，点击进入公告详情
 */
public class GongGao extends Fragment implements AdapterView.OnItemClickListener {

	ListView listView;
	/**
	 * Starts empty so the adapter reports zero rows and the empty view shows until a successful
	 * response arrives.
	 */
	List<MessageGongGao> list = new ArrayList<MessageGongGao>();
	GroupAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_list, null);
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setEmptyView(view.findViewById(R.id.empty_view));
		adapter = new GroupAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getGongGao();
		return view;
	}

	/**
	 * 消息类型：1 公告，2 活动
	 */
	String getType() {
		return "1";
	}

	private void getGongGao() {
		RequestParams params = new RequestParams();
		params.put("type", getType());
		try {
			// The endpoint path is RSA-encrypted and sent as the url parameter. If encryption
			// throws, the trace is printed and the request still goes out without it.
			params.put("url", RsaCodeUtil.encryptByPublicKey("allExplain/v7/getMessage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpManager.getMessage(params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject obj = JSON.parseObject(content);
				// A non-success response leaves the previous list in place. Replacing the field
				// instead of filling it works because the adapter reads the field on every call.
				if (obj != null && obj.getBooleanValue("success")) {
					list = FastJsonTools.getBeans(obj.getString("data"), MessageGongGao.class);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The failure can arrive after the fragment is detached, when getActivity() is
				// null, so the toast is skipped then.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络请求超时．．", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), MessageInfoActory.class);
		intent.putExtra("style", 1);
		// position indexes the same list the adapter displays. Passing the item as an extra
		// requires MessageGongGao to be Serializable or Parcelable.
		intent.putExtra("Message", list.get(position));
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
			// A recycled row is reused, and both its title and date are overwritten for the new
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_message, null);
			}
			((TextView) convertView.findViewById(R.id.message_title)).setText(list.get(position).getTITLE());
			((TextView) convertView.findViewById(R.id.message_date)).setText(list.get(position).getKDATE());
			return convertView;
		}
	}
}
