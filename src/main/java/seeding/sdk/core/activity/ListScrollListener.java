package seeding.sdk.core.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.activity.SearchGoodsActivity;

/** The sort bar stays on top once the list's own tabs have scrolled away. */
public class ListScrollListener extends RecyclerView.OnScrollListener {
    private final SearchGoodsActivity activity;

    public ListScrollListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            boolean tabsGone = ((LinearLayoutManager) manager).findFirstVisibleItemPosition() > 0;
            SearchGoodsActivity.getSortLayout(activity).setVisibility(tabsGone ? View.VISIBLE : View.GONE);
        }
    }
}
