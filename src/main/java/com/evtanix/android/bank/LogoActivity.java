package com.evtanix.android.bank;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.ifund.fragment.ADFragment;
import com.evtanix.android.bank.ifund.fragment.IntroductionFragment;
import com.evtanix.fund.file.IfundSPConfig;

/**
 * The fund module's splash: the intro guide on the first start (and, for a new version, the guide
 * of what is new), else the launch advert; both then open the tab screen (IFundTabActivity), which
 * runs the jump action the module was started with ("logo_activity_action").
 */
public class LogoActivity extends BaseActivity {
    /** ADFragment: the stored launch advert, when one is valid. */
    static final int AD_LAUNCH = 1;
    /** IntroductionFragment: the first start's guide, and the guide of a new version. */
    static final int INTRO_FIRST = 1001;
    static final int INTRO_UPDATE = 1002;
    static final String SP = "sp_hexin_new";
    static final String KEY_GUIDE_VERSION = "intro_guide_version";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_logo);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ifund_logo_content, firstPage()).commit();
        }
    }

    /** The guide when this version has not shown it yet, else the advert. */
    Fragment firstPage() {
        int version = versionCode();
        int shown = IfundSPConfig.getInt(SP, KEY_GUIDE_VERSION);
        Bundle args = new Bundle();
        args.putString("action", getIntent().getStringExtra("logo_activity_action"));
        Fragment page;
        if (shown == version) {
            page = new ADFragment();
            args.putInt("ADType", AD_LAUNCH);
        } else {
            page = new IntroductionFragment();
            args.putInt("ADType", shown < 0 ? INTRO_FIRST : INTRO_UPDATE);
            IfundSPConfig.saveValue(this, KEY_GUIDE_VERSION, version, SP);
        }
        page.setArguments(args);
        return page;
    }

    int versionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
