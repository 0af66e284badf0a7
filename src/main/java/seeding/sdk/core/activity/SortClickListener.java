package seeding.sdk.core.activity;

import android.view.View;

import com.brirera.acsqzc.activity.SearchGoodsActivity;

/** A tap on the sort bar (not on one of its sorts) brings the list back to its top. */
public class SortClickListener implements View.OnClickListener {
    private final SearchGoodsActivity activity;

    public SortClickListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SearchGoodsActivity.getRecyclerView(activity).scrollToPosition(0);
    }
}
