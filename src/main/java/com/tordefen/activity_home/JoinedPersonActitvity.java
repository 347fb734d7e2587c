/*
 * Shows who joined one tender. onCreate inflates the layout, injects the annotated list view and
 * shows a progress dialog, then requests the tender list; TenderListCallback receives the
 * response.
 */
package com.tordefen.activity_home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tordefen.activity.BaseActivity;
import com.tordefen.activity.R;
import com.tordefen.utils.HttpRequestHelper;

public class JoinedPersonActitvity extends BaseActivity
{
	@ViewInject(R.id.list_joined_person)
	ListView listJoinedPerson;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joined_person);
		ViewUtils.inject(this);
		
		showProgressDialog();
		
		// 载入列表数据
		loadTenderList();
	}
	
	
	/**
	 * 载入列表
	 */
	private void loadTenderList()
	{
		// The "bid" extra comes from the launching intent; if it is absent, string concatenation
		// puts the text "null" into the query.
		String bid = getIntent().getStringExtra("bid");
		String url = "http://api.service.example/sca/v2/getTenderList?bid=" + bid;
		HttpRequestHelper.getInstance().get(url, new TenderListCallback(this));
	}
	

	/**
     * 返回键
     * @param view
     */
    public void back(View view)
    {
    	finish();
    	
    }

}
