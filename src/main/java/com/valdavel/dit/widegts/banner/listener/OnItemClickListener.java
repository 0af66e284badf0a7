/*
 * Callback that receives the position of a clicked item.
 */
package com.valdavel.dit.widegts.banner.listener;

/**
 * 设置监听
 */

public interface OnItemClickListener {
    void onItemClick(int position);
}
