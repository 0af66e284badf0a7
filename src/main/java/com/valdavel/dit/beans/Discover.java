/*
 * Holds one post with its content, images, comments, like counts and report details, mapped by
 * xUtils' db annotations to the table discover with created as its key. Several int flags come
 * with derived companions: each flag setter also writes a boolean (hasAdvert, hasHide, hasShield,
 * hasTop, hasPraise, onlyFriends) or a display label (advertTagFlagStr, reportTypeFlagStr), and
 * setImages turns the PhotoInfo list into plain URL strings. The companions stay in step only when
 * values go through these setters, since every field is public and a direct write skips the
 * derivation. Equality and hashing rest on created alone.
 */
package com.valdavel.dit.beans;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.friends.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

@Table(name = "discover")
public class Discover {

    public int advertFlag;  // 是否广告 0 否； 1 是
    public String advertOptionId;
    public int advertTagFlag;  //广告标签类别 0-广告; 1-推荐
    public String advertTagFlagStr;
    public int advertType;    //广告类型 0图片;1视频;2投票;3游戏;4h5
    public int approveFlag;  //点赞标志 0-未点赞; 1-点赞
    public long approvesCnt;  //点赞数
    public long commentsCnt;     //评论数
    public int commentsTotal; //评论总数
    public int visibleType; //list接口仅好友可见字段 0 仅好友可见; 1所有人可见

    public String memberType;     //会员类型
    public int type;     //1,成交会员 2,其他会员
    public int authType;      //发布人的认证类型 1,秘书 2,Lv4以上会员 3,其他顾问或者会员
    public int sex;  //发布人性别 0: 女,1男
    public String authNote;      //发布人的认证描述
    public String backgroundImg;     //发布人的认证后的背景图
    public List<String> authImgs;           //晒图
    public List<String> authNotes;
    /**
     * Kept apart from hideFlag: no setter links the two, so hasHide follows hideFlag only.
     */
    public int hideStatus = 0;
    public String userHeadurl;
    public String nickname;
    /**
     * Only setImages writes it, and only to true; a later call with no entries leaves it true.
     */
    public boolean hasImages = false;
    /**
     * hasTop and the four booleans below are written by setTopFlag, setApproveFlag, setAdvertFlag,
     * setHideFlag and setShieldFlag: any non-zero flag, e.g. 2, gives true, and 0 gives false.
     */
    public boolean hasTop = false;
    public boolean hasPraise;
    public boolean hasAdvert;   //显示广告架子
    public boolean hasHide;     // 隐藏
    public boolean hasShield;   //屏蔽
    public boolean onlyFriends; // 仅好友可见
    public long reportId;        //举报ID
    public long reportUserId;        //举报的用户ID
    public String reportNickname;     //举报的用户昵称
    public int reportTypeFlag;        //举报类型标志 0 垃圾广告 1 违法信息 2 淫秽色情 3 人身攻击 4 恶意刷屏 其余 其他
    public String reportTypeFlagStr;     //举报类型string
    public String reportNote;           //举报的其她原因说明
    public String reportType;       //判断是否有数据
    public boolean failed;
    public List<Comment> commentsList;     //最新评论
    public String publishTime;
    @Column(column = "topicId")
    public String topicId;
    @Column(column = "topicName")
    public String topicName;
    public boolean isThumbsUp;
    /**
     * created is the key and is not generated by the database (NoAutoIncrement), so the caller
     * supplies it; equals and hashCode also use it, so two posts with the same created count as
     * the same entry.
     */
    @Id
    @NoAutoIncrement
    public long created;
    @Column(column = "userId")
    public String userId;
    @Column(column = "content")
    public String content;
    public String headUrl;
    @Column(column = "picJson")
    public String picJson;
    /**
     * The string id is separate from created and plays no part in equals or hashCode.
     */
    public String id;
    /**
     * images holds the photo entries; imageUrls below is derived from it by setImages, one URL per
     * entry, unless set directly.
     */
    public List<PhotoInfo> images;
    public List<String> imageUrls;
    public int thumbsUpTotal;
    public int fromFlag;  //动态来源

