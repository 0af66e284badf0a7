package unnamed;

import android.text.TextWatcher;

/** Watches an amount being typed. */
public abstract class AmountInputListener implements TextWatcher {
}
