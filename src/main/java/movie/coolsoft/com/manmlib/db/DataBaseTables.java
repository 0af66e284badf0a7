/*
 * Holds column definitions for three tables served by the same content provider authority, one
 * nested class per table. Each class fills its projectionMap in a static block when the class is
 * first loaded. Only CancelChannelInfo exposes a public CONTENT_URI, which CancelChannelUtils uses
 * for all its provider calls.
 */
package movie.coolsoft.com.manmlib.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

/**
 * 该类统一管理APP中数据提供者的表定义
 */
public class DataBaseTables {
	/**
	 * CityInfo表的列映射
	 */
	public static final class CityInfo implements BaseColumns {

		/**
		 * Maps each column name to itself, including _id from BaseColumns, and is filled once in
		 * the static block below.
		 */
		private static HashMap<String, String> projectionMap;

		static {
			Uri.parse("content://com.coolsoft.movie_provider/city_info");
			projectionMap = new HashMap<String, String>();
			projectionMap.put(_ID, _ID);
			projectionMap.put("city_id", "city_id");
			projectionMap.put("city_name", "city_name");
			projectionMap.put("pinyin", "pinyin");
			projectionMap.put("ishot", "ishot");
			projectionMap.put("first_letter", "first_letter");
		}
	}
	
	/**
	 * DanmakuInfo表的列映射
	 */
	public static final class DanmakuInfo implements BaseColumns {

		private static HashMap<String, String> projectionMap;

		static {
			Uri.parse("content://com.coolsoft.movie_provider/danmu");
			projectionMap = new HashMap<String, String>();
			projectionMap.put(DanmakuInfo._ID, DanmakuInfo._ID);
			projectionMap.put("movie_id", "movie_id");
			projectionMap.put("comment", "comment");
			projectionMap.put("type", "type");
			projectionMap.put("upgrade_time", "upgrade_time");
		}
	}
	
	/**
	 * CancelChannelInfo表的URI和列映射
	 */
	public static final class CancelChannelInfo implements BaseColumns {

		/**
		 * The authority matches the other tables, and the final path segment names this table.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://com.coolsoft.movie_provider/cancel_channel");

		private static HashMap<String, String> projectionMap;

		static {
			// Maps only _id, cancel_channel_id and cancel_tag, the same column names
			// CancelChannelUtils writes and reads.
			projectionMap = new HashMap<String, String>();
			projectionMap.put(CancelChannelInfo._ID, CancelChannelInfo._ID);
			projectionMap.put("cancel_channel_id", "cancel_channel_id");
			projectionMap.put("cancel_tag", "cancel_tag");
		}
	}
}
