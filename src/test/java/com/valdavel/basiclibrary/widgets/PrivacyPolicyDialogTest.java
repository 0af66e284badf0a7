package com.valdavel.basiclibrary.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valdavel.basiclibrary.R;
import com.valdavel.basiclibrary.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {
    private final List<String> answers = new ArrayList<>();

    private PrivacyPolicyDialog show() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PrivacyPolicyDialog dialog = PrivacyPolicyDialog.newInstance();
        dialog.setListener(new PrivacyPolicyDialog.PolicyListener() {
            @Override
            public void onAgree() {
                answers.add("agree");
            }

            @Override
            public void onLinkClick(String url) {
                answers.add(url);
            }

            @Override
            public void onDecline() {
                answers.add("decline");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "privacy");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static TextView view(PrivacyPolicyDialog dialog, int id) {
        return (TextView) dialog.getDialog().findViewById(id);
    }

    @Test
    public void agreeingSavesTheConsentTime() {
        long before = System.currentTimeMillis();
        PrivacyPolicyDialog dialog = show();
        assertTrue(view(dialog, R.id.tv_content).getText().toString().contains("《星河会员隐私条款》"));
        view(dialog, R.id.tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[agree]", answers.toString());
        assertTrue(PreferenceUtils.getLong("str_1") >= before);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void decliningTakesAConfirmationAndClearsBothTimes() {
        PreferenceUtils.putLong("str_1", 5L);
        PreferenceUtils.putLong("str_2", 7L);
        PrivacyPolicyDialog dialog = show();
        view(dialog, R.id.tv_left).performClick();
        assertEquals(View.GONE, view(dialog, R.id.tv_content).getVisibility());
        assertEquals(View.VISIBLE, view(dialog, R.id.tv_content2).getVisibility());
        assertEquals("取消", view(dialog, R.id.tv_right).getText().toString());
        assertTrue(answers.isEmpty());

        view(dialog, R.id.tv_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[decline]", answers.toString());
        assertEquals(0L, PreferenceUtils.getLong("str_1"));
        assertEquals(0L, PreferenceUtils.getLong("str_2"));
    }
}
