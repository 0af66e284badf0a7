/*
 * Turns a numeric API id into a full request URL and a request body. buildUrl picks a base from
 * the test flag and the id's version, appends the path for that id from the switch, then adds a
 * '?' or '&' and the shared parameters from ExtraParams. buildParams signs the arguments for
 * versioned ids and passes the first argument through as is for the rest. getApiVersion decides
 * the version by searching three fixed id tables, so an id's table membership controls both its
 * base URL and how its body is built.
 */
package movie.coolsoft.com.manmlib.api;

import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.utils.SafeUtils;

public class URLManager {

	/**
	 * getApiVersion scans v1, then v2, then v3, so an id placed in two tables would resolve to the
	 * earlier one. Ids in none of them, such as 1 and 15, take the unversioned base.
	 */
	private static final int[] v1Ids = {4, 5, 3, 7, 8, 16, 17, 2, 108, 109, 110, 113, 112, 111, 116, 18, 19, 117, 118, 119, 20, 21, 164, 120, 23, 121, 107, 32, 141, 36, 145, 146, 147};
	private static final int[] v2Ids = {125, 126, 127, 25, 128, 9, 129, 6, 26, 27, 28, 29, 130, 131, 132, 30, 133, 135, 134, 136, 115, 138, 139, 140, 142, 33, 34, 143,35, 144, 148, 150, 152, 151, 163};
	private static final int[] v3Ids = {24, 31};

