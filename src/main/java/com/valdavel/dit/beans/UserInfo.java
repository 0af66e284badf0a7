/*
 * A mutable holder for a user's profile, contact, identity, account-flag and display-style values.
 * Each field has a getter and a setter with no checks. Most fields start at Java defaults, but
 * style, styleColor and starAnim start with other values until a setter replaces them. The two
 * list fields are stored and returned as the same references passed in, so any change a caller
 * makes to a list shows through this object.
 */
package com.valdavel.dit.beans;

import java.util.List;

public class UserInfo {
    /**
     * name and nickname are separate fields; setting one leaves the other unchanged.
     */
    private String name;
    private String avatar;
    private String nickname;
    private String phone;
    private String openId;
    private String cardNum;
    private String email;
    /**
     * Any int is accepted; no range is checked, and it is 0 until set.
     */
    private int sex;
    
    /**
     * id is an int while toUserId is a String; they are set on their own and not linked.
     */
    private int id;
    private String toUserId;
    private String membership ;
    private String pinyin;
    private String ttName;
    private String ttPs;
    private String identityCard;
    /**
     * A separate field from identityCard; the setters never copy one into the other.
     */
    private String realIdentityCard;
    private String qq;
    
    /**
     * allowAmount is a double, while baitiaoAmount below is kept as a String, so the two amounts
     * are read and compared differently.
     */
    private double allowAmount;
    
    /**
     * Kept as text, not parsed into a date.
     */
    private String created;
    /**
     * An int, not a boolean, so any value is accepted.
     */
    private int usePwd;
    private int clubUserType;
    private boolean essayManager;
    private String versionNo;
    /**
     * Same as the Java default, but written out.
     */
    private boolean oldPs = false;
    private boolean weixinBind;
    private boolean hasPayPWD;
    /**
     * A list of UserType objects, unlike the single String toUserId; it is null until setToUserIds
     * is called.
     */
    private List<UserType> toUserIds;
    private String token;
    private String styleImg;
    private boolean baitiao;
    private String baitiaoAmount;
    /**
     * Starts at 1, not 0.
     */
    private int style = 1;
    private String region;
    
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

	/**
	 * Declared after its accessors, but field initializers still run at construction, so
	 * getStyleColor returns 2 before any set call.
	 */
	private int styleColor = 2;
	
    private String signature;
    private String authNote;

    private int authType;
    private String jointCard;
    private String jointCardName;
    private String jointCardImg;
    private String jointCardUrl;
    
    private List<String> authImgs;
    
    public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * Written out as 0, the same as the default.
	 */
	private int showType = 0;
	
	/**
	 * The only boolean that starts true; every other boolean here starts false.
	 */
	private boolean starAnim = true;
    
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

	/**
	 * Returns the stored list itself, not a copy, so callers that change it change this object.
	 */
	public List<String> getAuthImgs() {
		return authImgs;
	}

	/**
	 * Stores the reference given, so later changes the caller makes to that list show up here.
	 */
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

	/**
	 * Like authImgs, the stored list is returned directly, and it may be null.
	 */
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

}
