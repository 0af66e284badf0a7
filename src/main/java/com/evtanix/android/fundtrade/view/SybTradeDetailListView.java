/*
 * A pull-to-refresh list with pinned section headers for trade records. setupView installs a
 * SybTradeAdapter, and setSybTradeReq passes it the group names, each group's child records and a
 * syb string, then refreshes the list.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshPinnedHeaderListView;
import com.evtanix.android.fundtrade.obj.SybTradeReq;

import java.util.List;
import java.util.Map;

import unnamed.SybTradeAdapter;

public class SybTradeDetailListView extends PullToRefreshPinnedHeaderListView{

	private SybTradeAdapter adapter = null;
	private Context context = null;

	public SybTradeDetailListView(Context context) {
		super(context);
		this.context = context;
		setupView();
	}

	/**
	 * headerId is not used.
	 */
	public SybTradeDetailListView(Context context,int headerId) {
		super(context);

		this.context = context;
		setupView();
	}

	public SybTradeDetailListView(Context context,AttributeSet attrs) {
		super(context,attrs);

		this.context = context;
		setupView();
	}

	public void setSybTradeReq(List<String> groups,Map<String , List<SybTradeReq>> childs,String syb){
		if (adapter != null) {
			adapter.setData(groups, childs, syb);			
			notifyDataSetChanged();
		}
	}

	/**
	 * Called by every constructor, so the adapter is never null afterwards. Mode.BOTH allows
	 * pulling from either end.
	 */
	private void setupView(){
		setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SybTradeAdapter(context);
		getRefreshableView().setAdapter(adapter);
	}

	public void notifyDataSetChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only true has an effect, which is to restore the default mode.
	 */
	public void setRest(boolean isRefreshing) {
		if (isRefreshing) {
			super.setDefaultMode();
		}
	}
}
