package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipPopupTest {

    @Test
    public void aTipShowsUnderItsViewAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);

        TipPopup tip = new TipPopup(activity);
        tip.show(16);
        assertFalse(tip.isShowing());
        tip.setAnchorView(anchor);
        tip.setContent("每月 8 日扣款");
        tip.setArrowMargins(16, 16);
        tip.setMaxWidth(240);
        tip.showWithMargin(16);
        assertTrue(tip.isShowing());
        tip.dismiss();
        assertFalse(tip.isShowing());
    }
}
