/*
 * Holds one message-center message and three static helpers around it. parseMessageResult turns
 * the server reply's "data" array into beans. It stamps every message with status "2", and for
 * non-public messages it attaches the current customer id taken from FundTradeHelper. synMessage
 * starts MessageCenterService with a message type in its intent. jointReadedMessageList reads the
 * status "1" messages for each MessageTypeBean from HexinFundDataBase and joins their seq values
 * with the type's own seqs into a hand-built JSON array string.
 */
package com.evtanix.android.fundtrade.obj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evtanix.android.bank.manager.HexinFundDataBase;
import com.evtanix.android.fundtrade.service.MessageCenterService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FundTradeHelper;
import unnamed.FieldKey;

/**
 * 
 *消息中心的消息
 *
 */
public class MessageBean {
	/**
	 * 特定action
	 */
	private String action;
	/**
	 * 消息包含的内容
	 */
	private String content;
	/**
	 * 消息生成的时间
	 */
	private String ctime;
	/**
	 * 用户Id
	 */
	private String custId;
	/**
	 * 消息的过期时间
	 */
	private String expire;
	/**
	 * 消息提供者的图标
	 */
	private String icon;
	/**
	 * 消息的图片
	 */
	private String img;
	/**
	 * 是否为公共消息
	 */
	private String ispublic;
	/**
	 * 消息提供者的名称
	 */
	private String nickname;
	/**
	 * 消息的Id
	 */
	@FieldKey(key="seq")
	private String seq;
	/**
	 * 消息的状态
	 */
	private String status;
	/**
	 * 消息的模板
	 */
	private String template;
	/**
	 * 消息的标题
	 */
	private String title;
	/**
	 * 消息的类型
	 */
	private String typename;
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getIspublic() {
		return ispublic;
	}
	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	
	public String getExpire() {
		return expire;
	}
	public void setExpire(String expire) {
		this.expire = expire;
	}
	
