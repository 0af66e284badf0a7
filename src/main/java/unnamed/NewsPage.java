package unnamed;

/** A page of the news pager: it learns its position and loads its news. */
public interface NewsPage {
    void setCurrentPage(int position);

    void requestNews();
}
