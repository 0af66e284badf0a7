package unnamed;

import android.content.Context;

import java.util.function.Consumer;

/**
 * What the wallet's turn-in and turn-out pages have in common: their context, the progress and
 * error dialogs and the resume event after the password pad; with the callbacks both pages' loads
 * and trades use.
 */
public interface SuperCoinPageView {
    Context getViewContext();

    void showProcessDialog();

    void dismissProcessDialog();

    void showErrorDialog(String content);

    void setIsSendResumeEvent(boolean send);

    /**
     * A load of the page's data: the progress dialog shows until the answer; the data goes to
     * {@code show}, a failure's message into the error dialog.
     */
    static <T> DataCallback<T> load(final SuperCoinPageView page, final Consumer<T> show) {
        page.showProcessDialog();
        return new DataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                page.dismissProcessDialog();
                show.accept(data);
            }

            @Override
            public void onFailure(String message) {
                page.dismissProcessDialog();
                page.showErrorDialog(message);
            }
        };
    }

    /**
     * A trade sent from the password pad: on success {@code done} gets the order's serial number
     * first, then the pad shows it; a failure's message shows on the pad.
     */
    static DataCallback<String> trade(final TradeResultView pad, final Consumer<String> done) {
        return new DataCallback<String>() {
            @Override
            public void onSuccess(String serialNo) {
                done.accept(serialNo);
                pad.showSuccess(serialNo);
            }

            @Override
            public void onFailure(String message) {
                pad.showError(message);
            }
        };
    }

    /** Whether the page sends its resume event when it comes back from the pad. */
    static ResumeEventCallback resumeEvents(final SuperCoinPageView page) {
        return new ResumeEventCallback() {
            @Override
            public void onSendResumeEvent(boolean send) {
                page.setIsSendResumeEvent(send);
            }
        };
    }
}
