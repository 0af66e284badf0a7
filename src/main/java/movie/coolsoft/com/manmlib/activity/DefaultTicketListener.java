/*
 * Ticket-fetcher callback that ignores its code and data: it closes the activity's loading dialog,
 * then opens the third-party login titled with the order channel's name.
 */
package movie.coolsoft.com.manmlib.activity;

import movie.coolsoft.com.manmlib.abc.OnTicketFetcherListener;

class DefaultTicketListener implements OnTicketFetcherListener {
    private WebViewActivity activity;

    DefaultTicketListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        activity.dismissLoading();
        activity.openThirdLogin(activity.orderPreview.channel.phone);
    }
}
