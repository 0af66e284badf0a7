package unnamed;

import android.os.Bundle;

/** The password pad's presenter (PayPasswordPresenterImpl). */
public interface PayPasswordPresenter {
    void init(Bundle arguments);

    void start();

    void loadData();

    void submitPassword(String password);

    void showPayResult(String token);

    void onError();

    void forgetPassword();

    void onClose();

    void switchSubAccount();

    /** The payment the pad confirms (its title), handed to the sub-account list. */
    String getPayInfo();
}
