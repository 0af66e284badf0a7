package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ParamPickerDialogTest {
    private String picked;

    @Test
    public void aPickedOptionComesBackWithItsListTypeAndTheListCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParamPickerDialog picker = new ParamPickerDialog(activity);
        picker.setCallback(new ParamPickerDialog.PickerCallback() {
            @Override
            public void onPickerSelected(int type, int index, String content) {
                picked = type + ":" + index + ":" + content;
            }
        });
        picker.setData(0, 3, new String[] {"每月", "每两周", "每周"});
        picker.show();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(2);
        assertEquals("3:2:每周", picked);
        assertFalse(picker.isShowing());
    }
}
