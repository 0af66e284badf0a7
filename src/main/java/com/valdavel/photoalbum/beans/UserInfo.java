/*
 * Mutable account record for one user, carrying identity, contact, membership, verification,
 * payment and display-style data. Every field is reached through a plain getter and setter with no
 * validation. Only getCardInfoList and getAdtSource turn a stored null into an empty string; every
 * other object getter can return null. A few fields start with non-default values, so an unset
 * record still reports a style, a style color and an animation flag.
 */
package com.valdavel.photoalbum.beans;

import com.valdavel.basiclibrary.bean.UserType;

import java.util.List;

public class UserInfo {
    /**
     * 头像
     */
    private String avatar;

    private String cardNum;

    /**
     * An int, so a record whose id was never set reads 0 here, and that cannot be told apart from
     * a stored 0.
     */
    private int id;
    private String name;
    private String nickname;
    private String no;
    private String openId;
    private String phone;
    /**
     * Stored as an int code. The class gives its values no meaning and accepts any int.
     */
    private int sex;
    private String toUserId;
    /**
     * Kept as plain text. getToken returns the stored reference, and nothing here clears it.
     */
    private String token;

    /**
     * Membership is spread over three fields: this int id, the string number below and the card
     * name in membership. Each is set on its own, and nothing here keeps them in step.
     */
    private int membershipId;

    private String membershipNo;

    /**
     * 会员卡名字
     */
    private String membership;
    /**
     * 卡权益
     */
    private String cardInfoList;

    /**
     * 权益和用户是否正常
     */
    private boolean activeFlag;

    /**
     * Status codes are plain ints with no range check. Each holds whatever its setter was last
     * given, or 0 if never set.
     */
    private int realStatus;
    private int livingStatus;

    /**
     * 权益来源
     */
    private String adtSource;

    private String versionNo;
    /**
     * Starts at 2, not 0, so a record whose style color was never set still reports 2.
     */
    private int styleColor = 2;
    private String styleImg;
    /**
     * Starts at 1. Like styleColor, this default holds until setStyle is called.
     */
    private int style = 1;

    /**
     * 户籍所在地
     */
    private String region;

    /**
     * 个性签名
     */
    private String signature;

    /**
     * Only flags whether a payment password exists. The class holds no password text.
     */
    private boolean hasPayPWD;
    /**
     * 真实身份证
     */
    private String realIdentityCard;

    /**
     * Stored and returned by reference: setAuthImgs keeps the caller's list and getAuthImgs hands
     * back that same list. Changes made through either side are seen by both, and null is
     * accepted.
     */
    private List<String> authImgs;
    /**
     * The joint card is spread over four fields, jointCardUrl, jointCardImg, jointCardName and
     * jointCard, and each is set on its own.
     */
    private String jointCardUrl;

    private String jointCardImg;

    private String jointCardName;

    /**
     * 文章可编辑权限
     */
    private boolean essayManager;

    /**
     * 拼音名称
     */
    private String pinyin;

    private String jointCard;

    /**
     * 认证审核失败的提示信息
     */
    private String authNote;

    private int authType;
    /**
     * The flag and the amount are separate fields. The amount is kept as text rather than a
     * number, and setting the flag does not touch it.
     */
    private boolean baitiao;

    /**
     * 白条的额度
     */
    private String baitiaoAmount;

    /**
     * 是否是老版本用户
     */
    private boolean oldPs;

    private boolean weixinBind;

    /**
     * Holds UserType entries, while toUserId above is a single string, and the two are set
     * independently. The list is shared by reference in the same way as authImgs.
     */
    private List<UserType> toUserIds;
    /**
     * Kept as a string. No date parsing or format check happens here.
     */
    private String created;
    private int clubUserType;

    /**
     * 是否需要路径动画
     */
    private boolean starAnim = true;

    /**
     * Starts at 0, the same value the int default would give.
     */
    private int showType = 0;

    /**
     * Separate from realIdentityCard. Setting one leaves the other as it was.
     */
    private String identityCard;

    private String qq;

    private String ttName;

    private String ttPs;

    private String email;

    /**
     * Kept as an int rather than a boolean. The class gives no meaning to particular values.
     */
    private int usePwd;

    /**
     * A double, unlike the text baitiaoAmount, so binary floating-point rounding applies. For
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double allowAmount;

    public int getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(int membershipId) {
        this.membershipId = membershipId;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getMembershipNo() {
        return membershipNo;
    }

    public void setMembershipNo(String membershipNo) {
        this.membershipNo = membershipNo;
    }

    /**
     * Turns a stored null into an empty string, so callers can use the result without a null
     * check. setCardInfoList(null) still stores null; only this getter hides it.
     */
    public String getCardInfoList() {
        return cardInfoList == null ? "" : cardInfoList;
    }

