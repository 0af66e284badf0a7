package unnamed;

/** Which super-coin detail page opens: an order's detail, the list, or the quick fund buy. */
public enum PageType {
    PAGE_DETAIL, PAGE_LIST, PAGE_FUND_BUY
}
