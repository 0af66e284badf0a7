/*
 * Lets the user reorder and delete the saved funds of one fund type, then writes the edited list
 * back. The intent's fundType selects the rows read from the local fund database into mList, which
 * the adapter shares by reference, so drag, move-to-top and delete edit mList in place and then
 * refresh the view. mCheckedItemCount mirrors the list view's checked rows and drives the delete
 * button and select-all box through setDeleteText. Any edit sets mIsModified; leaving through the
 * title button or the back dialog calls save, which either writes locally or first syncs remotely,
 * and then finishes.
 */
package com.evtanix.android.bank.ifund.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.mobeta.dslv.DragSortListView;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionTracker;
import unnamed.ActivityInitHelper;
import unnamed.CustomDialog;

/**
 * 基金管理页面
 *
 */
public class FundManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		DragSortListView.DropListener, DragSortListView.RemoveListener {
	/**
	 * Intent extra key whose string value replaces mCurrentTabName, the middle part of every event
	 * name built by appendPageNamePrefix.
	 */
	public static final String FROM_TAB_NAME = "from_tab_name";
	private TitleBar mTitleBar;
	private RelativeLayout mAllSelectedBtn = null;
	private CheckBox mSelectedCheckBox = null;
	private TextView mDeletedText = null;
	private DragSortListView mListView = null;
	private FundManagerAdapter mFundManagerAdapter = null;
	/**
	 * Funds in display order; the same object is handed to the adapter, so edits here are both
	 * what the list shows and what save writes.
	 */
	private List<FundInfo> mList = null;
	/** 基金类型 */
	private int mFundType = 0;
	/** 选中的条目个数 */
	private int mCheckedItemCount = 0;
	/** 基金列表是否被修改 */
	private boolean mIsModified = false;
	/** 前缀名称 */
	private String mPageName = "zixuan_edit";
	/** 当前tab */
	private String mCurrentTabName = ".pt";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityInitHelper.init(that);
		setContentView(R.layout.ifund_fund_manager_layout);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar2);
		mAllSelectedBtn = (RelativeLayout) findViewById(R.id.fund_manager_all_selected_btn);
		mSelectedCheckBox = (CheckBox) findViewById(R.id.fund_manager_all_selected_checkbox);
		mDeletedText = (TextView) findViewById(R.id.fund_manager_delete_text);
		mListView = (DragSortListView) findViewById(R.id.fund_manager_list_view);

		mListView.setDropListener(this);
		mListView.setRemoveListener(this);
		mListView.setOnItemClickListener(this);
		mTitleBar.setLeftBtnOnClickListener(this);
		mDeletedText.setOnClickListener(this);
		// The delete button starts unclickable; setDeleteText enables it once at least one row is
		// checked.
		mDeletedText.setClickable(false);
		mAllSelectedBtn.setOnClickListener(this);
		refreshFundManagerList();
	}

	/**
	 * 刷新数据
	 */
	private void refreshFundManagerList() {
		Intent intent = getIntent();
		// Defaults to type 0 when the extra is absent; the int is placed in the where clause as a
		// quoted number, e.g. type 1 gives fundType='1'.
		mFundType = intent.getIntExtra("fundType", 0);
		String tabName = intent.getStringExtra(FROM_TAB_NAME);
		if (tabName != null) {
			mCurrentTabName = tabName;
		}
		mList = MiddleProxy.fundDataBase.getFundInfos(that, "financing", "fundType='" + mFundType + "'");

		// With no funds the list is hidden and no adapter is created, so mFundManagerAdapter stays
		// null.
		if (mList == null || mList.size() == 0) {
			mListView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mFundManagerAdapter = new FundManagerAdapter(mList);
			mListView.setAdapter(mFundManagerAdapter);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_btn) {
			ActionTracker.postEvent(appendPageNamePrefix(".fanhui"));
			// The title's left button goes straight to saving and closing, while hardware back
			// asks first via onBackPressed when the list was edited.
			comfirmResult(mList);
		} else if (id == R.id.fund_manager_delete_text) {
			showDeleteFundDialog(mCheckedItemCount);
		} else if (id == R.id.fund_manager_all_selected_btn) {
			setAllListSelected();
		}
	}

	@Override
	public void remove(int which) {
	}

	@Override
	public void drop(int from, int to) {
		UmsAgentUtil.postEvent(that, "912");
		dropItem(from, to);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the check state the list holds for the tapped row after the tap, then moves the
		// counter by one, clamped to the range 0 to mList.size().
		boolean isChecked = mListView.isItemChecked(position);
		if (isChecked) {
			mCheckedItemCount++;
			if (mCheckedItemCount >= mList.size()) {
				mCheckedItemCount = mList.size();
			}
			mListView.setItemChecked(position, true);
		} else {
			mCheckedItemCount--;
			if (mCheckedItemCount <= 0) {
				mCheckedItemCount = 0;
			}
			mListView.setItemChecked(position, false);
		}
		// Also rewrites mCheckedItemCount with the clamped value and syncs the select-all box.
		setDeleteText(mCheckedItemCount);
	}
	
	/**
	 * 结果确定
	 */
	private void comfirmResult(List<FundInfo> list){
		save(list, mFundType);
		// Set right after save is called, which for the sync path is before the remote request has
		// finished.
		MiddleProxy.cacheEnabled = true;
	}

	/**
	 * 拖动基金
	 */
	private void dropItem(int from, int to) {
		synchronized (mList) {
			if (from != to) {
				// Removing first and inserting at the target shifts the rows between; e.g. [A,B,C]
				// with from 2, to 0 becomes [A,B] then [C,A,B].
				FundInfo info = mList.get(from);
				mList.remove(from);
				mList.add(to, info);
				mFundManagerAdapter.setFundInfos(mList);
				mFundManagerAdapter.notifyDataSetChanged();

				// Moves the check mark with the row so the checked set still refers to the same
				// funds after the positions change.
				mListView.moveCheckState(from, to);
				mIsModified = true;
			}
		}
	}

	/**
	 * 设置全选
	 */
	private void setAllListSelected() {
		// Flips the select-all box by hand, then applies its new state to every row.
		if (mSelectedCheckBox.isChecked()) {
			mSelectedCheckBox.setChecked(false);
		} else {
			mSelectedCheckBox.setChecked(true);
		}
		setListAllSelected(mSelectedCheckBox.isChecked());

	}

	/**
	 * 设置列表全选状态
	 */
	public void setListAllSelected(boolean isSelectedAll) {
		if (mList != null) {
			int size = mList.size();
			for (int i = 0; i < size; i++) {
				mListView.setItemChecked(i, isSelectedAll);
			}
			if (isSelectedAll) {
				// Passing the full size makes setDeleteText show the total and leave the
				// select-all box checked.
				setDeleteText(mList.size());
			} else {
				setDeleteText(0);
			}
		}
	}

	/**
	 * 删除按钮弹出对话框
	 */
	private void showDeleteFundDialog(int count) {
		CustomDialog customDialog = new CustomDialog(that);
		// Button 0 only dismisses; button 1 logs the .del event and deletes the checked rows; back
		// or a tap outside cancels without deleting.
		Dialog dialog = customDialog.setMessage("确认删除" + count + "只基金？").setButtons("取消", "删除", new CustomDialog.DialogButtonListener() {
			@Override
			public void onButtonClick(Context context, CustomDialog customDialog, Dialog dialog, int resultCode, int btnPosition) {
				if (btnPosition == 0) {
					dialog.dismiss();
				} else if (btnPosition == 1) {
					ActionTracker.postEvent(that, appendPageNamePrefix(".del"));
					deleteFund();
				}
			}
		}).create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 删除选中的基金
	 */
	private void deleteFund() {
		synchronized (mList) {
			// Checked funds are gathered first and removed afterwards, so indexing mList stays in
			// step with the list view's check positions during the loop.
			List<FundInfo> deletedFundList = new ArrayList<FundInfo>();
			for (int i = 0; i < mList.size(); i++) {
				boolean isChecked = mListView.isItemChecked(i);
				if (isChecked) {
					deletedFundList.add(mList.get(i));
				}
			}
			// removeAll drops every element equal to one that was collected.
			mList.removeAll(deletedFundList);
			mFundManagerAdapter.setFundInfos(mList);
			mFundManagerAdapter.notifyDataSetChanged();

			// The old check marks point at positions that now hold other funds, so all are cleared
			// and the counter reset to 0.
			mListView.clearChoices();
			setDeleteText(0);
			mIsModified = true;
		}
	}

	/**
	 * 设置删除按钮显示和是否全选好
	 */
	private void setDeleteText(int count) {
		// Keeps the counter equal to the count shown on the button, whichever path set it.
		mCheckedItemCount = count;
		if (count <= 0) {
			mDeletedText.setText("删除");
			mDeletedText.setClickable(false);
			mDeletedText.setBackgroundResource(R.drawable.ifund_fund_manager_delete_no_select);
		} else {
			mDeletedText.setText("删除(" + count + ")");
			mDeletedText.setClickable(true);
			mDeletedText.setBackgroundResource(R.drawable.ifund_fund_manager_delete_select);
		}
		// The select-all box is checked only when every row is checked and the list is not empty;
		// e.g. with 3 funds, 3 checks it and 2 clears it, and with 0 funds it stays clear.
		if (count != mList.size() || count == 0) {
			mSelectedCheckBox.setChecked(false);
		} else {
			mSelectedCheckBox.setChecked(true);
		}
	}

	/**
	 * 保存结果页面关闭
	 */
	private void save(final List<FundInfo> list, final int fundType) {
		// Without edits nothing is written; the activity just closes after a delay.
		if (mIsModified) {
			if(SynchronizeFundUtil.isOpenSynchronizedFund(that)){
				// The remote call receives the other fund type's rows together with this list,
				// while the local write below covers only this fundType.
				List<FundInfo> synchronizeFundList = getMergeList(list);
				showRequestWaitingDialog(getResources().getString(R.string.ifund_myfund_setting_syncing));
				SynchronizeFundUtil.synchronizeFundAddAll(SynchronizeFundUtil.getThsUserId(that), synchronizeFundList,
						new SynchronizeFundUtil.SynchronizeFundAddAllListener() {
							@Override
							public void addAllSynchronizeFundSuccess() {
								mUiandler.post(new Runnable() {
									@Override
									public void run() {
										// Runs on mUiandler after a successful sync, and only then
										// is the edited list stored locally.
										SynchronizeFundUtil.saveFundToDBFromWhere(that, list,
												"fundType='" + fundType + "'");
										dissMidssRequestDialogAndroidFinish();
										
									}
								});
							}

							@Override
							public void addAllSynchronizeFundFail() {
								mUiandler.post(new Runnable() {
									@Override
									public void run() {
										// On failure the local database is not written, yet the
										// activity still closes.
										showToast("同步失败,请重新尝试！", false);
										dissMidssRequestDialogAndroidFinish();
									}
								});
							};
						});
			}else{
				// With sync off, the list is written locally right away.
				SynchronizeFundUtil.saveFundToDBFromWhere(that, list, "fundType='" + fundType + "'");
				Utils.delayFinishActivity(mUiandler, that);
			}
		} else {
			Utils.delayFinishActivity(mUiandler, that);
		}
	}

	private void dissMidssRequestDialogAndroidFinish() {
		dissMissRequestWaitingDialog();
		Utils.delayFinishActivity(mUiandler, that);
	}
	
	/**
	 * 给统计的log日志添加前缀
	 */
	private String appendPageNamePrefix(String nameString){
		// Builds names like "zixuan_edit" + ".pt" + ".del" giving "zixuan_edit.pt.del"; the tab
		// part comes from the intent when given.
		StringBuilder builder = new StringBuilder(mPageName);
		builder.append(mCurrentTabName).append(nameString);
		return builder.toString();
	}
	
	// 获取合并2个列表信息
	private List<FundInfo> getMergeList(List<FundInfo> list) {
		List<FundInfo> mergeList = list;
		int otherFundType = 0;
		// Only types 0 and 1 pair up: 0 maps to 1, and any other value maps to 0.
		if (0 == mFundType) {
			otherFundType = 1;
		} else {
			otherFundType = 0;
		}
		List<FundInfo> otherList = MiddleProxy.fundDataBase.getFundInfos(that, "financing", "fundType='" + otherFundType + "'");
		// When the other list exists, this list is appended after it, e.g. two type-1 funds then
		// three type-0 funds give five entries; if it is null, the given list is returned as is.
		if (otherList != null) {
			if (list != null && list.size() > 0) {
				otherList.addAll(list);
			}
			mergeList = otherList;
		}
		return mergeList;
	}

	@Override
	public void onResume() {
		super.onResume();
		ActionTracker.postPageEvent(that, mPageName, "0", null, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsHelper.onPageEnd(that, "3006");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mList != null) {
			// mList is also the adapter's list, so clearing it empties the adapter's data too.
			mList.clear();
		}
		mIsModified = false;
	}

	@Override
	public void onBackPressed() {
		// Only an edited list triggers the save prompt; otherwise back behaves as usual.
		if (mIsModified) {
			showBackPressedDialog();
		} else {
			super.onBackPressed();
		}
	}

	private void delayFinishActivity() {
		mUiandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 200);
	}

	/**
	 * back键按下的时候提醒对话框(已修改,是否保存？)
	 */
	private void showBackPressedDialog() {
		CustomDialog customDialog = new CustomDialog(that);
		Dialog dialog = customDialog
				.setMessage("自选基金列表已修改，\n是否保存？")
				.setButtons("不保存", "保存", new CustomDialog.DialogButtonListener() {

					@Override
					public void onButtonClick(Context activity, CustomDialog dialog,
							Dialog tag, int result, int which) {
						// "Don't save" discards the edits and closes; "Save" runs the same save
						// path as the title button.
						if (which == 0) {
							ActionTracker.postEvent(that,
									appendPageNamePrefix(".hint.giveup"),
									"zixuan");
							tag.dismiss();
							Utils.delayFinishActivity(mUiandler, that);
						} else if (which == 1) {
							ActionTracker.postEvent(that,
									appendPageNamePrefix(".hint.save"),
									"zixuan");
							// save closes the activity itself when done; unlike comfirmResult,
							// this path does not set MiddleProxy.cacheEnabled.
							save(mList, mFundType);
						}

					}
				}).create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 管理基金的adapter
	 * 
	 */
	class FundManagerAdapter extends BaseAdapter {

		/**
		 * 基金基本信息的列表内容
		 */
		private List<FundInfo> fundInfos = null;

		/**
		 * Keeps the caller's list by reference, without copying it.
		 */
		public FundManagerAdapter(List<FundInfo> fundInfos) {
			this.fundInfos = fundInfos;
		}
		
		public void setFundInfos(List<FundInfo> fundInfos) {
			this.fundInfos = fundInfos;
		}

		@Override
		public int getCount() {
			return fundInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return fundInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, so a fund's id changes whenever rows move.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			// A new row view is inflated on every call rather than reusing convertView.
			View view = LayoutInflater.from(that).inflate(R.layout.ifund_fund_manager_list_item,
					    null);
			TextView nameText = (TextView) view.findViewById(R.id.fund_manager_list_item_name_text);
			TextView codeText = (TextView) view.findViewById(R.id.fund_manager_list_item_code_text);
			ImageView setFirstImage = (ImageView) view.findViewById(R.id.set_first_image);
			FundInfo fundInfo = fundInfos.get(position);
			if (fundInfo == null) {
				return null;
			}
			nameText.setText(fundInfo.getFundName());
			codeText.setText(fundInfo.getId());
			setFirstImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActionTracker.postEvent(that,
							appendPageNamePrefix(".top"));
					// Reuses the drag path, so moving to the top also logs event 912, marks the
					// list modified and moves the check mark; a row already at 0 is left as is.
					drop(position, 0);
				}
			});

			return view;
		}

	}
}
