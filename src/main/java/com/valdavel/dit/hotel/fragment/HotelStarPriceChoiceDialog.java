/*
 * Shows a bottom-anchored dialog for choosing hotel star levels and a price range, pre-filled from
 * a condition passed to setCondition before the view is created. The check-box listener keeps the
 * "all" box exclusive with the individual star boxes and keeps at least one box checked.
 * Confirming packs the price bounds and a comma-separated star string into a new
 * HotelStarPriceAndOrderbyBean, posts it in a HotelChangeConditionEvent and dismisses the dialog.
 * Clearing resets the boxes and the price view without closing.
 */
package com.valdavel.dit.hotel.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valdavel.basiclibrary.base.EventPublisher;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.hotel.bean.HotelStarPriceAndOrderbyBean;
import com.valdavel.dit.hotel.events.HotelChangeConditionEvent;
import com.valdavel.dit.hotel.widget.HotelPriceRangeView;

/**
 * Listens to its own buttons and check boxes, so every state change passes through onClick or
 * onCheckedChanged.
 */
public class HotelStarPriceChoiceDialog extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView clearButton;
    private TextView sureButton;

    private HotelPriceRangeView priceRangeView;

    private CheckBox allCheckBox;
    private CheckBox star2CheckBox;
    private CheckBox star3CheckBox;
    private CheckBox star4CheckBox;
    private CheckBox star5CheckBox;

    private View rootView;
    /**
     * Set before the dialog is shown; read only once, when the view is created.
     */
    private HotelStarPriceAndOrderbyBean condition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is made transparent, full width and bottom-anchored with a slide animation,
        // so the inflated layout forms the visible panel.
        Window window = getDialog().getWindow();

        // Inflated against the window content only for layout parameters, without attaching;
        // onCreateView returns it.
        rootView = inflater.inflate(R.layout.hotel_dialog_star_price_choice, (ViewGroup) window.findViewById(android.R.id.content), false);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.pay_popwindow_anim);
        window.setAttributes(params);

        clearButton = (TextView) rootView.findViewById(R.id.hotel_tv_clean);
        sureButton = (TextView) rootView.findViewById(R.id.hotel_tv_sure);
        priceRangeView = (HotelPriceRangeView) rootView.findViewById(R.id.hotel_hpr_price);

        allCheckBox = (CheckBox) rootView.findViewById(R.id.hotel_cb_query_all);
        star2CheckBox = (CheckBox) rootView.findViewById(R.id.hotel_cb_query_2);
        star3CheckBox = (CheckBox) rootView.findViewById(R.id.hotel_cb_query_3);
        star4CheckBox = (CheckBox) rootView.findViewById(R.id.hotel_cb_query_4);
        star5CheckBox = (CheckBox) rootView.findViewById(R.id.hotel_cb_query_5);

        // Listeners are registered before applyCondition, so restoring the saved stars also runs
        // the exclusivity rules in onCheckedChanged.
        allCheckBox.setOnCheckedChangeListener(this);
        star2CheckBox.setOnCheckedChangeListener(this);
        star3CheckBox.setOnCheckedChangeListener(this);
        star4CheckBox.setOnCheckedChangeListener(this);
        star5CheckBox.setOnCheckedChangeListener(this);

        clearButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        this.setCancelable(true);

        applyCondition();

        return rootView;
    }

    private void applyCondition() {
        if (condition != null) {
            try {
                // Star codes are comma-separated, with "1" mapped to the all box; "3,5" checks the
                // three- and five-star boxes, each of which unchecks all. Any exception, such as a
                // null star string or a non-numeric price, is logged and skips the remaining
                // steps, so the price is not applied when the stars fail.
                String[] stars = condition.getStar().split(",");
                for (String star : stars) {
                    switch (star) {
                        case "1":
                            allCheckBox.setChecked(true);
                            break;
                        case "2":
                            star2CheckBox.setChecked(true);
                            break;
                        case "3":
                            star3CheckBox.setChecked(true);
                            break;
                        case "4":
                            star4CheckBox.setChecked(true);
                            break;
                        case "5":
                            star5CheckBox.setChecked(true);
                            break;
                    }
                }
                // Prices are stored as strings and parsed to ints for the range view.
                priceRangeView.setPrice(Integer.parseInt(condition.getMinPrice()),
                        Integer.parseInt(condition.getMaxPrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.hotel_tv_clean:
                // Resets to the default filter: the price view's reset range and the all box
                // alone.
                priceRangeView.resetRangeData();

                allCheckBox.setChecked(true);
                star2CheckBox.setChecked(false);
                star3CheckBox.setChecked(false);
                star4CheckBox.setChecked(false);
                star5CheckBox.setChecked(false);
                break;
            case R.id.hotel_tv_sure:
                // A new bean is built rather than editing the one passed in, and listeners receive
                // it through EventPublisher with type 4.
                HotelStarPriceAndOrderbyBean condition = new HotelStarPriceAndOrderbyBean();
                condition.setMinPrice(String.valueOf(priceRangeView.getMinPrice()));
                condition.setMaxPrice(String.valueOf(priceRangeView.getMaxPrice()));
                condition.setStar(getSelectedStars());
                HotelChangeConditionEvent event = new HotelChangeConditionEvent();
                event.setType(4);
                event.setHotelStarPriceAndOrderbyBean(condition);
                EventPublisher.post(event, HotelChangeConditionEvent.class);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking all while no star is checked re-checks it at once, so the user cannot clear
        // it directly; checking all unchecks every star, and each of those callbacks sees all
        // checked and stops.
        if (compoundButton == allCheckBox) {
            if (!isChecked && !star2CheckBox.isChecked() && !star3CheckBox.isChecked()
                    && !star4CheckBox.isChecked() && !star5CheckBox.isChecked()) {
                allCheckBox.setChecked(true);
            }
            if (isChecked) {
                star2CheckBox.setChecked(false);
                star3CheckBox.setChecked(false);
                star4CheckBox.setChecked(false);
                star5CheckBox.setChecked(false);
            }
        } else {
            // Checking a star clears all, which re-enters this method for all and stops there
            // because a star is now checked; unchecking the last star re-checks all.
            if (isChecked) {
                allCheckBox.setChecked(false);
            } else {
                if (!star2CheckBox.isChecked() && !star3CheckBox.isChecked()
                        && !star4CheckBox.isChecked() && !star5CheckBox.isChecked()) {
                    allCheckBox.setChecked(true);
                }
            }
        }
    }

    /**
     * Returns "1" when all is checked, otherwise the checked levels joined by commas in ascending
     * order, so stars 2 and 4 give "2,4"; this matches the format applyCondition splits. The
     * result is empty only if no box is checked.
     */
    public String getSelectedStars() {
        String stars = "";
        if (allCheckBox.isChecked()) {
            stars = "1";
        } else {
            if (star2CheckBox.isChecked()) {
                stars = "2";
            }
            if (star3CheckBox.isChecked()) {
                if (TextUtils.isEmpty(stars)) {
                    stars = "3";
                } else {
                    stars += ",3";
                }
            }
            if (star4CheckBox.isChecked()) {
                if (TextUtils.isEmpty(stars)) {
                    stars = "4";
                } else {
                    stars += ",4";
                }
            }
            if (star5CheckBox.isChecked()) {
                if (TextUtils.isEmpty(stars)) {
                    stars = "5";
                } else {
                    stars += ",5";
                }
            }
        }
        return stars;
    }

    public void setCondition(HotelStarPriceAndOrderbyBean condition) {
        this.condition = condition;
    }
}
