package unnamed;

/** A page of the news pager (the same as NewsPage). */
public interface PageInterface extends NewsPage {
}
