/*
 * Looks up each of the fifteen views an order row holder needs by resource ID inside a row's view
 * hierarchy, and stores each one, cast to its declared type, into the holder's fields. unbind then
 * sets those same fields back to null. bind must run before the holder touches any of its views.
 * Both methods cover the same field set, so a field added to one belongs in the other.
 */
package com.valdavel.dit.buy.adapter.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.v2.widegts.SuperTextView;
import com.valdavel.dit.widegts.CircleImageView;

public class NewOrderListAdapter$OrderHolder$$ViewBinder<T extends NewOrderListAdapter.OrderHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * For each field, findRequiredView fails with the quoted field description if the ID is absent
     * from source. castView fails the same way if the found view is not of the field's type. A
     * layout change therefore surfaces as an error on binding rather than as a null field later.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; each cast result is stored in its field before the
        // next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
        target.ivPhoto = (CircleImageView) finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
        view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'tvTotalPrice'");
        target.tvTotalPrice = (SuperTextView) finder.castView(view, R.id.tv_totalPrice, "field 'tvTotalPrice'");
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
        target.ivPic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'ivPic'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_goods_type, "field 'tvGoodsType'");
        target.tvGoodsType = (TextView) finder.castView(view, R.id.tv_goods_type, "field 'tvGoodsType'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
        target.tvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'tvNum'");
        view = finder.findRequiredView(source, R.id.tv_v1, "field 'tvV1'");
        target.tvV1 = (TextView) finder.castView(view, R.id.tv_v1, "field 'tvV1'");
        view = finder.findRequiredView(source, R.id.tv_v2, "field 'tvV2'");
        target.tvV2 = (TextView) finder.castView(view, R.id.tv_v2, "field 'tvV2'");
        view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
        target.tvPay = (TextView) finder.castView(view, R.id.tv_pay, "field 'tvPay'");
        view = finder.findRequiredView(source, R.id.tv_userName, "field 'tvUserName'");
        target.tvUserName = (TextView) finder.castView(view, R.id.tv_userName, "field 'tvUserName'");
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = (RelativeLayout) finder.castView(view, R.id.rootView, "field 'rootView'");
        // The field is named btnDel while its ID is btn_delete; the description string quotes the
        // field name, so errors name btnDel.
        view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDel'");
        target.btnDel = (Button) finder.castView(view, R.id.btn_delete, "field 'btnDel'");
    }

    @Override
    public void unbind(T target) {
        // Clears the fields in the order bind set them, dropping the holder's references to the
        // row's views.
        target.tvType = null;
        target.tvStatus = null;
        target.ivPhoto = null;
        target.tvTotalPrice = null;
        target.ivPic = null;
        target.tvName = null;
        target.tvGoodsType = null;
        target.tvPrice = null;
        target.tvNum = null;
        target.tvV1 = null;
        target.tvV2 = null;
        target.tvPay = null;
        target.tvUserName = null;
        target.rootView = null;
        target.btnDel = null;
    }
}