    public int position;
    public int shieldFlag;  //动态屏蔽字段
    public int hideFlag;
    public int topFlag;

    /**
     * Stored as a column along with successImgKey below; these two are the only fields toString
     * prints.
     */
    @Column(column = "failedImgPath")
    public String failedImgPath;

    @Column(column = "successImgKey")
    public String successImgKey;

    public long getApprovesCnt() {
        return approvesCnt;
    }

    public void setApprovesCnt(long approvesCnt) {
        this.approvesCnt = approvesCnt;
    }


    public long getCommentsCnt() {
        return commentsCnt;
    }

    public void setCommentsCnt(long commentsCnt) {
        this.commentsCnt = commentsCnt;
    }

    public int getAdvertTagFlag() {
        return advertTagFlag;
    }

    /**
     * Only 0 and 1 have labels; any other value keeps the previous advertTagFlagStr, so setting 0
     * then 2 leaves the label for 0 in place, and 2 alone leaves it null.
     */
    public void setAdvertTagFlag(int advertTagFlag) {
        this.advertTagFlag = advertTagFlag;
        if (advertTagFlag == 0) {
            advertTagFlagStr = "广告";
        } else if (advertTagFlag == 1) {
            advertTagFlagStr = "推荐";
        }

    }

    public String getAdvertOptionId() {
        return advertOptionId;
    }

    public void setAdvertOptionId(String advertOptionId) {
        this.advertOptionId = advertOptionId;
    }

    public int getAdvertType() {
        return advertType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }


    public int getAdvertFlag() {
        return advertFlag;
    }

    public void setAdvertFlag(int advertFlag) {
        this.advertFlag = advertFlag;
        this.hasAdvert = advertFlag != 0;
    }


    public int getHideFlag() {
        return hideFlag;
    }

    public void setHideFlag(int hideFlag) {
        this.hideFlag = hideFlag;
        this.hasHide = hideFlag != 0;
    }

    public int getShieldFlag() {
        return shieldFlag;
    }

    public void setShieldFlag(int shieldFlag) {
        this.shieldFlag = shieldFlag;
        this.hasShield = shieldFlag != 0;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
        this.hasTop = topFlag != 0;
    }

    public int getApproveFlag() {
        return approveFlag;
    }

    public void setApproveFlag(int approveFlag) {
        this.approveFlag = approveFlag;
        this.hasPraise = approveFlag != 0;
    }

