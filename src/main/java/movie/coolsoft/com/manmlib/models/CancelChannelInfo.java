package movie.coolsoft.com.manmlib.models;

/**
 * cancelChannelId uses the same channel ids as the sdkconfig keys in ConfigInfo.
 */
public class CancelChannelInfo {
    public int cancelTag ;
    //退开会员卡的渠道 1 taobao, 3baidu, 5wepiao, 11maizuo
    public String cancelChannelId ;

}
