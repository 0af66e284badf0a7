/*
 * Forwards each touch event this vertical column receives to the nearest ancestor that implements
 * OnChildTouchListener, found by walking up the parent chain, and then lets LinearLayout handle
 * the event as usual. When the columnScrollContainer attribute is true, ACTION_CANCEL is withheld
 * from that ancestor but still passed to super.
 */
package com.evtanix.android.fundtrade.view.myfund;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.android.bank.R;

import unnamed.OnChildTouchListener;

/**
 * 竖向列容器
 * 触摸事件会转发给实现了 OnChildTouchListener 的父视图；
 * columnScrollEnabled 为 true 时不转发 ACTION_CANCEL
 */
public class DragAbleItemColumnLayoutView extends LinearLayout {
	
	/**
	 * Read from the dragAbleItem_columnScrollContainer attribute, defaulting to false; a view
	 * built with the Context-only constructor keeps false and so forwards every action.
	 */
	private boolean columnScrollEnabled = false;
	
	public DragAbleItemColumnLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dragAbleItem);
		columnScrollEnabled = a.getBoolean(R.styleable.dragAbleItem_columnScrollContainer, false);
		a.recycle();
	}

	public DragAbleItemColumnLayoutView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forwarding is skipped only for ACTION_CANCEL with the flag set; the super call below
		// runs in every case.
		if(!columnScrollEnabled || event.getAction()!=MotionEvent.ACTION_CANCEL){
			OnChildTouchListener listener = findParentListener(this);
			if(listener != null){
				listener.onChildViewOnTouchEvent(event);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns the first ancestor that is a ViewGroup implementing OnChildTouchListener, or null
	 * once a parent is not a ViewGroup, such as the view root.
	 */
	private OnChildTouchListener findParentListener(View v) {
		OnChildTouchListener listener = null;
		if (v!=null) {
			ViewGroup parent = v.getParent() instanceof ViewGroup ? (ViewGroup) v.getParent() : null;
			if(parent instanceof OnChildTouchListener){
				listener = (OnChildTouchListener) parent;
			}else if(parent!=null){
				listener = findParentListener(parent);
			}
		}
		return listener;
	}
}