	/**
	 * If "data" is missing or an element is not an object, the JSONException is printed and the
	 * beans parsed so far are returned. Any other Throwable is swallowed without logging, so a
	 * caller cannot tell a failed parse from a short list.
	 */
	public static ArrayList<MessageBean> parseMessageResult(String result, Context mContext) {
		ArrayList<MessageBean> list = new ArrayList<MessageBean>();
		try {
			JSONObject object =new JSONObject(result);
			
			JSONArray array = object.getJSONArray("data");
			if (array == null || array.length() < 0) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject tempObject = array.getJSONObject(i);
				MessageBean messageBean = new MessageBean();
				messageBean.setAction(tempObject.optString("action"));
				messageBean.setContent(tempObject.optString("content"));
				messageBean.setCtime(tempObject.optString("ctime"));
				messageBean.setIspublic(tempObject.optString("ispublic"));
				// Public messages ("1") get an empty custId, and private ones ("0") get the
				// signed-in customer's id. Any other ispublic value, including the "" that
				// optString gives for a missing key, leaves custId null.
				if ("1".equals(messageBean.getIspublic())) {
					messageBean.setCustId("");
				} else if ("0".equals(messageBean.getIspublic())) {
					messageBean.setCustId(FundTradeHelper.getCustId(mContext));
				}
				// Guarded by has() so a missing "expire" leaves the field null instead of the
				// empty string optString would return.
				if (tempObject.has("expire")) {
					messageBean.setExpire(tempObject.optString("expire"));
				}
				messageBean.setIcon(tempObject.optString("icon"));
				messageBean.setImg(tempObject.optString("img"));
				messageBean.setNickname(tempObject.optString("nickname"));
				messageBean.setSeq(tempObject.optString("seq"));
				// The JSON status is ignored and every freshly parsed message is stored as "2",
				// while jointReadedMessageList below collects only messages whose status is "1".
				messageBean.setStatus("2");
				messageBean.setTitle(tempObject.optString("title"));
				messageBean.setTypename(tempObject.optString("typename"));
				messageBean.setTemplate(tempObject.optString("template"));
				list.add(messageBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		
		return list;
	}
	
	/**
	 * Passes the type under the "typename" extra and starts the service from the given activity.
	 * The call returns at once and does no syncing itself.
	 */
	public static void synMessage(Activity activity, String type) {
		Intent startIntent = new Intent(activity, MessageCenterService.class);
		startIntent.putExtra("typename", type);
		activity.startService(startIntent);
	}
	
	
	/**
	 * 合并每种消息类型的已读消息Id：数据库中状态为"1"的消息的seq，加上消息类型自带的seqs，以逗号分隔。
	 * 结果格式：[{"type":"消息类型1","list":"Id,Id"},{"type":"消息类型2","list":"Id,Id"}]
	 * @param dataBase
	 * @param messageTypeList
	 * @param context
	 * @return 拼接的字符串，参数无效时为空串
	 */
	
    public static String jointReadedMessageList(HexinFundDataBase dataBase,
			ArrayList<MessageTypeBean> messageTypeList, Context context) {
		// Stays empty and is returned as-is when any argument is null or the type list is empty.
		StringBuilder stringBuilder = new StringBuilder();
		
		if (dataBase == null || context == null || messageTypeList == null || messageTypeList.size() <= 0) {
			return stringBuilder.toString();
		}
		ArrayList<MessageBean> readedMessageList = null;
		
		for (int i = 0; i < messageTypeList.size(); i++) {
			// Queries the "financing" store for this type's messages with status "1", filtered by
			// the type's ispublic value.
			readedMessageList = dataBase.getMessageList("financing", MessageBean.class, messageTypeList.get(i).getTypename(), "1", messageTypeList.get(i).getIspublic(), context);
			StringBuilder messageStringBuilder = new StringBuilder();
			if (readedMessageList.size() > 0) {
				for (int j = 0; j < readedMessageList.size(); j++) {
					// A comma goes after every seq except the last. For example, seqs 11, 12 and
					// 13 give "11,12,13", with no trailing comma.
					if (j != readedMessageList.size() - 1) {
						messageStringBuilder.append(readedMessageList.get(j).getSeq()).append(",");
					} else {
						messageStringBuilder.append(readedMessageList.get(j).getSeq());
					}
				}
			}
			// The type's own seqs are added after the database ids, with a comma only when there
			// is something before them. For example, DB "11,12" plus seqs "20" gives "11,12,20",
			// while an empty DB result plus seqs "20" gives just "20".
			if (!TextUtils.isEmpty(messageTypeList.get(i).getSeqs())) {
				if (messageStringBuilder.length() > 0) {
					messageStringBuilder.append(",").append(messageTypeList.get(i).getSeqs());
				} else {
					messageStringBuilder.append(messageTypeList.get(i).getSeqs());
				}
			}
			// With a single type the whole array is opened and closed in one step and returned
			// immediately. For example, type "A" with list "11,12" gives
			// [{"type":"A","list":"11,12"}].
			if (i == 0 && i == messageTypeList.size() - 1) {
				stringBuilder.append("[{\"").append("type").append("\":\"")
				.append(messageTypeList.get(i).getTypename()).append("\",").append("\"list\":\"")
				.append(messageStringBuilder).append("\"}]");
				return stringBuilder.toString();
			}
			
			// With several types, the first entry opens the array and ends with "},", middle
			// entries also end with "},", and the last closes with "}]". For example, types A
			// ("1,2") and B (nothing read) give
			// [{"type":"A","list":"1,2"},{"type":"B","list":""}]. Type names and seqs are inserted
			// without escaping.
			if (i == 0) {
				stringBuilder.append("[{\"").append("type").append("\":\"")
				.append(messageTypeList.get(i).getTypename()).append("\",").append("\"list\":\"")
				.append(messageStringBuilder).append("\"},");
			} else if (i != messageTypeList.size() - 1){
				stringBuilder.append("{\"").append("type").append("\":\"")
				.append(messageTypeList.get(i).getTypename()).append("\",").append("\"list\":\"")
				.append(messageStringBuilder).append("\"},");
			} else {
				stringBuilder.append("{\"").append("type").append("\":\"")
				.append(messageTypeList.get(i).getTypename()).append("\",").append("\"list\":\"")
				.append(messageStringBuilder).append("\"}]");
			}
		}
		return stringBuilder.toString();
	}

}
