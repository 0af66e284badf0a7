package seeding.sdk.core.activity;

import android.view.View;

import com.brirera.acsqzc.activity.SearchGoodsActivity;

/** The search screen's back arrow. */
public class BackClickListener2 implements View.OnClickListener {
    private final SearchGoodsActivity activity;

    public BackClickListener2(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
