/*
 * Hosts the gold dialog: it reads the amount and dialog type from its intent extras, shows the
 * dialog fragment once, and finishes when that dialog reports dismissal.
 */
package com.valdavel.prophet.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/prophet/com/valdavel/prophet/ui/dialog/status")
public class ProphetGoldDialogActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    @Autowired(name = "number")
    float amount;
    @Autowired(name = "type")
    int dialogType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showDialog, since it fills amount and dialogType from the intent.
        ARouter.getInstance().inject(this);
        // On recreation the fragment manager restores the existing dialog, so showing it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ProphetGoldDialogFragment.showDialog(this, amount, dialogType);
        }
    }

    /**
     * Reached through the fragment's onDismiss, so closing the dialog also closes this activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
