package app.seeding.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.brirera.acsqzc.R;

/** The spinner shown while a request runs. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seeding_loading_dialog);
    }
}
