/*
 * Each constant holds the exact, case-sensitive spelling of a parameter name. Each one is a
 * compile-time constant, so its text is copied into every class that uses it, and a changed value
 * takes effect only after those classes are recompiled.
 */
package com.valdavel.dit.config;

/**
 * 功能描述：封装请求参数中的字段
 */

public interface KeysConstants {
    String TOKEN = "token";
    String HIGHSPEEDRAIL = "highSpeedRail";
    String MINUTE = "minute";
    String UAID = "uaId";
    String DEVICEID = "deviceId";
    String APPVERSION = "appversion";
    String APPKEY = "appkey";
    String APPINFO = "appInfo";
    String CHANNEL = "channel";
    String PRODUCTJSON = "productJson";
    String DEPARTTIME = "departTime";
    String INVITERCARDNUM = "inviterCardNum";
    String SEATCLASS = "seatClass";
    String ARRIVALTIME = "arrivalTime";
    String BILLPAYID = "billPayId";
    String IDENTITYCARD = "identityCard";
    String TTPS = "ttPs";
    String TTNAME = "ttName";
    String PASSWORD = "password";
    String NICKNAME = "nickname";
    String FROMSTATION = "fromStation";
    String TOSTATION = "toStation";
    String TRAINDATE = "trainDate";
    String TRAINNO = "trainNo";
    /**
     * Camel-case "cardNum", while Constants.CARDNUM holds "CARDNUM"; the two are not
     * interchangeable.
     */
    String CARDNUM = "cardNum";
    String CITYID = "cityId";
    String DESCRIBE = "describe";
    String SEX = "sex";
    String SIGNATURE = "signature";
    String TICKETTYPE = "ticketType";
    String TOTALNUM = "totalNum";
    String CHANGETICKETPRICE = "changeTicketPrice";
    /**
     * Same names and values as Constants.PAGENUM and Constants.PAGESIZE; a class implementing both
     * interfaces has to qualify them.
     */
    String PAGENUM = "pageNum";
    String ORDERID = "orderId";
    String CODETYPE = "codeType";
    String TOUSERID = "toUserId";
    String PAGESIZE = "pageSize";
    String PROVINCECODE = "provinceCode";
    String TOWNCODE = "townCode";
    String CITYCODE = "cityCode";
    String REGION = "region";
    String CITY = "city";
    String PROVINCE = "province";
    String COUNTY = "county";
    String USERID = "userId";
    String CODE = "code";
    String PHONE = "phone";
    String SIGN = "sign";
    String QUERYKEY = "queryKey";
    String ENCRYPT = "encrypt";
    /**
     * OrderCenterApi.updateOrder writes the literal "orderSeq" rather than ORDERSEQ, so editing
     * this value leaves that request unchanged.
     */
    String ORDERSEQ = "orderSeq";
    String OPENID = "openId";
    String NEWPS = "newPs";
    String OLDPS = "oldPs";
    String ADDRESS = "address";
    String QUANTITY = "quantity";
    String WORKID = "workId";
    String AMOUNT = "amount";
    String PROOF = "proof";
    String TICKETID = "ticketId";
    String TOPICID = "topicId";
    String STARLEVEL = "starLevel";
    String CONTENT = "content";
    String COMMENT = "comment";
    String IPV4 = "ipv4";
    String NAME = "name";
    String EMAIL = "email";
    String QQ = "qq";
    String AREA = "area";
    String NONCE = "nonce";
    String NOTICE = "notice";
    String CREATED = "created";
    String VERSIONNO = "versionNo";
    String GATE_DEVICEID = "gateDeviceId";
    String SID = "sid";
    String PID = "pid";
    String ECODE = "ecode";
    String ADDRESSID = "addressId";
    String REMARKNAME = "remarkName";
    String ID = "id";
    String RID = "rid";
    String PINYIN = "pinyin";
    String FRIENDID = "friendId";
    String NOTIFY = "notify";
    String STATUS = "status";
    String MSGTYPE = "msgType";
    String CID = "cid";
    String REFUNDSEQ = "refundSeq";
    /**
     * Lower-case "avatar", unlike Constants.AVATAR ("Avatar").
     */
    String AVATAR = "avatar";
    String EID = "eid";
    String LONGITUDE = "longitude";
    String LATITUDE = "latitude";
    String CATEGORYID = "categoryId";
    String STARTTIME = "startTime";
    String TARGETID = "targetId";
    /**
     * updateOrder also writes "type" as a literal, sending "2" to delete and "1" otherwise, so it
     * does not follow this field.
     */
    String TYPE = "type";
    String KEYWORD = "keyword";
    String SOURCETYPE = "sourceType";

    /**
     * ORDER_ID carries the same string as ID. Putting both of the pair into one parameter map
     * keeps only the value written last.
     */
    String ENDTIME = "endTime";
    String ORDER_ID = "id";
}
