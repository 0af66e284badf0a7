/*
 * Bottom sheet dialog with three buttons, built from a layout id the caller gives, which must
 * contain btn1, btn2 and btn3. Taps reach click through the binder, and click routes each to a
 * method of the listener set by setOnItemClick. Only the third button also closes the dialog.
 */
package com.valdavel.dit.widegts;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.dit.R;

public class ChoiceDialog extends Dialog {
    @Bind(R.id.btn1)
    Button btn1;
    @Bind(R.id.btn2)
    Button btn2;
    @Bind(R.id.btn3)
    Button btn3;
    /**
     * Must be set before any button is tapped, because click calls it without a null check.
     */
    private OnItemChoiceClickListener listener;

    public ChoiceDialog(Activity context, int resId) {
        // The window attributes are changed in place to wrap height and pin the dialog to the
        // bottom of the screen.
        super(context, R.style.DialogBottomStyle);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        View view = View.inflate(context, resId, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // Binds against the inflated view, not the dialog, so the button ids are looked up inside
        // that view.
        ButterKnife.bind(this, view);
    }

    public void setOnItemClick(OnItemChoiceClickListener listener){
        this.listener = listener;
    }

    @OnClick({R.id.btn1, R.id.btn2, R.id.btn3})
    public  void click(View view) {
        switch (view.getId()){
            case R.id.btn1:
                listener.onBtn1();
                break;
            case R.id.btn2:
                listener.onBtn2();
                break;
            case R.id.btn3:
                listener.onBtn3();
                // The first two buttons leave the dialog open; the listener has to dismiss it if
                // needed.
                dismiss();
                break;
        }

    }

    public interface OnItemChoiceClickListener {
        void onBtn1();

        void onBtn2();

        void onBtn3();
    }

}
