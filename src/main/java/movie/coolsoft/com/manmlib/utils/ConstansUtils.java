package movie.coolsoft.com.manmlib.utils;

public class ConstansUtils {

    public static String movieDetailsUrlDev = "https://dev.movieapp.example/movieapp/moviedeails/%s?playcount=100&from=1";

    public static String movieDetailsUrlH5 = "http://h5.movieapp.example/movieapp/moviedeails/%s?playcount=100&from=1";

    public static String channelHostDev = "dev.movieapp.example/movieapp/?channel";

    public static String channelHostH5 = "h5.movieapp.example/movieapp/?channel";

    //电影院tab
    public static String cinemaTabHostDev = "dev.movieapp.example/movieapp/cinamertab";

    public static String cinemaTabHostH5 = "h5.movieapp.example/movieapp/cinamertab";

    //电影院 电影页面
    public static String cinemaMovieHostDev = "dev.movieapp.example/movieapp/cinamermovie";

    public static String cinemaMovieHostH5 = "h5.movieapp.example/movieapp/cinamermovie";

    public static String channelUrlDev = "https://dev.movieapp.example/movieapp/?channel=%s";

    public static String channelUrlH5 = "http://h5.movieapp.example/movieapp/?channel=%s";

    //第三方登录
    public static String thirdLoginRedirectUrlDev = "https://dev.movieapp.example/movieapp/user/thirdloginredirect/%s/%s";

    public static String thirdLoginRedirectUrlH5 = "http://h5.movieapp.example/movieapp/user/thirdloginredirect/%s/%s";

    //代购页面
    public static String daigouIndexHostDev = "dev.movieapp.example/movieapp/daigou/index/";

    public static String daigouIndexHostH5 = "h5.movieapp.example/movieapp/daigou/index/";

    //订单详情
    public static String orderDetailsHostDev = "dev.movieapp.example/movieapp/user/orderdetails/";

    public static String orderDetailsHostH5 = "h5.movieapp.example/movieapp/user/orderdetails/";

    //支付结果
    public static String alipayResultHostDev = "dev.movieapp.example/movieapp/alipayresult";

    public static String alipayResultHostH5 = "h5.movieapp.example/movieapp/alipayresult";

    //支付详情
    public static String payDetailHostDev = "dev.movieapp.example/movieapp/paydetail";

    public static String payDetailHostH5 = "h5.movieapp.example/movieapp/paydetail";

    //返回时关闭页面的地址:代购、订单详情、支付详情
    public static String EXIT_URL_1 = daigouIndexHostH5;

    public static String EXIT_URL_2 = daigouIndexHostDev;

    public static String EXIT_URL_3 = orderDetailsHostH5;

    public static String EXIT_URL_4 = orderDetailsHostDev;

    public static String EXIT_URL_5 = payDetailHostH5;

    public static String EXIT_URL_6 = payDetailHostDev;

    //支付结果页面
    public static String RESULT_URL_1 = alipayResultHostH5;

    public static String RESULT_URL_2 = alipayResultHostDev;

}
