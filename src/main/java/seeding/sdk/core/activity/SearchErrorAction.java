package seeding.sdk.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.SearchGoodsActivity;

import io.reactivex.functions.Consumer;

/** A failed search: the footer waits for a tap to try again. */
public class SearchErrorAction implements Consumer<Throwable> {
    private final SearchGoodsActivity activity;

    public SearchErrorAction(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        activity.progressDialog.dismiss();
        SearchGoodsActivity.getAdapter(activity).pauseMore();
        // The page was not loaded, so the tap on the footer asks for it again.
        if (activity.page > 1) {
            activity.page--;
        }
        Toast.makeText(activity, "搜索失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
