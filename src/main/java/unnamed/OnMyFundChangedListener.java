package unnamed;

import com.evtanix.android.bank.manager.FundInfo;

/** Told a fund was added to or removed from the watch list. */
public interface OnMyFundChangedListener {
    void onMyFundChanged(boolean isAdd, FundInfo fundInfo);
}
