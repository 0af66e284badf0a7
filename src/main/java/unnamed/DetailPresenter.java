package unnamed;

import com.evtanix.android.bank.widget.TimelineView;
import com.evtanix.android.fundtrade.obj.SuperCoinDetailBean;
import com.evtanix.android.fundtrade.obj.TimeLineModel;

import java.util.ArrayList;

/**
 * A super-coin order's detail: the order (from the trade server, or the one the trade detail page
 * hands over) and its time line: the application, its confirmation (done, failed or still going)
 * and the day the money starts earning (turn-in) or reaches the card (turn-out). confirmFlag "1" is
 * done, "3" failed, "0" still being confirmed; such an order is late once the server's time
 * (sysTime) is past timeEnd.
 */
public class DetailPresenter implements SuperCoinDetailContract.Presenter {
    static final String CONFIRMED = "1";
    static final String FAILED = "3";
    static final String CONFIRMING = "0";

    private final SuperCoinDetailContract.DetailView view;
    private String appSheetSerialNo;
    private String type;
    private SuperCoinDetailBean tradeDetailBean;

    public DetailPresenter(SuperCoinDetailContract.DetailView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void setAppSheetSerialNo(String appSheetSerialNo) {
        this.appSheetSerialNo = appSheetSerialNo;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setTradeDetailBean(SuperCoinDetailBean bean) {
        this.tradeDetailBean = bean;
    }

    @Override
    public void loadDetail() {
        if (tradeDetailBean != null) {
            show(tradeDetailBean);
            return;
        }
        view.showProcessDialog();
        SuperCoinManager.getInstance(view.getViewContext()).queryOrder(appSheetSerialNo, new DataCallback<SuperCoinDetailBean>() {
            @Override
            public void onSuccess(SuperCoinDetailBean bean) {
                view.dismissProcessDialog();
                show(bean);
            }

            @Override
            public void onFailure(String message) {
                view.dismissProcessDialog();
                view.showLoadFailure();
            }
        });
    }

    void show(SuperCoinDetailBean bean) {
        if (type == null) {
            type = bean.getChangeType();
        }
        view.showDetail(bean);
        view.showTimeLine(buildTimeLine(bean));
    }

    /** The three steps of the order. */
    ArrayList<TimeLineModel> buildTimeLine(SuperCoinDetailBean bean) {
        ArrayList<TimeLineModel> steps = new ArrayList<TimeLineModel>();
        boolean turnIn = isTurnIn();
        steps.add(new TimeLineModel(turnIn ? "转入申请已受理" : "转出申请已受理", bean.getAcceptTime(),
                TimelineView.Status.COMPLETED));
        TimelineView.Status confirm;
        String confirmText;
        if (isFailed(bean)) {
            confirm = TimelineView.Status.FAIL;
            confirmText = turnIn ? "转入失败" : "转出失败";
        } else if (CONFIRMED.equals(bean.getConfirmFlag())) {
            confirm = TimelineView.Status.COMPLETED;
            confirmText = turnIn ? "转入成功" : "转出成功";
        } else {
            confirm = TimelineView.Status.ACTIVE;
            confirmText = turnIn ? "转入确认中" : "转出处理中";
        }
        steps.add(new TimeLineModel(confirmText, bean.getCfmDate(), confirm));
        if (!isFailed(bean)) {
            boolean reached = CONFIRMED.equals(bean.getConfirmFlag()) && !Utils2.isAfter(bean.getIncomeDate(), bean.getSysTime());
            steps.add(new TimeLineModel(turnIn ? "开始计算收益" : "资金到账", bean.getIncomeDate(),
                    reached ? TimelineView.Status.COMPLETED : TimelineView.Status.INACTIVE));
        }
        return steps;
    }

    @Override
    public boolean hasErrorInfo(SuperCoinDetailBean bean) {
        return isFailed(bean) || isTimeout(bean);
    }

    @Override
    public boolean isFailed(SuperCoinDetailBean bean) {
        return bean != null && FAILED.equals(bean.getConfirmFlag());
    }

    @Override
    public boolean isTimeout(SuperCoinDetailBean bean) {
        return bean != null && CONFIRMING.equals(bean.getConfirmFlag())
                && Utils2.isAfter(bean.getSysTime(), bean.getTimeEnd());
    }

    @Override
    public boolean isTurnIn() {
        return !"1".equals(type);
    }

    /** Times as the trade server writes them ("yyyy-MM-dd HH:mm:ss" or "yyyyMMdd"): compared by their digits. */
    static final class Utils2 {
        private Utils2() {
        }

        static boolean isAfter(String a, String b) {
            String x = digits(a);
            String y = digits(b);
            if (x.isEmpty() || y.isEmpty()) {
                return false;
            }
            int length = Math.min(x.length(), y.length());
            return x.substring(0, length).compareTo(y.substring(0, length)) > 0;
        }

        static String digits(String text) {
            return text == null ? "" : text.replaceAll("[^0-9]", "");
        }
    }
}
