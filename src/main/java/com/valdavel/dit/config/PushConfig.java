package com.valdavel.dit.config;

/**
 * Describe: 跳转
 */
public interface PushConfig {
    /**
     * Interface fields are implicitly public static final; the String and int constants are
     * inlined into calling classes, so any class using them must be recompiled after a value
     * changes.
     */
    int PUSHID = 2;
    String LOGIN = "Login";//登录
    String Me = "Me";//我的
    String HOME = "Home";//首页
    String AIRLIST = "AirList";//国内机票列表
    String HOMEAIR = "HomeAir";//服务tab-机票
    String HOMEHOTEL = "HomeHotel";//服务tab-酒店
    String HOMETRAIN = "HomeTrain";//服务tab-火车票
    String FINANCEHOME = "FinanceHome";
    String STARLIST = "StarList";// 名人堂列表
    String CHARGEPHONE = "ChargePhone";//流量 话费
    String TRAINLIST = "TrainList";//火车票列表
    String TRAINGRAB = "TrainGrab";//抢座列表;
    String TRAIN = "Train";//选座-抢座共用
    String ORDERLIST = "OrderList";
    String ORDERDETAIL = "OrderDetail";
    String HOTELLIST = "HotelList";//酒店列表
    String HOTELDETAIL = "HotelDetail";//酒店详情
    String ADVICE = "Advice";//意见反馈
    String PRIVILEGECARD = "PrivilegeCard";//特权卡
    String PAY = "Pay";//特权支付
    String PERSONALINFO = "PersonalInfo";//完善信息
    String ABOUT = "About";//关于我们
    String CIRCLEIDOL = "CircleIdol";//明星主题
    String CIRCLEPERSONALDETAIL = "CirclePersonalDetail";//圈子详情
    String BIGCHAT = "BigChat";//在线沟通
    String NOTIFYCATION = "Notifycation";//系统消息
    String ORDERCREATE = "OrderCreate";//创建订单
    String GOODSCATEGORY = "GoodsCategory";//商品分类
    String HKMovieHomePage = "HKMovieHomePage";//电影首页
    String HKMovieTicket = "HKMovieTicket";//选择选票
    String HKWacaiHomePage = "HKWacaiHomePage";
    String PRIVILEGE = "Privilege";//特权服务
    String CHAT = "Chat";//聊天界面

    String GOODSDETAIL = "GoodsDetail";//商品详情
    String BUYTOPICLIST = "BuyTopicList";//团购Topic
    String BUYTOPICDETAIL = "BuyTopicDetail";//团购商品详情
    String BUYERDETAIL = "BuyerDetail";//团长详情
    String BUYERLIST = "BuyerList";//团长列表

    /**
     * The constant names and values differ here, for example RECHARGE holds "voucherDetail". Code
     * using these constants gets the value string, not the name.
     */
    String RECHARGE = "voucherDetail";
    String RECHARGEINDEX = "voucherIndex";
    String goldList = "goldList";
    String STARTTRAVELCITYS = "TravelCitys";//旅游城市

    String COUPONLIST = "CouponList";//优惠列表
    String WALLET = "Wallet";//钱包
    String DOORTICKET = "DoorTicket";//门票
    String DOORTICKETDETAIL = "DoorTicketDetail";//门票详情
    /**
     * Unlike the page names above, this value starts with a lowercase letter; keep the exact
     * casing when editing it.
     */
    String ISNOTIFATION = "isNotifation";//是否开启通知
    String CHARGE = "charge";
    String HEISHOU = "HSCoffee";
    String WEBVIEW = "WebView";//h5页面
}
