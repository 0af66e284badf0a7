package com.evtanix.android.fundtrade.view;

import static com.evtanix.android.fundtrade.activity.FundTradeTesting.intent;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.shown;
import static com.evtanix.android.fundtrade.activity.FundTradeTesting.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.activity.FundTradeTesting;
import com.evtanix.android.fundtrade.fragment.GesturePwdFragment;
import com.evtanix.android.fundtrade.fragment.LoginFragment;
import com.evtanix.fund.file.IfundSPConfig;
import com.valdavel.dit.finance.FinanceTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The gesture password is set, unlocks, is changed and closed; the pad's and the page's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp")
public class GesturePwdTest {
    @Before
    public void setUp() throws Exception {
        FundTradeTesting.freshStart();
    }

    /** The gesture page of FundTradeActivity in one of its modes (0 set or unlock, 2 close, 3 change). */
    static FundTradeActivity gesturePage(int mode) {
        FundTradeActivity activity = start(intent("gesture_pwd").putExtra("gesture_pwd_process", mode)
                .putExtra("accountName", "张明"));
        assertTrue(shown(activity) instanceof GesturePwdFragment);
        return activity;
    }

    /** Draws the points (1 to 9, row by row) on the page's pad by finger: a down, moves and an up to its window. */
    static void draw(FundTradeActivity activity, String points) {
        ViewGroup pad = shown(activity).getView().findViewById(R.id.ft_gesture_pwd_layout);
        GesturePwdDrawl drawl = ((GesturePwdContentView) pad.getChildAt(0)).getDrawl();
        assertTrue(FinanceTestSupport.wholeOnScreen(drawl));
        int[] at = new int[2];
        drawl.getLocationInWindow(at);
        android.view.View window = drawl.getRootView();
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length(); i++) {
            int point = points.charAt(i) - '1';
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + i, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, at[0] + drawl.centerX(point), at[1] + drawl.centerY(point), 0));
        }
        int last = points.charAt(points.length() - 1) - '1';
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + points.length(), MotionEvent.ACTION_UP,
                at[0] + drawl.centerX(last), at[1] + drawl.centerY(last), 0));
        FundTradeTesting.idle();
    }

    /** Touches the page's key by finger, a 48dp key whole in the window with its lines whole. */
    static void touchWhole(FundTradeActivity activity, int id) {
        TextView key = shown(activity).getView().findViewById(id);
        assertTrue(key.getText() + " is not whole", FinanceTestSupport.wholeOnScreen(key) && FinanceTestSupport.linesWhole(key)
                && key.getHeight() >= 48 * key.getResources().getDisplayMetrics().density);
        FundTradeTesting.touch(key);
    }

    static String text(FundTradeActivity activity, int id) {
        return ((TextView) shown(activity).getView().findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGestureIsSetUnlocksIsChangedAndClosed() {
        FundTradeActivity set = gesturePage(0);
        touchWhole(set, R.id.ft_gesture_pwd_set_skip_text);
        FundTradeTesting.tapInDialog("继续设置");
        draw(set, "1235");
        assertEquals("再次绘制图案", text(set, R.id.ft_gesture_pwd_set_head_tip_text));
        draw(set, "1235");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1235", IfundSPConfig.getString("sp_hexin_new", "gusture_pwd"));
        assertEquals(1, IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd"));
        assertTrue(set.isFinishing());

        FundTradeActivity unlock = gesturePage(0);
        assertEquals("*明", text(unlock, R.id.ft_gesture_pwd_account_name));
        touchWhole(unlock, R.id.ft_gesture_forget_pwd_text);
        assertTrue(FundTradeTesting.dialogText().contains("忘记手势密码，需登录后重新设置手势密码"));
        FundTradeTesting.tapInDialog("取消");
        draw(unlock, "1236");
        assertEquals("密码错误，还可以输入4次", text(unlock, R.id.ft_gesture_pwd_error_tip));
        draw(unlock, "1235");
        assertTrue(unlock.isFinishing());
        assertEquals(0, IfundSPConfig.getInt("sp_hexin_new", "gusture_pwd_fail", 0));

        FundTradeActivity change = gesturePage(3);
        draw(change, "1235");
        draw(change, "7895");
        draw(change, "7895");
        assertEquals("成功修改手势密码", ShadowToast.getTextOfLatestToast());
        assertEquals("7895", IfundSPConfig.getString("sp_hexin_new", "gusture_pwd"));

        FundTradeActivity close = gesturePage(2);
        draw(close, "7895");
        assertEquals("已关闭手势密码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, IfundSPConfig.getInt("sp_hexin_new", "use_gesture_pwd"));
        assertTrue(close.isFinishing());
    }

    @Test
    public void aNewGestureNeedsFourPointsAndTheSameSecondDrawing() {
        FundTradeActivity set = gesturePage(0);
        draw(set, "123");
        assertEquals("至少连接4个点，请重新绘制", text(set, R.id.ft_gesture_pwd_set_head_tip_text));
        draw(set, "1478");
        assertEquals("再次绘制图案", text(set, R.id.ft_gesture_pwd_set_head_tip_text));
        draw(set, "1479");
        assertEquals("两次绘制不一致，请重新绘制", text(set, R.id.ft_gesture_pwd_set_head_tip_text));
        assertNull(IfundSPConfig.getString("sp_hexin_new", "gusture_pwd"));
        // starting over forgets the first drawing
        shown(set).getView().findViewById(R.id.ft_gesture_pwd_set_bottom_layout).performClick();
        draw(set, "1479");
        draw(set, "1479");
        assertEquals("1479", IfundSPConfig.getString("sp_hexin_new", "gusture_pwd"));
    }

    @Test
    public void theFifthWrongGestureEndsTheGestureAndTheLogin() {
        FundTradeTesting.logIn();
        IfundSPConfig.saveValue("gusture_pwd", "1235", "sp_hexin_new");
        IfundSPConfig.saveValue("set_guesture_pwd_complete", true, "sp_hexin_new");
        IfundSPConfig.saveValue("use_gesture_pwd", 1, "sp_hexin_new");
        FundTradeActivity unlock = gesturePage(0);
        for (int i = 1; i <= 4; i++) {
            draw(unlock, "9876");
            assertEquals("密码错误，还可以输入" + (5 - i) + "次", text(unlock, R.id.ft_gesture_pwd_error_tip));
        }
        draw(unlock, "9876");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FundTradeTesting.idle();
        assertNull(IfundSPConfig.getString("sp_hexin_new", "gusture_pwd"));
        assertNull(FundTradeActivity.accountInfo);
    }

    /**
     * 其他账户登录 on the unlock page, above the running tab screen: the tab screen's launch mode (from
     * the manifest) brings that screen back with the intent, and it shows the trade login.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherAccountLogsInOnTheRunningTabScreen() throws Exception {
        ActivityController<IFundTabActivity> tab = Robolectric.buildActivity(IFundTabActivity.class).setup();
        IfundSPConfig.saveValue("gusture_pwd", "1235", "sp_hexin_new");
        IfundSPConfig.saveValue("set_guesture_pwd_complete", true, "sp_hexin_new");
        FundTradeActivity unlock = gesturePage(0);
        tab.pause().stop();
        org.robolectric.Shadows.shadowOf(unlock).clearNextStartedActivities();
        touchWhole(unlock, R.id.ft_gesture_pwd_use_other_text);
        Intent next = org.robolectric.Shadows.shadowOf(unlock).getNextStartedActivity();
        ActivityInfo info = unlock.getPackageManager().getActivityInfo(next.getComponent(), 0);
        // Android hands a singleTask screen's intent to its running instance, clearing what is above it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        tab.newIntent(next).restart().resume();
        android.support.v4.app.Fragment login = tab.get().getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(login instanceof LoginFragment && login.getView().findViewById(R.id.login).isShown());
    }

    /** The account's safety page: its switch (bank.weight.togglebutton.ToggleButton) turns on only once the gesture is set. */
    @Test
    public void theSafetyPagesSwitchIsOnOnlyAfterTheGestureIsSet() {
        FundTradeTesting.logIn();
        FundTradeActivity activity = start("myaccount");
        FundTradeTesting.tap(activity.findViewById(R.id.ft_myaccount_setting_btn));
        FundTradeTesting.tap(activity.findViewById(R.id.ft_my_account_zhaq_item));
        com.evtanix.android.bank.weight.togglebutton.ToggleButton toggle = activity.findViewById(R.id.ft_my_account_ssmm_selector);
        android.view.View resetRow = activity.findViewById(R.id.ft_my_account_xgssmm_item);
        assertFalse(toggle.isToggleOn());
        FundTradeTesting.tap(toggle);
        // the tap opens the gesture page and leaves the switch to it
        assertTrue(shown(activity) instanceof GesturePwdFragment);
        assertFalse(toggle.isToggleOn());
        draw(activity, "1235");
        draw(activity, "1235");
        assertTrue(toggle.isToggleOn());
        assertEquals(android.view.View.VISIBLE, resetRow.getVisibility());
    }
}
