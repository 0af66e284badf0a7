/*
 * Holds one news-list entry parsed from a JSON object, together with the replies attached to it,
 * and turns its text into a styled SpannableString for display. parseReceiveJson must run first:
 * it fills the shared fields, the flag-dependent fields, the content segment list and the reply
 * list, which generateContent and the getters then read. Each segment carries start and end
 * offsets into the parsed content, and generateContent lays a PostSpan over each valid range.
 * Replies are read by the inner ReplymentInfo class, which reuses the outer key constants, and
 * both classes implement Serializable.
 */
package com.evtanix.android.fundtrade.obj;

import android.text.SpannableString;
import android.text.Spanned;

import com.evtanix.android.bank.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PostContent;
import unnamed.PostResponseParser;
import unnamed.PostSpan;

public class NewsListDataInfo implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 154631325472L;
    private String content;// 内容
    private int userid;// 用户id
    private String ctime;// 时间
    private String nickname;// 诉求者名
    private String commentUrl;
    private String detailUrl;
    private String classname;
    private String code;
    private String name;
    private String jumpUrl;
    /**
     * generateContent checks these offsets against the length of content, so the list and content
     * must come from the same parse.
     */
    private ArrayList<PostContent.Segment> contentArr;
    private String id;

    /**
     * JSON keys read by parseReceiveJson; CTIME, NICKNAME and CONTENT are also reused by
     * ReplymentInfo, and TONICKNAME is read only there.
     */
    private static final String CONTENT = "content";
    private static final String CTIME = "ctime";
    private static final String NICKNAME = "nickname";
    private static final String USERID = "userid";
    private static final String COMMENTURL = "commentUrl";
    private static final String DETAILURL = "detailUrl"; 
    private static final String CLASSNAME = "classname";
    private static final String CODE = "code";
    private static final String NAME = "name";
    private static final String JUMPURL = "jumpUrl";
    private static final String BEREPLY = "bereply";
    private static final String ID = "id";
    private static final String TONICKNAME = "tonickname";
    
    /**
     * @return Returns the userid.
     */
    public int getUserid() {
        return userid;
    }

    /**
     * @param userid
     *            The userid to set.
     */
    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * @return Returns the content.
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content
     *            The content to set.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return Returns the ctime.
     */
    public String getCtime() {
        return ctime;
    }

    /**
     * @param ctime
     *            The ctime to set.
     */
    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * @return Returns the nickname.
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname
     *            The nickname to set.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return Returns the commentUrl.
     */
    public String getCommentUrl() {
        return commentUrl;
    }

    /**
     * @param commentUrl
     *            The commentUrl to set.
     */
    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    /**
     * @return Returns the detailUrl.
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * @param detailUrl
     *            The detailUrl to set.
     */
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * @return Returns the classname.
     */
    public String getClassname() {
        return classname;
    }

    /**
     * @param classname
     *            The classname to set.
     */
    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * @return Returns the code.
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code
     *            The code to set.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the jumpUrl.
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * @param jumpUrl
     *            The jumpUrl to set.
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * @return Returns the contentArr.
     */
    public ArrayList<PostContent.Segment> getContentArr() {
        return contentArr;
    }

    /**
     * @param contentArr
     *            The contentArr to set.
     */
    public void setContentArr(ArrayList<PostContent.Segment> contentArr) {
        this.contentArr = contentArr;
    }

    /**
     * @return Returns the id.
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Flag 1 adds commentUrl, detailUrl, classname and id, flag 2 adds code, name and jumpUrl, and
     * any other flag reads only the shared fields. Missing keys give empty strings from optString
     * and 0 from optInt rather than exceptions. Fields of the branch not taken keep their old
     * values, so reusing an instance with a different flag leaves stale data in them.
     */
    public void parseReceiveJson(JSONObject jsonobj, final int flag) {
        // the parser fills cArr with the segments found in the content
        ArrayList<PostContent.Segment> cArr = new ArrayList<PostContent.Segment>();
        // The parser's return value, not the raw JSON string, becomes content, because the offsets
        // placed in cArr are later checked against it.
        setContent(PostResponseParser.parseContent(jsonobj.optString(CONTENT), cArr));
        setCtime(jsonobj.optString(CTIME));
        setNickname(jsonobj.optString(NICKNAME));
        setUserid(jsonobj.optInt(USERID));
        setContentArr(cArr);
        if (flag == 1) {
            setCommentUrl(jsonobj.optString(COMMENTURL));
            setDetailUrl(jsonobj.optString(DETAILURL));
            setClassname(jsonobj.optString(CLASSNAME));
            setId(jsonobj.optString(ID));
        } else if (flag == 2) {
            setCode(jsonobj.optString(CODE));
            setName(jsonobj.optString(NAME));
            setJumpUrl(jsonobj.optString(JUMPURL));
        }
        
        // The reply list is replaced, not appended to, so a second call keeps only the second
        // object's replies; with no bereply array it ends up empty, not null.
        replymentsInfo = new ArrayList<NewsListDataInfo.ReplymentInfo>();
        JSONArray replymentArray = jsonobj.optJSONArray(BEREPLY);
        // The null test sits in the loop condition so a missing or non-array bereply skips the
        // loop; elements that are not objects fail the rmJson test and are dropped.
        for (int i = 0; replymentArray != null && i < replymentArray.length();i++) {
            JSONObject rmJson = replymentArray.optJSONObject(i);
            if (rmJson != null) {
                // ReplymentInfo is an inner class, so each reply holds this entry, and serializing
                // a reply also serializes the enclosing NewsListDataInfo.
                ReplymentInfo r = new ReplymentInfo();
                r.parseReceiveJson(rmJson);
                replymentsInfo.add(r);
            }
        }
    }

    /**
     * A null content yields an empty SpannableString and a null segment list yields the plain text
     * with no spans. Example: for content of length 10, a segment with start 2, end 5 and type
     * "at" gets a PostSpan over characters 2 to 4.
     */
    public SpannableString generateContent() {
        String content = getContent();
        SpannableString spannableString;
        if (content != null) {
            spannableString = new SpannableString(content);
            if (getContentArr() != null) {
                int length = spannableString.length();
                for (PostContent.Segment segment : getContentArr()) {
                    int start = segment.choiceDialog();
                    int end = segment.groupInfo();
                    // Offsets must be non-negative, ordered and within the text, because setSpan
                    // rejects ranges outside it.
                    if (start >= 0 && end >= 0 && end >= start && end <= length) {
                        // every segment type except "url" gets a span
                        if (segment.getType() != null && !segment.getType().equalsIgnoreCase("url")) {
                            // The comparison ignores case, so "URL" is skipped as well, and a
                            // segment whose type is null gets no span either.
                            spannableString.setSpan(new PostSpan(segment.getType(),
                                segment.getData()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        Logger.i("Post", "generateContent():" + "start=" + start + ", end="
                            + end + "," + "action=" + segment.getAction() + ", type="
                            + segment.getType());
                        // The loop stops at the first bad segment instead of skipping it, so for a
                        // length-10 text a segment ending at 12 leaves it and every later segment
                        // unstyled.
                        break;
                    }
                }
            }
        } else {
            spannableString = SpannableString.valueOf("");
        }
        return spannableString;
    }
    /**
     * Null until parseReceiveJson or setReplymentsInfo runs; the getter hands out this same list,
     * so a caller's changes show here.
     */
    private ArrayList<ReplymentInfo> replymentsInfo;
    
    public ArrayList<ReplymentInfo> getReplymentsInfo() {
        return replymentsInfo;
    }

    public void setReplymentsInfo(ArrayList<ReplymentInfo> replymentsInfo) {
        this.replymentsInfo = replymentsInfo;
    }
    /**
     * One reply to the entry, read from an element of the bereply array.
     */
    public class ReplymentInfo implements Serializable {
        
        private static final long serialVersionUID = 1234512542L;
        private String ctime;
        private String nickname; // 名字
        private String toNickname; // 被回复者的名字
        private String content; // 内容
        
        public String getCtime() {
            return ctime;
        }
        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
        public String getToNickname() {
            return toNickname;
        }
        public void setToNickname(String toNickname) {
            this.toNickname = toNickname;
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public String getNickname() {
            return nickname;
        }
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        
        /**
         * Missing keys become empty strings; the reply content is stored as given, with no segment
         * parsing or spans like the outer content.
         */
        public void parseReceiveJson(JSONObject r) {
            setCtime(r.optString(CTIME));
            setNickname(r.optString(NICKNAME));
            setToNickname(r.optString(TONICKNAME));
            setContent(r.optString(CONTENT));
        }
    }
    
}
