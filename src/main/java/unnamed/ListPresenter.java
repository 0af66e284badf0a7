package unnamed;

/**
 * Pages through the user's super-coin orders, 20 a page, of the kind chosen (all, in or out);
 * the first page of a kind replaces the list, a next page adds to it.
 */
public class ListPresenter implements ListContract.Presenter {
    static final int PAGE_SIZE = 20;
    private ListContract.View2 view;
    private String filterType = "0";
    private int pageNum = 1;
    private int totalPage = 0;

    public ListPresenter(ListContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void requestData() {
        final ListContract.View2 target = view;
        if (target == null) {
            return;
        }
        final String type = filterType;
        SuperCoinManager.getInstance(target.getHostContext()).queryList(filterType, String.valueOf(pageNum), PAGE_SIZE,
                new DataCallback<SuperCoinManager.OrderPage>() {
                    @Override
                    public void onSuccess(SuperCoinManager.OrderPage page) {
                        if (view == null || !type.equals(filterType)) {
                            return;
                        }
                        totalPage = page.getTotalPage();
                        target.onListRefreshComplete();
                        if (pageNum == 1 && page.getItems().isEmpty()) {
                            target.showErrorState();
                        } else {
                            target.showDetailList(page.getItems());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (view == null || !type.equals(filterType)) {
                            return;
                        }
                        target.onListRefreshComplete();
                        if (pageNum == 1) {
                            target.showErrorState();
                        } else {
                            pageNum--;
                        }
                    }
                });
    }

    @Override
    public void requestNextPage() {
        if (hasNextPage()) {
            pageNum++;
            requestData();
        }
    }

    @Override
    public boolean hasNextPage() {
        return pageNum < totalPage;
    }

    @Override
    public void setPageNum(String pageNum) {
        try {
            this.pageNum = Math.max(1, Integer.parseInt(pageNum));
        } catch (NumberFormatException e) {
            this.pageNum = 1;
        }
    }

    @Override
    public void setFilterType(String type) {
        this.filterType = type;
    }

    @Override
    public void destroy() {
        if (view != null) {
            SuperCoinManager.getInstance(view.getHostContext()).cancel();
        }
        view = null;
    }
}
