package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valdavel.dit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeGuideHelperTest {

    @Test
    public void aGuideShowsOnceAndATradeRecordOfRedemptionIsOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        TradeGuideHelper guide = new TradeGuideHelper(activity, root, R.layout.ifund_custom_dialog,
                "test_trade_guide", "sp_hexin_new");
        assertTrue(guide.show());
        assertTrue(guide.isShowing());
        guide.hide();
        assertFalse(guide.isShowing());
        assertFalse(new TradeGuideHelper(activity, root, R.layout.ifund_custom_dialog,
                "test_trade_guide", "sp_hexin_new").show());

        assertTrue(TradeTypeUtil.isTransferOut("024"));
        assertFalse(TradeTypeUtil.isTransferOut("022"));
    }
}
