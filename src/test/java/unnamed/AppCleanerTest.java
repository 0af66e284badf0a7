package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.fundtrade.obj.MessageBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCleanerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static FundInfo fund(String code, String type, long saveTime) {
        FundInfo fund = new FundInfo();
        fund.setId(code);
        fund.setFundName("fund " + code);
        fund.setFundType(type);
        fund.setSaveTime(saveTime);
        return fund;
    }

    @Before
    @After
    public void close() {
        AppCleaner.clean();
    }

    @Test
    public void theWatchListStoreKeepsOneRowAFundInSaveOrder() {
        AppCleaner store = AppCleaner.create(context, "financing");
        store.save(fund("000002", "0", 20));
        store.save(fund("000001", "1", 10));
        store.save(fund("000002", "0", 30));

        List<FundInfo> all = store.findAll(FundInfo.class, "saveTime");
        assertEquals(2, all.size());
        assertEquals("000001", all.get(0).getId());
        assertEquals(30, all.get(1).getSaveTime());
        assertEquals(1, store.findAll(FundInfo.class, "fundType='0'", "saveTime").size());
        // A code with a quote can't break the query that checks for the fund.
        assertEquals(0, store.findBySql(FundInfo.class, SqlUtils.getWhereClause(FundInfo.class, "x' OR '1'='1") + " LIMIT 1").size());
        assertEquals(1, store.findBySql(FundInfo.class, SqlUtils.getWhereClause(FundInfo.class, "000001") + " LIMIT 1").size());

        store.deleteById(FundInfo.class, "000001");
        assertNull(store.findById("000001", FundInfo.class));
        // The rows stay across a reopening of the store.
        AppCleaner.clean();
        assertEquals("fund 000002", AppCleaner.create(context, "financing").findById("000002", FundInfo.class).getFundName());
    }

    private static MessageBean message(String seq, String type, String custId, String isPublic, String status, String expire) {
        MessageBean message = new MessageBean();
        message.setSeq(seq);
        message.setTypename(type);
        message.setCustId(custId);
        message.setIspublic(isPublic);
        message.setStatus(status);
        message.setExpire(expire);
        return message;
    }

    /**
     * The message center's unread count of a type: the customer's own and the public messages, not
     * read ones; reading one lowers it; a message past its expiry is marked expired.
     */
    @Test
    public void unreadMessagesOfTheCustomer() {
        AppCleaner store = AppCleaner.create(context, "financing");
        store.save(message("1", "trade", "100001", "0", null, "2099-01-01 00:00:00"));
        store.save(message("2", "trade", "100002", "0", null, null));
        store.save(message("3", "trade", "", "1", "0", "2000-01-01 00:00:00"));
        store.save(message("4", "trade", "100001", "0", "1", null));
        store.save(message("5", "notice", "100001", "0", null, null));
        assertEquals(2, store.countUnread("trade", "100001", context));

        store.updateReadStatus("trade", "1", MessageBean.class, "1");
        assertEquals(1, store.countUnread("trade", "100001", context));
        store.updateOverTime();
        assertEquals("2", store.findById("3", MessageBean.class).getStatus());
        assertEquals("1", store.findById("1", MessageBean.class).getStatus());
    }
}
