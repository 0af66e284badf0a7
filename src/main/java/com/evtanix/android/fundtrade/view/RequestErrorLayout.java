package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

/**
 * The error page of the super-coin screens: a line of text saying why the data is missing (type 0:
 * the server's answer was unusable, type 1: no network), or a text the screen sets. Tapping it,
 * while enabled, asks the screen to load again, with the error type. The screens name their
 * listener in three ways; each is one of the interfaces below.
 */
public class RequestErrorLayout extends LinearLayout implements View.OnClickListener {
    public static final int ERROR_TYPE_DATA = 0;
    public static final int ERROR_TYPE_NETWORK = 1;

    /** Hears a tap on the error (onRetry with the error type). */
    public interface DataErrorOnClickListener {
        void onRetry(int errorType);
    }

    /** Hears a tap on the error; onDataErrorClick is the short form of onRetry. */
    public interface OnDataErrorClickListener {
        default void onDataErrorClick(int errorType) {
            onRetry(errorType);
        }

        default void onRetry(int errorType) {
        }
    }

    /** Hears a tap on the error (onDataErrorClick with the error type). */
    public interface DataErrorClickListener {
        void onDataErrorClick(int errorType);
    }

    private final TextView errorText;
    private int errorType = ERROR_TYPE_DATA;
    private boolean textEnable = true;
    private Object listener;

    public RequestErrorLayout(Context context) {
        this(context, null);
    }

    public RequestErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        errorText.setTextSize(15);
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        setErrorType(ERROR_TYPE_DATA);
    }

    public void setDataErrorOnClickListener(DataErrorOnClickListener listener) {
        this.listener = listener;
    }

    public void setDataErrorOnClickListener(OnDataErrorClickListener listener) {
        this.listener = listener;
    }

    public void setDataErrorOnClickListener(DataErrorClickListener listener) {
        this.listener = listener;
    }

    /** Shows the text of the error type (a text set later replaces it). */
    public void setErrorType(int errorType) {
        this.errorType = errorType;
        errorText.setText(errorType == ERROR_TYPE_NETWORK ? R.string.ifund_ft_request_error_tip
                : R.string.ifund_ft_response_error_tip);
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public CharSequence getErrorText() {
        return errorText.getText();
    }

    /** Whether a tap asks for the data again. */
    public void setErrorTextEnable(boolean enable) {
        textEnable = enable;
    }

    @Override
    public void onClick(View v) {
        if (!textEnable || listener == null) {
            return;
        }
        if (listener instanceof DataErrorOnClickListener) {
            ((DataErrorOnClickListener) listener).onRetry(errorType);
        } else if (listener instanceof OnDataErrorClickListener) {
            ((OnDataErrorClickListener) listener).onDataErrorClick(errorType);
        } else if (listener instanceof DataErrorClickListener) {
            ((DataErrorClickListener) listener).onDataErrorClick(errorType);
        }
    }
}
