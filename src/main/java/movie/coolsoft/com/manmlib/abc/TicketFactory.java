/*
 * Maps a channel id to one cached TicketFetcher, creating the fetcher the first time that id is
 * requested. Only ids 1, 2, 3, 4, 5, 7, 11 and 101 have a fetcher class; any other id returns
 * null. The cache is a static HashMap with no locking. Each fetcher is built with the Context from
 * its first request, and the contexts passed on later calls are ignored.
 */
package movie.coolsoft.com.manmlib.abc;

import android.content.Context;

import java.util.HashMap;

import movie.coolsoft.com.manmlib.abc.impl.BaiduTicketFetcher;
import movie.coolsoft.com.manmlib.abc.impl.DianpingTicketFetcher;
import movie.coolsoft.com.manmlib.abc.impl.GewaraTicketFetcher;
import movie.coolsoft.com.manmlib.abc.impl.KoudianyingTicketFetcher;
import movie.coolsoft.com.manmlib.abc.impl.MaizuoTicketFetcher;
import movie.coolsoft.com.manmlib.abc.impl.MaoyanTicketFetcher;
import movie.coolsoft.com.manmlib.abc.impl.TaobaoTicketFetcher;
import movie.coolsoft.com.manmlib.abc.impl.WepiaoTicketFetcher;

public class TicketFactory {
    /**
     * Lives as long as the process, and entries are never removed.
     */
    private static HashMap<Integer, TicketFetcher> fetchers = new HashMap<Integer, TicketFetcher>();

    public static TicketFetcher getFetcher(Context context, int channelType) {
        // Each branch runs only when the id is not cached yet, so a second call with id 3 matches
        // no branch and returns the stored fetcher.
        if (!fetchers.containsKey(channelType) && channelType == 3) {
            BaiduTicketFetcher fetcher = new BaiduTicketFetcher(context);
            fetchers.put(channelType, fetcher);
        } else if (!fetchers.containsKey(channelType) && channelType == 1) {
            TaobaoTicketFetcher fetcher = new TaobaoTicketFetcher(context);
            fetchers.put(channelType, fetcher);
        } else if (!fetchers.containsKey(channelType) && channelType == 2) {
            MaoyanTicketFetcher fetcher = new MaoyanTicketFetcher(context);
            fetchers.put(channelType, fetcher);
        } else if (!fetchers.containsKey(channelType) && channelType == 4) {
            DianpingTicketFetcher fetcher = new DianpingTicketFetcher(context);
            fetchers.put(channelType, fetcher);
        } else if (!fetchers.containsKey(channelType) && channelType == 5) {
            WepiaoTicketFetcher fetcher = new WepiaoTicketFetcher(context);
            fetchers.put(channelType, fetcher);
        } else if (!fetchers.containsKey(channelType) && channelType == 7) {
            GewaraTicketFetcher fetcher = new GewaraTicketFetcher(context);
            fetchers.put(channelType, fetcher);
        } else if (!fetchers.containsKey(channelType) && channelType == 101) {
            KoudianyingTicketFetcher fetcher = new KoudianyingTicketFetcher(context);
            fetchers.put(channelType, fetcher);
        }
        else if (!fetchers.containsKey(channelType) && channelType == 11) {
            MaizuoTicketFetcher fetcher = new MaizuoTicketFetcher(context);
            fetchers.put(channelType, fetcher);
        }

        // For example, getFetcher(ctx, 6) matches no branch, leaves the map unchanged and returns
        // null.
        return fetchers.containsKey(channelType) ? fetchers
                .get(channelType) : null;
    }
}
