/*
 * HorizontalScrollView that passes scroll position changes to one OnScrollChangedListener,
 * registered through init, and forwards each touch event to the nearest OnChildTouchListener
 * ancestor before scrolling normally. This lets a row that contains it show its pressed state
 * while the user drags sideways. Unlike the column layout, it forwards ACTION_CANCEL as well.
 */
package com.evtanix.android.fundtrade.view.myfund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import unnamed.OnChildTouchListener;

/**
 * 自定义HorizontalScrollView
 * 
 * 滚动变化交给 OnScrollChangedListener 处理，触摸事件转发给实现了 OnChildTouchListener 的父视图
 */
public class DragableScrollView extends HorizontalScrollView {
	
	/**
	 * Null until init is called; while it is null, scroll changes fall through to the default
	 * HorizontalScrollView handling.
	 */
	private OnScrollChangedListener scrollListener = null;

	public DragableScrollView(Context context) {
		super(context);
	}

	public DragableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	/**
	 * Calling init again replaces the previous listener, and passing null restores the default
	 * handling.
	 */
	public void init(OnScrollChangedListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// When a listener is set, super.onScrollChanged is not called, so the listener replaces
		// the default handling rather than adding to it.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public static interface OnScrollChangedListener {
		
		/**
		 * 滚动位置变化时回调
		 * @param source 发生事件的scrolllView对象
		 * @param l 当前横向滚动位置
		 * @param t 当前纵向滚动位置
		 * @param oldl 之前的横向滚动位置
		 * @param oldt 之前的纵向滚动位置
		 */
		void onScrollChanged(DragableScrollView source, int l, int t, int oldl, int oldt);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		OnChildTouchListener listener = findParentListener(this);
		if(listener!=null){
			listener.onChildViewOnTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
	
	private OnChildTouchListener findParentListener(View v) {
		OnChildTouchListener listener = null;
		// The walk needs both the current view and its parent to be ViewGroups and returns null at
		// the first parent that is not one.
		if (v instanceof ViewGroup && v.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) v.getParent();
			if(parent instanceof OnChildTouchListener){
				listener = (OnChildTouchListener) parent;
			}else if(parent!=null){
				listener = findParentListener(parent);
			}
		}
		return listener;
	}

}
