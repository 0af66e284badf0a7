package unnamed;

/** Loads the rows of an earnings page. */
public interface EarningPresenter {
    void loadData();
}
