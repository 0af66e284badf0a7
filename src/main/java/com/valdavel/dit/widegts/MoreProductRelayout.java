/*
 * Shows one chat message's flight products as a horizontally scrolling row of cards.
 * setMoreProductMsg reads the "data" array from the message's extra JSON and inflates one card per
 * item. For each card, setData fills in the fields and attaches touch and long-click listeners.
 * onTouch stores the raw press position, and onLongClick then uses it to place a popup with a
 * single entry. Picking that entry posts a DeleteMsgEvent for the bean last passed in.
 */
package com.valdavel.dit.widegts;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.adapters.PopupListAdapter;
import com.valdavel.dit.beans.MsgTextBean;
import com.valdavel.dit.beans.ProductItem;
import com.valdavel.dit.dialogs.PopupListWindow;
import com.valdavel.dit.events.DeleteMsgEvent;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**     
 * 文件名：MoreProductRelayout 产品信息
 *  
 */
@Deprecated
public class MoreProductRelayout extends RelativeLayout implements View.OnLongClickListener,View.OnTouchListener{

	 /**
	  * Container inside hsv that holds the cards; it is emptied and refilled on each non-empty
	  * rebuild.
	  */
	 private LinearLayout  lay;
	 CircleImageView photo;
	 TextView tv_userName;
	 ImageView iv_logo;
	 TextView tv_name,tv_price,tv_time;
	 TextView tv_start,tv_end; 
     TextView tv_timeStart,tv_timeEnd; 
     ImageView iv_icon;
     MsgTextBean bean;
     private LinearLayout lay_content;
     /**
      * Holds the fastjson serialization of each card's extra JSON, in card order, so entry i
      * belongs to card i; it is cleared before every rebuild.
      */
     private ArrayList<String> ids = new ArrayList<String>();
     private RequestManager glide;
     
    private HorizontalScrollView hsv;
    
    
    public MoreProductRelayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		    // One Glide request manager bound to the constructing context, shared by every avatar
		    // load in setData.
		    glide= Glide.with(context);
 			initView(context);
	}
    
    
    /**
     * Row view whose getY() gives the popup's vertical position, so it has to be set before the
     * first long click.
     */
    private View itemView;
    public void setItemView(View itemView) {
		this.itemView = itemView;
	}

	public  MoreProductRelayout(Context context) {
	    this(context,null);
	}
    
    public  MoreProductRelayout(Context context,AttributeSet attrs) {
    	this(context, attrs, 0);
    }

	
	
	private PopupListWindow popupListWindow;
	
private void initView(Context context){
  // Inflating with this as the root attaches rely_product's views as children, so the returned
  // view is this layout.
  View  view = View.inflate(context, R.layout.rely_product, this);  
    lay= (LinearLayout) view.findViewById(R.id.lay);   
    hsv= (HorizontalScrollView) view.findViewById(R.id.hsv);  
    
    // Created once per layout and reused by every long click on any card.
    popupListWindow= new PopupListWindow();
    popupListWindow.setOnItemClickListener(listener);
}

public HorizontalScrollView getLay() {
	return hsv;
}

PopupListAdapter.OnItemClickListener listener = new PopupListAdapter.OnItemClickListener() {
	
	@Override
	public void onItemClick(int position) {
		// Position 0 is the only entry onLongClick offers, so picking it deletes the message bound
		// by the latest setMoreProductMsg; the popup is dismissed whichever position arrives.
		if (position == 0) {
			RxBus.post(new DeleteMsgEvent(bean), DeleteMsgEvent.class);
		}
		if (popupListWindow != null) {
			popupListWindow.dismiss();
		}
	}
};

	
	
/**
 * Rebuilds one row per item of the "data" array in bean's extra JSON. If extra is empty, or the
 * list is null or empty, the rows from the previous message stay on screen. The catch covers
 * org.json's and fastjson's JSONException.
 */
