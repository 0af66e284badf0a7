package unnamed;

/** The super-coin earnings page (the income list, or the hundred-times-earn list). */
public interface EarningView {
    void showEarningData(EarningData data);

    void showIncome(String income);

    void showEmpty();

    void showError(int status);
}
