package unnamed;

/** The super-coin home page: the wallet's figures, or the error of their request. */
public interface HomeView {
    void showHomeData(SuperCoinHomeResult homeResult);

    void showError();
}