public void setMoreProductMsg(MsgTextBean bean){
   this.bean =bean;
   String extra =bean.getExtra();
   if (!TextUtils.isEmpty(extra)) {
	   try {
		JSONObject jsonObject = new JSONObject(extra);
		// If the "data" key is missing, optString returns an empty string.
		String data =jsonObject.optString("data");
		LogUtils.debug("proudct", "data---"+data);
	   List<ProductItem>  list  = JSON.parseArray(data, ProductItem.class);
	   if(list!=null && list.size()>0){
		  // The layout is reused for other messages, so scrolling back to the start keeps a new
		  // set of cards from opening part-way along.
		  hsv.scrollTo(0, 0);//保证显示从左到右排列
		  ids.clear();
		  lay.removeAllViews();
		  int size =  list.size();
		  // Only the first item is given the sender's avatar and nickname; the other cards show a
		  // photo only if their parsed data has both.
		  ProductItem mainProductItem = list.get(0);//第一个设置为大头像
		  mainProductItem.setAvatar(bean.getUrl());
		  mainProductItem.setNickName(bean.getUserName());
		  for (int i = 0; i < size; i++) {
			  // With a null parent the card keeps none of its XML root's layout params, so addView
			  // gives it LinearLayout's default wrap-content params.
			  View view = LayoutInflater.from(getContext()).inflate(R.layout.item_moreproduct,null );
			  ProductItem item = list.get(i);
			  // Filled in the same order as the cards are added, so ids.get(i) matches the i-th
			  // child of lay.
			  ids.add(JSON.toJSONString(item.getExtraJson()));
			  setData(item, view,i,size);
			  lay.addView(view);
		  }
      }
	   } catch (JSONException e) {
		e.printStackTrace();
	   } catch (com.alibaba.fastjson.JSONException e) {
		e.printStackTrace();
	   } 
   }
 }
  
	private void setData(ProductItem item, View view,int index,int size){
  		// Only the last card gets a 15dp right margin; with three items that is index 2 alone.
  		if(index==size-1){//最后一个
  			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
  			layoutParams.rightMargin =ScreenUtils.dp2px(15);
  			view.setLayoutParams(layoutParams);
  		}
     	// These fields are overwritten for each card, so after a rebuild they point at the last
     	// card's views.
     	photo = (CircleImageView) view.findViewById(R.id.photo);
     	tv_userName = (TextView) view.findViewById(R.id.username);
     	iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
     	tv_name = (TextView) view.findViewById(R.id.tv_name);
     	tv_time = (TextView) view.findViewById(R.id.tv_time);
     	tv_price = (TextView) view.findViewById(R.id.tv_price);
     	tv_start = (TextView) view.findViewById(R.id.tv_start);
     	tv_end = (TextView) view.findViewById(R.id.tv_end);
     	tv_timeStart = (TextView) view.findViewById(R.id.tv_timeStart);
     	tv_timeEnd = (TextView) view.findViewById(R.id.tv_timeEnd);
     	iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
     	lay_content = (LinearLayout) view.findViewById(R.id.lay_content);

     	
     	String url  = item.getAvatar();
     	// The photo is shown only when both the URL and the nickname are non-empty; otherwise the
     	// photo is GONE while the name is INVISIBLE, so the name still keeps its space.
     	if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(item.getNickName())){
     		photo.setVisibility(View.VISIBLE);
     		tv_userName.setVisibility(View.VISIBLE);
     		tv_userName.setText(""+item.getNickName());
     		url  = ImageUrlUtils.formatUrl(url);
     		// If the load fails, the guanjia mipmap is shown in its place.
     		glide.load(url).error(R.mipmap.guanjia).into(photo);
     	}else{
     		photo.setVisibility(View.GONE);
     		tv_userName.setVisibility(View.INVISIBLE);
 
     	}
     	
     	// In Java string concatenation, a null airline, flight number or terminal is written as
     	// the text "null".
     	tv_name.setText(""+item.getMessage().getAirlineName() +item.getMessage().getFlightNum());
     	tv_price.setText("￥"+item.getMessage().getPrice());
     	tv_start.setText(item.getMessage().getDptAirport());
     	tv_end.setText(""+item.getMessage().getArrAirport() +item.getMessage().getArrTerminal());
     	tv_timeStart.setText(item.getMessage().getDptTime());
     	tv_timeEnd.setText(item.getMessage().getArrTime());
     	tv_time.setText(item.getMessage().getDate());
  		
     	setListener(lay_content,index);
    }




    private void setListener(View lay_content,final int index) {
	  // Setting a click listener, even an empty one, makes lay_content clickable.
	  lay_content.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	}); 
	
	// Touch events arrive before the long click fires, so rawX and rawY already hold this press's
	// position when onLongClick reads them.
	lay_content.setOnTouchListener(this);
	lay_content.setOnLongClickListener(this);	
}

private List<String> list;
//按压位置
private float rawX;
private float rawY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {	
		    rawX= event.getRawX();
		    rawY= event.getRawY();
		    LogUtils.debug("raw", "rawX--"+rawX);
		// Returning false lets the view's own click and long-click handling run.
		return false;
	}
	
	

@Override
public boolean onLongClick(View v) {
    
	// A fresh list holding one entry, which the adapter listener sees as position 0.
	list=new ArrayList<>();
	list.add("删除");
	if(popupListWindow!=null){
	   // The popup is anchored to the pressed card, with x taken from the last touch and y from
	   // itemView's position in its parent.
	   popupListWindow.show(getContext(), v, v.getId(), list, rawX, itemView.getY(), 0);
	}
	
	// Returning true consumes the long click, so no click follows it.
	return true;
}


	
	
	
	
}
