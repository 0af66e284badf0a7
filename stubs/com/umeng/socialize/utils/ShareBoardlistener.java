/*
 * Stand-in for the Umeng share SDK's share board callback (com.umeng.socialize, not served by any
 * registry): the entry tapped, with its platform (null for an entry the app added).
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia);
}
