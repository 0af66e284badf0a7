/*
 * Inserts, updates and reads rows of the cancel_channel content provider table through the context
 * held by the Config singleton. Each row is keyed by cancel_channel_id and carries an integer
 * cancel_tag.
 */
package movie.coolsoft.com.manmlib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import movie.coolsoft.com.manmlib.Config;
import movie.coolsoft.com.manmlib.models.CancelChannelInfo;

public class CancelChannelUtils {

	public static boolean insertCancelChannel(CancelChannelInfo cancelChannelInfo) {
		
		ContentValues values = new ContentValues();
        
        values.put("cancel_channel_id", cancelChannelInfo.cancelChannelId);
        values.put("cancel_tag", cancelChannelInfo.cancelTag);
        
        // Returns true whenever the insert returns, without checking the URI it gives back, and a
        // null argument fails on the field read.
        Config.getInstance().mContext.getContentResolver().insert(DataBaseTables.CancelChannelInfo.CONTENT_URI, values);
		return true;
	}
	
	public static boolean updateCancelChannelTag(CancelChannelInfo cancelChannelInfo) {
		
		if (cancelChannelInfo != null) {
			ContentValues values = new ContentValues();
		        
	        values.put("cancel_tag", cancelChannelInfo.cancelTag);
	        
	        int ret = Config.getInstance().mContext.getContentResolver().update(
	        		DataBaseTables.CancelChannelInfo.CONTENT_URI, values, "cancel_channel_id=?", new String[] {cancelChannelInfo.cancelChannelId});
	        // True only if at least one row with this id changed, while a null argument returns
	        // false without touching the provider.
	        if (ret > 0) {
	        	return true;
	        } 
		}
		return false;
	}
	
	public static CancelChannelInfo queryCancelChannel(String cancelChannelId) {
		
		CancelChannelInfo cancelChannelInfo = null;
		if (!TextUtils.isEmpty(cancelChannelId)) {
			Cursor cursor = Config.getInstance().mContext.getContentResolver().query(
					DataBaseTables.CancelChannelInfo.CONTENT_URI, null, "cancel_channel_id=?", new String[] {cancelChannelId}, null);
			
			// Only the first matching row is read, and the cursor is closed whether or not a row
			// was found.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				cancelChannelInfo = new CancelChannelInfo();
				cancelChannelInfo.cancelChannelId =  cancelChannelId;
				cancelChannelInfo.cancelTag =  cursor.getInt(cursor.getColumnIndex("cancel_tag"));
				
				cursor.close();
			} else if (cursor != null) {
				cursor.close();
			}
		}
		
		// Stays null for a null or empty id, a null cursor or no match.
		return cancelChannelInfo;
	}
}
