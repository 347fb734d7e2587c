/*
 * Base for trade-list fragments that keep ZiJinHistory rows in mLists and redraw through
 * dataChange.
 */
package com.tordefen.activity.ui.user.trade;

import android.support.v4.app.Fragment;

import com.tordefen.activity.model.ZiJinHistory;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment
{
	protected ArrayList<ZiJinHistory> mLists = new ArrayList<ZiJinHistory>();
	
	protected abstract void dataChange();
	
	protected void setData(ArrayList<ZiJinHistory> mLists)
	{
		// Replaces the list reference rather than its contents, then lets the subclass refresh.
		this.mLists = mLists;
		dataChange();
	}
}
