package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evtanix.android.bank.manager.FundInfo;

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
}
