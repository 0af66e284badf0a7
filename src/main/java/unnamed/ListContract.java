package unnamed;

import android.content.Context;

import com.evtanix.android.fundtrade.obj.SuperDetailListBean;

import java.util.ArrayList;

/** The list of super-coin orders and its presenter. */
public interface ListContract {

    /** The list page (SuperCoinDetailListFragment). */
    interface View2 {
        void setPresenter(Presenter presenter);

        Context getHostContext();

        void showDetailList(ArrayList<SuperDetailListBean> items);

        void onListRefreshComplete();

        void showErrorState();
    }

    /** Pages through the orders of the chosen kind. */
    interface Presenter {
        void requestData();

        void requestNextPage();

        boolean hasNextPage();

        void setPageNum(String pageNum);

        /** "0" all, "1" in, "2" out. */
        void setFilterType(String type);

        void destroy();
    }
}