    public List<PhotoInfo> getImages() {
        return images;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    //将PhotoInfo集合转化成真正需要的imageUrls集合
    public void setImages(List<PhotoInfo> images) {
        // The list is stored as given even when empty; URLs are rebuilt only when it has at least
        // one entry, otherwise imageUrls and hasImages keep their previous values.
        this.images = images;
        if (CollectionUtils.size(images) > 0) {
            hasImages = true;
            // A fresh list each time, replacing any list passed earlier to setImageUrls, so the
            // two setters overwrite each other in call order.
            imageUrls = new ArrayList<>();
            for (PhotoInfo image : images) {
                // TextUtils.isEmpty treats null and the empty string alike; an entry with a
                // non-empty videoImageUrl contributes that string instead of url, so one photo
                // entry and one video entry yield [photo url, video image url].
                if (TextUtils.isEmpty(image.videoImageUrl))
                    imageUrls.add(image.url);
                else
                    imageUrls.add(image.videoImageUrl);
            }
        }
    }

    public int getFromFlag() {
        return fromFlag;
    }

    public void setFromFlag(int fromFlag) {
        this.fromFlag = fromFlag;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getUserHeadurl() {
        return userHeadurl;
    }

    public void setUserHeadurl(String userHeadurl) {
        this.userHeadurl = userHeadurl;
    }

    public int getVisibleType() {
        return visibleType;
    }

    public void setVisibleType(int visibleType) {
        this.visibleType = visibleType;
        // onlyFriends is true only for 0; 1 and any other value, e.g. 2, give false.
        this.onlyFriends = visibleType == 0;
    }


    public List<String> getAuthImgs() {
        return authImgs;
    }

    public void setAuthImgs(List<String> authImgs) {
        this.authImgs = authImgs;
    }

    public List<String> getAuthNotes() {
        return authNotes;
    }

    public void setAuthNotes(List<String> authNotes) {
        this.authNotes = authNotes;
    }


    public String getFailedImgPath() {
        return failedImgPath;
    }

    public void setFailedImgPath(String failedImgPath) {
        this.failedImgPath = failedImgPath;
    }

    public String getSuccessImgKey() {
        return successImgKey;
    }

    public void setSuccessImgKey(String successImgKey) {
        this.successImgKey = successImgKey;
    }


    public String getAuthNote() {
        return authNote;
    }

    public void setAuthNote(String authNote) {
        this.authNote = authNote;
    }


    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }


    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public long getReportUserId() {
        return reportUserId;
    }

    public void setReportUserId(long reportUserId) {
        this.reportUserId = reportUserId;

    }

    public String getReportNickname() {
        return reportNickname;
    }

    public void setReportNickname(String reportNickname) {
        this.reportNickname = reportNickname;
    }

    public int getReportTypeFlag() {
        return reportTypeFlag;
    }

    public void setReportTypeFlag(int reportTypeFlag) {
        this.reportTypeFlag = reportTypeFlag;
        // A local of the same name builds the label, which is then copied to the field; every
        // value outside 0 to 4, e.g. 5 or -1, falls to the default label.
        String reportTypeFlagStr = "";
        switch (reportTypeFlag) {
            case 0:
                reportTypeFlagStr = "垃圾广告";
                break;
            case 1:
                reportTypeFlagStr = "违法信息";
                break;
            case 2:
                reportTypeFlagStr = "淫秽色情";
                break;
            case 3:
                reportTypeFlagStr = "人身攻击";
                break;
            case 4:
                reportTypeFlagStr = "恶意刷屏";
                break;
            default:
                reportTypeFlagStr = "其他";
                break;
        }
        // Assigned once after the switch, so reportTypeFlagStr is replaced on every call, unlike
        // advertTagFlagStr.
        this.reportTypeFlagStr = reportTypeFlagStr;
    }

    public String getReportNote() {
        return reportNote;
    }

    public void setReportNote(String reportNote) {
        this.reportNote = reportNote;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getPicJson() {
        return picJson;
    }

    public void setPicJson(String picJson) {
        this.picJson = picJson;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHideStatus() {
        return hideStatus;
    }

    public void setHideStatus(int hideStatus) {
        this.hideStatus = hideStatus;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public boolean getIsThumbsUp() {
        return isThumbsUp;
    }

    public void setIsThumbsUp(boolean thumbsUp) {
        isThumbsUp = thumbsUp;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public List<Comment> getCommentsList() {
        return commentsList;
    }

    public void setCommentsList(List<Comment> commentsList) {
        this.commentsList = commentsList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCommentsTotal() {
        return commentsTotal;
    }

    public void setCommentsTotal(int commentsTotal) {
        this.commentsTotal = commentsTotal;
    }

    public int getThumbsUpTotal() {
        return thumbsUpTotal;
    }

    public void setThumbsUpTotal(int thumbsUpTotal) {
        this.thumbsUpTotal = thumbsUpTotal;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Discover even with the same created.
        if (o == null || getClass() != o.getClass()) return false;

        Discover discover = (Discover) o;

        // Only created is compared; posts with different ids, content or flags but the same
        // created are equal, which decides lookups and removals in lists and sets that search by
        // equals.
        return created == discover.created;
    }

    @Override
    public String toString() {
        return "Discover{" +
                ", successImgKey='" + successImgKey + '\'' +
                ", failedImgPath='" + failedImgPath + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit created into an int by XORing its high half into its low half, the same
        // result as Long.hashCode; for created = (1L << 32) | 5 the low 32 bits give 5 ^ 1 = 4.
        // Equal objects share created, so they share this value.
        return (int) (created ^ (created >>> 32));
    }
}
