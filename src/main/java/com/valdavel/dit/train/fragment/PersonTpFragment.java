/*
 * Runs a slide-in panel for choosing an adult or child ticket type. Tapping either tab stores that
 * tab's text and toggles the panel. Tapping the backdrop toggles it without changing the choice.
 * Each close starts the hide animation and reports the current type through onSelectClose, and the
 * view goes GONE when that animation ends; each open shows the view and calls onSelectOpen. The
 * host activity must implement OnSelectListener.
 */
package com.valdavel.dit.train.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;

/**
 * 选择成人或者儿童
 */
public class PersonTpFragment extends Fragment implements View.OnClickListener, Animation.AnimationListener {

    private View rootView;
    private boolean expanded = false;

    private Animation hideAnimation;
    private Animation showAnimation;

    private OnSelectListener listener;

    private View selectBg;
    private TextView adtTab;
    private TextView chiTab;

    /**
     * Default reported value until a tab is tapped; afterwards it holds the exact text of the
     * tapped tab.
     */
    private String personType = "成人票";

    private View contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view is reused and detached from its previous parent, because a view can
        // be added to only one parent.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_person_tp, null);
            selectBg = rootView.findViewById(R.id.tp_select_bg);
            contentLayout = rootView.findViewById(R.id.tp_ll_content);

            bindBgClick();
            bindViews(rootView);
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        adtTab = (TextView) rootView.findViewById(R.id.tv_type_adt);
        chiTab = (TextView)rootView.findViewById(R.id.tv_type_chi);

        adtTab.setOnClickListener(this);
        chiTab.setOnClickListener(this);
    }

    private void bindBgClick() {
        selectBg.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        animateToggle();
    }

    public void animateToggle() {
        // On close, the current personType is reported only if hideAnimation was loaded; with no
        // animation nothing is reported and the view stays visible, but expanded still flips.
        if (expanded) {
            if (hideAnimation != null) {
                contentLayout.startAnimation(hideAnimation);
                if (listener != null) {
                    listener.onSelectClose(personType);
                }
            }
        } else {
            ViewUtils.beforeShowPanel(getContext(), selectBg);
            rootView.setVisibility(View.VISIBLE);
            if (listener != null) {

            }
            if (showAnimation != null) {
                contentLayout.startAnimation(showAnimation);
                if (listener != null) {
                    listener.onSelectOpen();
                }
            }
        }

        expanded = !expanded;
    }

    @Override
    public void onClick(View v) {
        if (ViewUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_type_adt:
                // The tab's displayed text becomes the reported value, so changing the layout text
                // changes what the listener receives.
                personType = adtTab.getText() + "";
                animateToggle();
                break;
            case R.id.tv_type_chi:
                personType = chiTab.getText() + "";
                animateToggle();
                break;
            // A backdrop tap toggles with the previous personType, so closing this way reports the
            // earlier choice, or "成人票" if none was made.
            case R.id.tp_select_bg:
                animateToggle();

                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement OnSelectListener, the cast throws before the
            // animations load and is swallowed, leaving the listener and both animations null.
            listener = (OnSelectListener) activity;
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_out);
            hideAnimation.setAnimationListener(this);
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.multydialog_tran_in);
        } catch (ClassCastException ex) {
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only hideAnimation has this fragment as its listener, so this runs after a close; the
        // panel is hidden only while the activity is still alive.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (rootView != null) {
                ViewUtils.afterHidePanel(getContext(), selectBg);
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public interface OnSelectListener{
        void onSelectClose(String personType);
        void onSelectOpen();
    }

}
