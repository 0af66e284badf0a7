/*
 * Supplies the default description text for fund list pages by fund type, and remembers per type
 * when it has been closed. getFundDesc and closeFundDesc map each of the seven type codes to its
 * own boolean key in the "sp_hexin_new" store. Closing writes true for that key, after which
 * getFundDesc returns "" for that type. A null context, a null or empty type, or an unknown type
 * yields "" and causes no write.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.content.res.Resources;

import com.evtanix.android.bank.R;
import com.evtanix.fund.file.IfundSPConfig;

/**
 * 基金列表页面关闭默认显示处理类
 * 
 * 
 */
public class FundDescFactory {



	public static final String FUND_TYPE_ZSX = "zsx";

	public static final String FUND_TYPE_ZQX = "zqx";

	public static final String FUND_TYPE_GPX = "gpx";

	/**
	 * Upper case, unlike the other codes, and equals matches case-sensitively.
	 */
	public static final String FUND_TYPE_QDII = "QDII";

	public static final String FUND_TYPE_BBX = "bbx";

	public static final String FUND_TYPE_HBX = "hbx";

	public static final String FUND_TYPE_HHX = "hhx";

	private FundDescFactory() {}

	/**
	 * 获取基金列表页面默认显示的文案
	 */
	public static String getFundDesc(Context context, String fundType) {
		if (!checkValue(context, fundType)) {
			return "";
		}

		// Each check pairs one type constant with its key. A type can match only one constant, so
		// the order of the checks does not change the result.
		if (FUND_TYPE_HBX.equals(fundType) && !isClose(context, "sp_key_revenue_rank_hbx_desc")) {
			return getStringById(context, R.string.ifund_fund_revenue_rank_hbx_dec);
		}

		if (FUND_TYPE_GPX.equals(fundType) && !isClose(context, "sp_key_revenue_rank_gpx_desc")) {
			return getStringById(context, R.string.ifund_fund_revenue_rank_gpx_dec);
		}

		if (FUND_TYPE_ZSX.equals(fundType) && !isClose(context, "sp_key_revenue_rank_zsx_desc")) {
			return getStringById(context, R.string.ifund_fund_revenue_rank_zsx_dec);
		}

		if (FUND_TYPE_HHX.equals(fundType) && !isClose(context, "sp_key_revenue_rank_hhx_desc")) {
			return getStringById(context, R.string.ifund_fund_revenue_rank_hhx_dec);
		}

		if (FUND_TYPE_BBX.equals(fundType) && !isClose(context, "sp_key_revenue_rank_bbx_desc")) {
			return getStringById(context, R.string.ifund_fund_revenue_rank_bbx_dec);
		}

		if (FUND_TYPE_QDII.equals(fundType) && !isClose(context, "sp_key_revenue_rank_qdii_desc")) {
			return getStringById(context, R.string.ifund_fund_revenue_rank_qdii_dec);
		}

		if (FUND_TYPE_ZQX.equals(fundType) && !isClose(context, "sp_key_revenue_rank_zqx_desc")) {
			return getStringById(context, R.string.ifund_fund_revenue_rank_zqx_dec);
		}

		return "";

	}

	/**
	 * 关闭基金列表页面默认显示的文案
	 */
	public static void closeFundDesc(Context context, String fundType) {
		if (!checkValue(context, fundType)) {
			return;
		}

		// These keys must match the ones getFundDesc reads, or closing will not hide the text.
		if (FUND_TYPE_HBX.equals(fundType)) {
			setClose(context, "sp_key_revenue_rank_hbx_desc");
		} else if (FUND_TYPE_GPX.equals(fundType)) {
			setClose(context, "sp_key_revenue_rank_gpx_desc");
		} else if (FUND_TYPE_ZSX.equals(fundType)) {
			setClose(context, "sp_key_revenue_rank_zsx_desc");
		} else if (FUND_TYPE_HHX.equals(fundType)) {
			setClose(context, "sp_key_revenue_rank_hhx_desc");
		} else if (FUND_TYPE_BBX.equals(fundType)) {
			setClose(context, "sp_key_revenue_rank_bbx_desc");
		} else if (FUND_TYPE_QDII.equals(fundType)) {
			setClose(context, "sp_key_revenue_rank_qdii_desc");
		} else if (FUND_TYPE_ZQX.equals(fundType)) {
			setClose(context, "sp_key_revenue_rank_zqx_desc");
		}

	}

	private static void setClose(Context context, String key) {
		if (context != null) {
			IfundSPConfig.saveValue(context, key, Boolean.valueOf(true), "sp_hexin_new");
		}
	}

	/**
	 * A null context counts as closed, which makes getFundDesc fall through to "".
	 */
	private static boolean isClose(Context context, String key) {
		if (context == null) {
			return true;
		}
		return IfundSPConfig.getBooleanValue("sp_hexin_new", key);
	}

	private static boolean checkValue(Context context, String value) {
		return context != null && value != null && !"".equals(value);
	}

	/**
	 * A missing resource yields "" instead of throwing.
	 */
	private static String getStringById(Context context, int resId) {
		String result = "";
		try {
			result = context.getResources().getString(resId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

}
