/*
 * Shows the user's bank cards as returned by the server, along with an add-card row and a
 * title-bar button. The button's label and action depend on whether a card is bound. onResume
 * rebuilds the adapter and views and then calls getCardList. The HTTP callback parses the reply
 * and posts it through the Handler as message 0; setRightValue replaces list, updates the title
 * button and the add row, and then updateCardList fills the adapter. ifBuidBank finds the first
 * card whose SIGN contains "Y" and keeps it as the only entry of bindCardList; code reads
 * bindCardList.get(0) only after ifBuidBank returns true. Deleting a card asks for confirmation
 * first, and every activity result triggers a reload.
 */
package com.tordefen.activity.ui.user.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tordefen.activity.R;
import com.tordefen.activity.adapter.MyCardAdapter;
import com.tordefen.activity.logic.data.FastJsonTools;
import com.tordefen.activity.logic.data.UserManager;
import com.tordefen.activity.logic.net.HttpManager;
import com.tordefen.activity.model.BankManageMessage;
import com.tordefen.activity.ui.base.CustomDialog;
import com.tordefen.activity.util.RsaCodeUtil;
import com.tordefen.activity.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的银行卡
 */
public class MyCardActivity extends Activity implements View.OnClickListener {

	private TextView mLeftView;

	private TextView mTitle;

	private TextView mRightView;
	private LinearLayout addCard;

	private boolean mOperateType;
	/**
	 * True while the list shows edit mode, where the adapter uses type 2; the title button toggles
	 * it.
	 */
	private boolean mEdit = false;

	private ListView mListView;

	private MyCardAdapter mAdapter;

	private Context mContext;
	private boolean ifBianji = false;

	private CustomDialog dialog;
	private List<BankManageMessage> list = new ArrayList<BankManageMessage>();
	/**
	 * Holds the single bound card found by ifBuidBank; when no card matches it keeps its previous
	 * contents.
	 */
	private List<BankManageMessage> bindCardList = new ArrayList<BankManageMessage>();

