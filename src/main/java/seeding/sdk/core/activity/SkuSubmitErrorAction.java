package seeding.sdk.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.SearchGoodsActivity;

import io.reactivex.functions.Consumer;

/** A failed product request. */
public class SkuSubmitErrorAction implements Consumer<Throwable> {
    private final SearchGoodsActivity activity;

    public SkuSubmitErrorAction(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "商品打开失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
