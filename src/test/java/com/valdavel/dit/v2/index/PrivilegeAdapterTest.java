package com.valdavel.dit.v2.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.AdviceActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older home's privileges: eight a page (four by two), each page its own privileges. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeAdapterTest {
    @Test
    public void eachPageShowsItsEightPrivileges() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        List<PrivilegeBean> privileges = new ArrayList<>();
        for (int i = 1; i <= 17; i++) {
            PrivilegeBean bean = new PrivilegeBean();
            bean.setModel_title("特权" + i);
            privileges.add(bean);
        }
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        PrivilegeAdapter adapter = new PrivilegeAdapter(activity);
        adapter.setData(privileges);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getCount());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> counts = new ArrayList<>();
        GridView last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView page = (GridView) pager.getChildAt(i);
            counts.add(page.getAdapter().getCount());
            if (page.getAdapter().getCount() == 1) {
                last = page;
            }
        }
        assertEquals(counts.toString(), 2, counts.size());
        assertEquals(counts.toString(), 8 + 1, counts.get(0) + counts.get(1));
        TextView name = (TextView) last.getAdapter().getView(0, null, last).findViewById(R.id.tv_name);
        assertEquals("特权17", name.getText().toString());
    }
}