	/**
	 * Created as an activity field, so it is bound to the main thread's looper; the list from the
	 * network callback is applied to the views from here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 carries the parsed card list, which replaces the current list before
				// the title and list are refreshed.
				list = (List<BankManageMessage>) msg.obj;
				setRightValue();
				break;
			}
		}
	};

	/**
	 * Returns at the first card whose SIGN contains "Y", so "Y", "YK", "YA" and "YAK" all count.
	 * For example, SIGN values ["N", "YA"] give true with bindCardList holding only the second
	 * card. Callers depend on the side effect on bindCardList as well as on the return value.
	 */
	public boolean ifBuidBank() {
		boolean ifBuid = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSIGN().contains("Y")) {
				ifBuid = true;
				bindCardList.clear();
				bindCardList.add(list.get(i));
				break;
			}
		}
		return ifBuid;
	}

	private void setRightValue() {
		if (list == null) {
		} else {
			// With a bound card, the unbind label appears only for SIGN "Y" or "YK", and the add
			// row is always hidden.
			if (ifBuidBank()) {// 判断是否绑定银行卡
				if (bindCardList.get(0).getSIGN().equals("Y")
						|| bindCardList.get(0).getSIGN().equals("YK")) {
					mRightView.setText("申请解绑");
				} else {
					mRightView.setText("");
				}
				addCard.setVisibility(View.GONE);// 添加
			} else {
				// With no bound card: more than one card hides the add row and shows edit or
				// cancel; no cards clears the label and shows the add row; exactly one card shows
				// "编辑" and leaves the add row as it was.
				if (list.size() > 1) {
					addCard.setVisibility(View.GONE);
					if (ifBianji) {
						mRightView.setText("取消");
					} else {
						mRightView.setText("编辑");
					}
				} else if (list.size() < 1) {
					mRightView.setText("");
					addCard.setVisibility(View.VISIBLE);
				} else {
					mRightView.setText("编辑");
				}
			}
		}
		updateCardList();
	}

	private void updateCardList() {
		if (list == null) {
		} else {
			// When a card is bound, the list shows only that card rather than every card.
			if (ifBuidBank()) {
				mAdapter.setData(bindCardList);
			} else {
				mAdapter.setData(list);
			}
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mContext = this;
		// The adapter and views are rebuilt on every resume, so returning to this screen also
		// triggers a fresh request.
		mAdapter = new MyCardAdapter(this);
		initView();
		getCardList();
	}

	private void getCardList() {
		try {
			RequestParams param = new RequestParams();
			// The endpoint path and the phone number are RSA-encrypted before being sent.
			param.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/getBankInfo"));
			param.put("uf_mob", RsaCodeUtil.encryptByPublicKey(UserManager
					.getUserInfo(mContext).getUF_MOB()));
			HttpManager.getMyCardList(param, new AsyncHttpResponseHandler() {
				public void onStart() {
					super.onStart();

				};

				public void onFinish() {
					super.onFinish();

				};

				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(mContext, "网络加载失败！", Toast.LENGTH_SHORT).show();
				};

				public void onSuccess(int statusCode,
						Header[] headers, String content) {
					super.onSuccess(statusCode, headers, content);
					Log.e("银行卡列表", "" + statusCode);
					List<BankManageMessage> list = new LinkedList<BankManageMessage>();
					try {

						JSONObject jsonObject = JSON.parseObject(content);
						// When the success flag is false, the empty LinkedList is posted instead,
						// so the screen shows no cards and the add row appears.
						if (jsonObject.getBoolean("success")) {

							String data = jsonObject.getString("data");
							list = FastJsonTools.getBeans(data,
									BankManageMessage.class);
							Message msg = Message.obtain();
							msg.obj = list;
							msg.what = 0;
							handler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.obj = list;
							msg.what = 0;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				};
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		addCard = (LinearLayout) findViewById(R.id.add_card);
		mLeftView = (TextView) findViewById(R.id.tile_left_view);
		Drawable backDrawable = getResources().getDrawable(R.drawable.back_white_icon);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
		mLeftView.setCompoundDrawables(backDrawable,null,null,null);
		mLeftView.setOnClickListener(this);

		mTitle = (TextView) findViewById(R.id.title_middle_view);
		mTitle.setText(R.string.my_card);

		mLeftView.setTextColor(getResources().getColor(R.color.white));
		mTitle.setTextColor(getResources().getColor(R.color.white));

		mRightView = (TextView) findViewById(R.id.title_right_view);
		mRightView.setOnClickListener(this);
		mRightView.setTextColor(getResources().getColor(R.color.white));

		mListView = (ListView) findViewById(R.id.list_view);

		addCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Adding a card requires the launching intent's "uf_is_cert" extra to equal "1";
				// the user's name from the same intent is passed on to the first-add screen.
				if (getIntent().getStringExtra("uf_is_cert").equals("1")) {// 判断是否已实名认证
					Intent addIntent = new Intent(MyCardActivity.this,
							MyCardAddFistActivity.class);// 初次添加
					addIntent.putExtra("uf_name",
							getIntent().getStringExtra("uf_name"));
					startActivityForResult(addIntent, 100);
				} else {// 实名认证
					Toast.makeText(MyCardActivity.this, "请先实名认证",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Clicks on the row itself open the card detail; delete clicks go through onClick
				// as delete_view.
				if (view.getId() == R.id.delete_view) {
				} else {

					// When a card is bound, the adapter holds only bindCardList, so position is 0.
					// SIGN "Y" and "YK" also pass "bang" as true, "YA" and "YAK" omit it, and any
					// other SIGN containing "Y" opens nothing.
					if (ifBuidBank()) {
						if (bindCardList.get(0).getSIGN().equals("Y")) {
							Intent addIntent = new Intent(MyCardActivity.this,
									MyCardAddActivity.class);
							BankManageMessage model = bindCardList.get(position);
							addIntent.putExtra("bang", true);

							addIntent.putExtra("card_model", model);

							startActivityForResult(addIntent, 100);
						} else if (bindCardList.get(0).getSIGN().equals("YK")) {
							Intent addIntent = new Intent(MyCardActivity.this,
									MyCardAddActivity.class);
							BankManageMessage model = bindCardList.get(position);
							addIntent.putExtra("bang", true);
							addIntent.putExtra("card_model", model);

							startActivityForResult(addIntent, 100);
						} else if (bindCardList.get(0).getSIGN().equals("YA")) {
							Intent addIntent = new Intent(MyCardActivity.this,
									MyCardAddActivity.class);
							BankManageMessage model = bindCardList.get(position);
							addIntent.putExtra("card_model", model);

							startActivityForResult(addIntent, 100);
						} else if (bindCardList.get(0).getSIGN().equals("YAK")) {
							Intent addIntent = new Intent(MyCardActivity.this,
									MyCardAddActivity.class);
							BankManageMessage model = bindCardList.get(position);
							addIntent.putExtra("card_model", model);

							startActivityForResult(addIntent, 100);
						}
					} else {
						Intent addIntent = new Intent(MyCardActivity.this,
								MyCardAddActivity.class);
						// Without a bound card, the adapter shows list, so position indexes it
						// directly.
						BankManageMessage model = list.get(position);
						addIntent.putExtra("card_model", model);

						startActivityForResult(addIntent, 100);
					}

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tile_left_view:
			finish();
			break;

		case R.id.title_right_view:
			// With a bound card, the title button opens the unbind request only when SIGN is
			// exactly "Y"; otherwise the tap does nothing.
			if (ifBuidBank()) {
				if (bindCardList.get(0).getSIGN().equals("Y")) {

					Intent intent = new Intent(MyCardActivity.this,
							ApplyRelieveActivity.class);
					intent.putExtra("card", bindCardList.get(0));
					startActivityForResult(intent, 100);
				}
			} else {
				// Leaving edit mode switches the adapter back to type 1 and shows the add row
				// again only when there are fewer than two cards; entering edit mode sets type 2
				// and hides it.
				if (mEdit) {
					mAdapter.setType(1);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					mEdit = false;
					mRightView.setText("编辑");
					if (list.size()<2) {
						addCard.setVisibility(View.VISIBLE);	
					}
				} else {
					mAdapter.setType(2);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					mEdit = true;
					mRightView.setText("取消");
					addCard.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.delete_view:
			// The delete button's tag holds the card's index; the confirmation dialog passes the
			// same view on to onDelete.
			showDielog(v);
			break;
		}
	}

	private void showDielog(View view) {
		final View v = view;
		CustomDialog.Builder builder = new CustomDialog.Builder(this);

		builder.setTitle("");
		builder.setMessage("确认删除？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onDelete(v);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog = builder.create(true);
		dialog.show();
	}

	public void onDelete(View v) {
		RequestParams param = new RequestParams();
		Log.e("银行卡ID", "" + ((Integer) v.getTag()).intValue());
		try {
			param.put("url", RsaCodeUtil.encryptByPublicKey("sam/v7/delBankInfo"));
			// The tag is taken as an index into list. Only the "url" value is encrypted; the card
			// id is sent as is.
			param.put("id", list.get(((Integer) v.getTag())).getID());
			HttpManager.deleteCard(param, new AsyncHttpResponseHandler() {
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);

					Toast.makeText(mContext, "网路加载失败！", Toast.LENGTH_SHORT).show();
				};

				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						org.json.JSONObject jsonObject = new org.json.JSONObject(content);
						String msg = jsonObject.getString("msg");
						ToastUtil.showWitchString(mContext,msg);
						if ("删除成功".equals(msg)) {
						}
						// The list is reloaded after every parsed reply, and the server's message
						// is shown whether or not the delete succeeded.
						getCardList();
					} catch (JSONException e) {
						ToastUtil.showWitchString(mContext,"数据解析异常");
						e.printStackTrace();
					}
				};
			});
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showWitchString(mContext,"请求失败！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the list after any started activity returns, whatever the request or result
		// code.
		getCardList();
		if (data != null) {
			data.getBooleanExtra("add_status", false);
		}
	}
}
