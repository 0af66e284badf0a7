package unnamed;

import android.os.Bundle;

/** The super-coin introduction: whether the user may turn money in, and the login or turn-in it opens. */
public interface IntroducePresenter {
    void parseArguments(Bundle arguments);

    void requestData();

    void refresh();

    String getFundCode();

    void buy();

    void loginAndBuy(String pageName);

    void login(String pageName);
}
