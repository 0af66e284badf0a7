/*
 * Shows a message's products in a horizontal RecyclerView through ProductAdapter.
 * setMoreProductMsg parses the extra JSON's "data" array as ProductItemChat entries. Each entry
 * becomes a ProductItem carrying the sender's avatar and nickname, the entry's params as its extra
 * JSON, and its message parsed into a MoreProductMessageBean. The adapter is built on the first
 * non-empty list using itemView's context, so setItemView has to be called before that; later
 * calls replace its items.
 */
package com.valdavel.dit.widegts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.ProductAdapter;
import com.valdavel.dit.beans.MoreProductMessageBean;
import com.valdavel.dit.beans.MsgTextBean;
import com.valdavel.dit.beans.ProductItem;
import com.valdavel.dit.beans.ProductItemChat;
import com.valdavel.dit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**     
 * 文件名：MoreProductRelayout1 产品信息 RecyclerView
 *  
 */
public class MoreProductRelayout1 extends RelativeLayout{
    private RecyclerView recyclerView;
    private View view;

	MsgTextBean bean;
	
	private ProductAdapter productAdapter;
    
    private View itemView;
    public void setItemView(View itemView) {
		this.itemView = itemView;
	}
    
    
    public  MoreProductRelayout1(Context context) {
	    this(context,null);
	}
    
    public  MoreProductRelayout1(Context context,AttributeSet attrs) {
    	this(context, attrs, 0);
    }
    
    public  MoreProductRelayout1(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
 		initView(context);
	}
    
private void initView(Context context){
    view = View.inflate(context, R.layout.rely_product1, this);
    recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    // Tells RecyclerView that changes to the adapter's contents do not change its own size.
    recyclerView.setHasFixedSize(true);
    // 设置布局管理器
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
}


public View getRecyclerView() {
	return recyclerView;
}

public void setMoreProductMsg(MsgTextBean bean){
   this.bean =bean;
   String extra =bean.getExtra();
   if (!TextUtils.isEmpty(extra)) {
	   try {
		JSONObject jsonObject = new JSONObject(extra);
		String data =jsonObject.optString("data");  
	   List<ProductItemChat>  list  = JSON.parseArray(data, ProductItemChat.class);
	   // A null parse result returns early, leaving the previous adapter contents on screen.
	   if (list == null) return;
	    List<ProductItem> productslist = new ArrayList<>();
	    for (ProductItemChat productItemChat : list) {
	    	ProductItem pitem = new ProductItem();
	    	// Unlike the card-row layout, every item here gets the sender's avatar and nickname,
	    	// not just the first.
	    	pitem.setAvatar(bean.getUrl());
	    	pitem.setNickName(bean.getUserName());
	    	pitem.setExtraJson(productItemChat.getParams());
	    	pitem.setMessage(JSON.parseObject(productItemChat.getMessage(), MoreProductMessageBean.class));
	    	productslist.add(pitem);
		}
	   // productslist is never null at this point, so only the size test has any effect; an empty
	   // array leaves the earlier items in place.
	   if(productslist!=null && productslist.size()>0){
		   if(productAdapter == null){
				LogUtils.debug("moreProduct", "adapter null");
		   		 // The cast holds because productslist was created as an ArrayList.
		   		 productAdapter = new ProductAdapter(itemView.getContext(), (ArrayList<ProductItem>) productslist);
			   }else{
				LogUtils.debug("moreProduct", "adapter not null");
				productAdapter.setItems((ArrayList<ProductItem>) productslist);
			}
		   // The adapter is attached again on every non-empty call, and only then is it handed the
		   // current bean.
		   recyclerView.setAdapter(productAdapter);
		   productAdapter.setBean(bean);
	   }
	   } catch (JSONException e) {
		e.printStackTrace();
	   } catch (com.alibaba.fastjson.JSONException e) {
		e.printStackTrace();
	   } 
   }
}
	
}