    public void setCardInfoList(String cardInfoList) {
        this.cardInfoList = cardInfoList;
    }

    public int getRealStatus() {
        return realStatus;
    }

    public void setRealStatus(int realStatus) {
        this.realStatus = realStatus;
    }

    public int getLivingStatus() {
        return livingStatus;
    }

    public void setLivingStatus(int livingStatus) {
        this.livingStatus = livingStatus;
    }

    public String getAdtSource() {
        // Uses the same null-to-empty rule as getCardInfoList. Among the object getters, only
        // these two do this.
        return adtSource == null ? "" : adtSource;
    }

    public void setAdtSource(String adtSource) {
        this.adtSource = adtSource;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }


    public int getStyleColor() {
        return styleColor;
    }

    public void setStyleColor(int styleColor) {
        this.styleColor = styleColor;
    }

    public String getStyleImg() {
        return styleImg;
    }

    public void setStyleImg(String styleImg) {
        this.styleImg = styleImg;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isHasPayPWD() {
        return hasPayPWD;
    }

    public void setHasPayPWD(boolean hasPayPWD) {
        this.hasPayPWD = hasPayPWD;
    }

    public String getRealIdentityCard() {
        return realIdentityCard;
    }

    public void setRealIdentityCard(String realIdentityCard) {
        this.realIdentityCard = realIdentityCard;
    }

    public List<String> getAuthImgs() {
        return authImgs;
    }

    public void setAuthImgs(List<String> authImgs) {
        this.authImgs = authImgs;
    }

    public String getJointCardUrl() {
        return jointCardUrl;
    }

    public void setJointCardUrl(String jointCardUrl) {
        this.jointCardUrl = jointCardUrl;
    }

    public String getJointCardImg() {
        return jointCardImg;
    }

    public void setJointCardImg(String jointCardImg) {
        this.jointCardImg = jointCardImg;
    }

    public String getJointCardName() {
        return jointCardName;
    }

    public void setJointCardName(String jointCardName) {
        this.jointCardName = jointCardName;
    }

    public boolean isEssayManager() {
        return essayManager;
    }

    public void setEssayManager(boolean essayManager) {
        this.essayManager = essayManager;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getJointCard() {
        return jointCard;
    }

    public void setJointCard(String jointCard) {
        this.jointCard = jointCard;
    }

    public String getAuthNote() {
        return authNote;
    }

    public void setAuthNote(String authNote) {
        this.authNote = authNote;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public boolean isBaitiao() {
        return baitiao;
    }

    public void setBaitiao(boolean baitiao) {
        this.baitiao = baitiao;
    }

    public String getBaitiaoAmount() {
        return baitiaoAmount;
    }

    public void setBaitiaoAmount(String baitiaoAmount) {
        this.baitiaoAmount = baitiaoAmount;
    }

    public boolean isOldPs() {
        return oldPs;
    }

    public void setOldPs(boolean oldPs) {
        this.oldPs = oldPs;
    }

    public boolean isWeixinBind() {
        return weixinBind;
    }

    public void setWeixinBind(boolean weixinBind) {
        this.weixinBind = weixinBind;
    }

    public List<UserType> getToUserIds() {
        return toUserIds;
    }

    public void setToUserIds(List<UserType> toUserIds) {
        this.toUserIds = toUserIds;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getMembership() {
        return membership;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public String getTtName() {
        return ttName;
    }

    public void setTtName(String ttName) {
        this.ttName = ttName;
    }

    public String getTtPs() {
        return ttPs;
    }

    public void setTtPs(String ttPs) {
        this.ttPs = ttPs;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getClubUserType() {
        return clubUserType;
    }

    public void setClubUserType(int clubUserType) {
        this.clubUserType = clubUserType;
    }

    /**
     * Returns true until setStarAnim(false) is called, because the field starts as true.
     */
    public boolean isStarAnim() {
        return starAnim;
    }

    public void setStarAnim(boolean starAnim) {
        this.starAnim = starAnim;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getUsePwd() {
        return usePwd;
    }

    public void setUsePwd(int usePwd) {
        this.usePwd = usePwd;
    }

    public double getAllowAmount() {
        return allowAmount;
    }

    public void setAllowAmount(double allowAmount) {
        this.allowAmount = allowAmount;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