	/**
	 * 构造请求URL
	 */
	@SuppressWarnings("unused")
	public static String buildUrl(int apiId, Object ...args) {
		StringBuffer urlBuf = new StringBuffer();
		String apiPath = null;
		//判断是正式环境，还是测试环境
		if (Env.isTestEnv) {
			if (getApiVersion(apiId) == 1) {
				urlBuf.append("http://203.0.113.10/movie/index.php/api/v1/");
			} else if (getApiVersion(apiId) == 2) {
				urlBuf.append("http://203.0.113.10/movie/index.php/api/v2/");
			} else if (getApiVersion(apiId) ==3) {
				urlBuf.append("http://203.0.113.10/movie/index.php/api/v3/");
			} else {
				//test
				urlBuf.append("http://203.0.113.10:8080/LightAppSystem/");
			}
		} else {
			//master
			if (getApiVersion(apiId) == 1) {
				urlBuf.append("https://api2.movieapp.example/movie/index.php/api/v1/");
			} else if (getApiVersion(apiId) == 2) {
				urlBuf.append("https://api2.movieapp.example/movie/index.php/api/v2/");
			} else if (getApiVersion(apiId) ==3) {
				urlBuf.append("https://api2.movieapp.example/movie/index.php/api/v3/");
			} else {
				urlBuf.append("https://api.movieapp.example/LightAppSystem/");
			}
		}


		// Ids without a case leave apiPath null, so the URL is just the base plus separator and
		// common parameters.
		switch(apiId) {
			case 1:
				apiPath = "update/updateV2.action";
				break;
			case 2:
				apiPath = "user/user_temp_login";
				break;
			case 3:
				apiPath = "movie/citylist";
				break;
			case 4:
				apiPath = "movie/cityregions";
				break;
			case 5:
				apiPath = "movie/v2cinemas";
				break;
			case 6:
				apiPath = "recommend/moviestwo";
				break;
			case 7:
				apiPath = "movie/movie_info";
				break;
			case 8:
				apiPath = "movie/cineman_movies";
				break;
			/**
			 * 我的观影
			 */
			case 9:
				apiPath = "movies/plays";
				break;
			case 15:
				// The args are inserted as given by %s, so args needs at least three elements. The
				// path already holds a '?' and no longer ends in ".action", so the common
				// parameters are then joined with '&'.
				apiPath = String.format("saveproblem.action?content=%s&type=%s&contact=%s", args[0], args[1], args[2]);
				break;
			case 16:
				apiPath = "movie/seat_left";
				break;
			case 17:
				apiPath = "movie/movie_comments";
				break;
			case 18:
				apiPath = "movieticket/usertickets";
				break;
			case 19:
				apiPath = "movieticket/user_ticket_info";
				break;
			case 20:
				apiPath = "movieticket/user_ticket_del";
				break;
			case 21:
				apiPath = "logs/touch_old_place";
				break;
			case 23:
				apiPath = "system/phone";
				break;
			// Ids 24 and 31 map to the same path, and both are version 3.
			case 24:
				apiPath = "recommend/recommend";
				break;
			case 25:
				apiPath = "recommend/cinemas";
				break;
			case 26:
				apiPath = "movies/like";
				break;
			//搜索列表
			case 27:
				apiPath = "search/index";
				break;

			case 28:
				apiPath = "message/user";
				break;
			case 29:
				apiPath = "message/del";
				break;

			case 30:
				apiPath = "movieticket/push_coupon";
				break;

			case 31:
				apiPath = "recommend/recommend";
				break;

			case 32:
				apiPath = "movieticket/changbuyticket";
				break;

			case 33:
				apiPath = "clienttask/check_server_task";
				break;

			case 34:
				apiPath = "clienttask/report_task_result";
				break;

			//向服务器拉取微信支付的返回
			case 35:
				apiPath = "Weixinpay/weixinselect";
				break;

			case 36:
				apiPath= "user/user_tempweixin_login";
				break;

			case 107:
				apiPath = "user/login_phone";
				break;
			//发送验证码
			case 108:
				apiPath = "user/get_sms_code";
				break;
			//凭验证码登录
			case 109:
				apiPath = "user/user_login_sms_verify";
				break;
			//活动列表接口
			case 110:
				apiPath = "actives/active_list";
				break;
			//活动详情页
			case 111:
				apiPath = "actives/activity_details";
				break;
			//参加活动
			case 112:
				apiPath = "actives/activity_add";
				break;

			case 113:
				apiPath = "user/user_lottery";
				break;

			case 115:
				apiPath = "recommactivity/recommactivity";
				break;

			case 116:
				apiPath = "movieticket/movie_tickets";
				break;

			case 117:
				apiPath = "movie/seatmap";
				break;

			case 118:
				apiPath = "movieticket/check_ticket";
				break;

			case 119:
				apiPath = "movieticket/buyticket";
				break;

			case 120:
				apiPath = "system/aboutus";
				break;

			case 121:
				apiPath = "movie/save_movie_user_comment";
				break;

			case 125:
				apiPath = "collect/add";
				break;

			//我收藏的电影
			case 126:
				apiPath = "movies/collect";
				break;

			//收藏的影院
			case 127:
				apiPath = "movies/cinemas";
				break;

			case 128:
				apiPath = "collect/del";
				break;

			case 129:
				apiPath = "seat/info";
				break;

			case 130:
				apiPath = "movieticket/upload_order";
				break;

			case 131:
				apiPath = "config/channel_switch";
				break;

			case 132:
				apiPath = "addcontent/addtask";
				break;

			case 133:
				apiPath = "seat/map";
				break;

			case 134:
				apiPath = "barrage/add";
				break;

			case 135:
				apiPath = "barrage/movie";
				break;

			case 136:
				apiPath   = "movieticket/error";
				break;

			case 138:
				apiPath = "business/insert";
				break;

			case 139:
				apiPath = "business/secondhand";
				break;

			case 140:
				apiPath = "recommend/plays_del";
				break;

			case 141:
				apiPath = "logs/report_user_state";
				break;

			case 142:
				apiPath = "Playinfo/coupon";
				break;
			//微信支付
			case 143:
				apiPath = "Weixinpay/weixinpay";
				break;
			case 144:
				apiPath = "clienttask/get_komovie_add_order_data";
				break;

			case 145:
				apiPath = "user/exchange_cdkey";
				break;
			case 146:
				apiPath = "movieticket/meigonghepay";
				break;
			case 147:
				apiPath = "movieticket/unsetordercdkeyid";
				break;

			case 148:
				apiPath  = "adconfig/index";
				break;

            case 150:
                apiPath = "Splashscreen/index";
                break;

			case 151:
				apiPath = "h5userticket/save_order_file";
				break;
			//威票  电影票务平台
			case 152:
				apiPath = "weipiao/weipiaoEnaiUrl";
				break;
			case 163:
				apiPath = "addcontent/compare_playtime";
				break;
			case 164:
				apiPath = "movieticket/get_order_status";
				break;
		}
		
		if (apiPath != null) {
			urlBuf.append(apiPath);	
		}
		
		// For example, id 1 is version -1 and its path ends in ".action", so it gets '?'. Id 5 is
		// version 1 and gets '?' after "movie/v2cinemas". Any other unversioned URL gets '&'.
		if (urlBuf.toString().endsWith(".action") ||
				urlBuf.toString().endsWith(".php")
				|| getApiVersion(apiId) == 1
				|| getApiVersion(apiId)==2
				|| getApiVersion(apiId)==3) {
			urlBuf.append("?");
		} else {
			urlBuf.append("&");
		}
		return urlBuf.append(ExtraParams.getCommonParams()).toString();
	}
	
	/**
	 * For versioned ids all arguments go to SafeUtils.signParams. Otherwise only args[0] is
	 * appended, as "null" when it is null, and an empty args array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String buildParams(int apiId, Object ...args) {
		StringBuffer paramsBuf = new StringBuffer();
		if (getApiVersion(apiId) == 1
				|| getApiVersion(apiId)==2
				|| getApiVersion(apiId)==3) {
			paramsBuf.append(SafeUtils.signParams(args));
		} else {
			paramsBuf.append(args[0]);
		}
		
	    return paramsBuf.toString();
	}
	
	/**
	 * 根据接口Id判断该接口属于哪个版本
	 * @param apiId 接口Id
	 * @return 1、2、3 表示接口版本，不属于任何版本时返回 -1
	 */
	public static int getApiVersion(int apiId) {
		//V1
		for (int i=0; i<v1Ids.length; i++) {
			if(apiId == v1Ids[i])
				return 1;
		}
		//V2
		for (int i=0; i<v2Ids.length; i++) {
			if(apiId == v2Ids[i])
				return 2;
		}

		//V3
		for (int i=0; i<v3Ids.length; i++) {
			if(apiId == v3Ids[i])
				return 3;
		}
		// Reached only when no table holds the id, and buildUrl and buildParams then take their
		// unversioned paths.
		return -1;
	}

}
