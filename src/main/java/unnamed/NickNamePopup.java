package unnamed;

import android.content.Context;

import com.evtanix.android.bank.R;

/** The forum's box for choosing a nickname, shown like the new-post box. */
public class NickNamePopup extends NewPostPopup {

    public NickNamePopup(Context context) {
        super(context, R.layout.ifund_lgt_popup_nick_name);
    }
}
