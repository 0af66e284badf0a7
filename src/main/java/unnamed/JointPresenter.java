package unnamed;

import android.os.Bundle;

/** Decides whether the super-coin wallet opens on its introduction or on its home page. */
public interface JointPresenter {
    void parseArguments(Bundle arguments);

    void requestData();

    void release();
}
