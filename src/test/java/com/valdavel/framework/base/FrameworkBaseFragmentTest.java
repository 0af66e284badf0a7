package com.valdavel.framework.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FrameworkBaseFragmentTest {
    static final List<String> EVENTS = new ArrayList<>();

    public interface PageView extends BaseView {
    }

    public static class Page extends FrameworkBaseFragment<PageView, Page.Logic> implements PageView {
        public static class Logic extends DefaultPresenter<PageView> {
            @Override
            public void attachView(PageView view) {
                super.attachView(view);
                EVENTS.add("attach");
            }

            @Override
            public void detachView() {
                super.detachView();
                EVENTS.add("detach");
            }

            @Override
            public void onReady() {
                EVENTS.add("ready " + isViewAttached());
            }
        }

        @Override
        public Logic providePresenter() {
            return new Logic();
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews(@Nullable Bundle savedInstanceState) {
            EVENTS.add("initViews");
        }
    }

    /** Loads when first shown (hide/show mode). */
    public static class LazyPage extends Page {
        @Override
        protected boolean isLazyEnabled() {
            return true;
        }
    }

    @Test
    public void aLazyPageAddedWithItsScreenLoadsWhenShown() {
        EVENTS.clear();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LazyPage()).commitNow();
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[attach, initViews, ready true]", EVENTS.toString());
    }

    @Test
    public void aShownPageLoadsOnceWithItsPresenterAttached() {
        EVENTS.clear();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Page page = new Page();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        page.onHiddenChanged(false);
        assertEquals("[attach, initViews, ready true]", EVENTS.toString());

        controller.destroy();
        assertEquals("[attach, initViews, ready true, detach]", EVENTS.toString());
    }
}
