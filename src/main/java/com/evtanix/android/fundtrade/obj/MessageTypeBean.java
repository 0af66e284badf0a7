/*
 * Holds one message-center message type: its display fields, the unread count and a
 * comma-separated string of message ids in seqs. parseMessageTypeBean builds a list of these from
 * the server reply's "data" array. MessageBean.jointReadedMessageList later reads each type's
 * typename, ispublic and seqs to query read messages and to append the ids. Every field is a
 * string, and any key missing from the JSON becomes "" rather than null.
 */
package com.evtanix.android.fundtrade.obj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FieldKey;

/**
 * 
 *消息类型
 *
 */
public class MessageTypeBean {
	
	/**
	 * 是否为公共消息类型
	 */
	private String ispublic;
	/**
	 * 消息的模板
	 */
	private String template;
	/**
	 * 消息包含的标题
	 */
	private String title;
	/**
	 * 消息类型
	 */
	@FieldKey(key="type")
	private String typename;
	
	/**
	 * 消息生成的时间
	 */
	private String ctime;
	/**
	 * 消息包含的内容
	 */
	private String content;
	/**
	 * 消息Id的集合
	 */
	private String seqs;
	/**
	 * 消息提供者的图标
	 */
	private String icon;
	/**
	 * 消息提供者的名称
	 */
	private String nickname;
	
	/**
	 * 未读消息个数值
	 */
	private String unReadMessageNum;
	/**
	 * Filled from the "vc_group" key during parsing.
	 */
	private String vc_group;
	
	public String getIspublic() {
		return ispublic;
	}
	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getUnReadMessageNum() {
		return unReadMessageNum;
	}
	public void setUnReadMessageNum(String unReadMessageNum) {
		this.unReadMessageNum = unReadMessageNum;
	}
	
	public String getVc_group() {
		return vc_group;
	}
	public void setVc_group(String vc_group) {
		this.vc_group = vc_group;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getSeqs() {
		return seqs;
	}
	public void setSeqs(String seqs) {
		this.seqs = seqs;
	}
	
	
	/**
	 * Parses the whole reply and maps each element of "data" to one bean, field by field. If
	 * "data" is missing or an element is not an object, the JSONException is printed and the beans
	 * parsed so far are returned. Other throwables are swallowed silently, so an unparsable reply
	 * yields an empty list.
	 */
	public static ArrayList<MessageTypeBean> parseMessageTypeBean(String result) {
		ArrayList<MessageTypeBean> list = new ArrayList<MessageTypeBean>();
		try {
			JSONObject object =new JSONObject(result);
			
			JSONArray array = object.getJSONArray("data");
			if (array == null || array.length() < 0) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject tempObject = array.getJSONObject(i);
				MessageTypeBean messageTypeBean = new MessageTypeBean();
				// The JSON key read here is "typename", while the @FieldKey annotation on the
				// field names "type".
				messageTypeBean.setTypename(tempObject.optString("typename"));
				messageTypeBean.setIspublic(tempObject.optString("ispublic"));
				messageTypeBean.setIcon(tempObject.optString("icon"));
				messageTypeBean.setNickname(tempObject.optString("nickname"));
				messageTypeBean.setVc_group(tempObject.optString("vc_group"));
				messageTypeBean.setTemplate(tempObject.optString("template"));
				messageTypeBean.setTitle(tempObject.optString("title"));
				messageTypeBean.setContent(tempObject.optString("content"));
				messageTypeBean.setCtime(tempObject.optString("ctime"));
				messageTypeBean.setSeqs(tempObject.optString("seqs"));
				// The unread count comes from the "messageNum" key, not from a key matching the
				// field name.
				messageTypeBean.setUnReadMessageNum(tempObject.optString("messageNum"));
				list.add(messageTypeBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return list;
	}
	

}
