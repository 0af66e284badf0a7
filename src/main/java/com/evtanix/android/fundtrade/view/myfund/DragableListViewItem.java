/*
 * List row that highlights its own background while a descendant forwards touches to it through
 * OnChildTouchListener: ACTION_DOWN switches to the pressed color, and ACTION_UP or ACTION_CANCEL
 * switches back to the normal one. After inflation it looks up a fixed-column container and a
 * scroll-column container. Click and long-click listeners set on the row go to both containers
 * instead of to the row itself, so those listeners can only be set once inflation has bound the
 * containers.
 */
package com.evtanix.android.fundtrade.view.myfund;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.bank.R;

import unnamed.OnChildTouchListener;

/**
 * 可拖动ListViewItem
 */
public class DragableListViewItem extends LinearLayout implements OnChildTouchListener {

	/**
	 * Color resource ids read from attributes, each defaulting to ifund_transparent;
	 * getResources().getColor resolves them on each touch, so they must name color resources.
	 */
	private int pressedBgResId;
	private int normalBgResId;
	private View fixColumnContainer;
	private View scrollColumnContainer;

	public DragableListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dragAbleItem);
		pressedBgResId = a.getResourceId(R.styleable.dragAbleItem_pressedBgResId, R.color.ifund_transparent);
		normalBgResId = a.getResourceId(R.styleable.dragAbleItem_normalBgResId, R.color.ifund_transparent);
		a.recycle();
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		fixColumnContainer = findViewById(R.id.dragitem_fix_column_container);
		// Throws during inflation rather than leaving a missing container to fail later, when a
		// listener is set.
		if(fixColumnContainer==null){
			throw new IllegalArgumentException("DragableListViewItem need id R.id.dragitem_fix_column_container");
		}
		
		scrollColumnContainer = findViewById(R.id.dragitem_scroll_column_container);
		if(fixColumnContainer==null){
			throw new IllegalArgumentException("DragableListViewItem need id R.id.dragitem_fix_column_container");
		}
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		// Reached with null fields when the row was created with the Context-only constructor and
		// never inflated, since only onFinishInflate assigns the containers.
		if(fixColumnContainer==null || scrollColumnContainer==null){
			throw new IllegalArgumentException("DragableListViewItem need id R.id.dragitem_fix_column_container and R.id.dragitem_fix_column_container");
		}
		// The row itself gets no listener; clicks are taken by whichever container is touched.
		fixColumnContainer.setOnClickListener(l);
		scrollColumnContainer.setOnClickListener(l);
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener l){
		if(fixColumnContainer==null || scrollColumnContainer==null){
			throw new IllegalArgumentException("DragableListViewItem need id R.id.dragitem_fix_column_container and R.id.dragitem_fix_column_container");
		}
		fixColumnContainer.setOnLongClickListener(l);
		scrollColumnContainer.setOnLongClickListener(l);
	}

	public DragableListViewItem(Context context) {
		super(context);
	}

	@Override
	public void onChildViewOnTouchEvent(MotionEvent event) {
		// Other actions, such as ACTION_MOVE, leave the background as it is, so the pressed color
		// stays for the whole drag until up or cancel arrives.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundColor(getResources().getColor(pressedBgResId));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(getResources().getColor(normalBgResId));
			invalidate();
			break;
		}

	}
}
