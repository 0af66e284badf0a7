package unnamed;

/** The super-coin wallet's entry page: while it decides which page to show, or why it can't. */
public interface JointView {
    void showError(int errorType);

    void hideError();
}
