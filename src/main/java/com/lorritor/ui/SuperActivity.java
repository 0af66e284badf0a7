package com.lorritor.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorritor.R;
import com.lorritor.api.AuthBuilder;
import com.lorritor.api.AuthPresenter;
import com.lorritor.component.LivingComponent;
import com.lorritor.component.OCRComponent;
import com.lorritor.module.BaseResponse;
import com.lorritor.module.IDResponse;

/**
 * The host of the identity check's screens, in order: the ID card scan (OcrFragment), the name
 * confirmation (ConfirmFragment) and the liveness check (LivenessFragment). Each screen reports
 * through optionBack; the last one, or a failure, ends the check and returns its JSON ("result")
 * to the caller.
 */
public class SuperActivity extends Activity implements AuthPresenter.IView {
    public interface ClickListener {
        void click();
    }

    public interface OnRightClickListener {
        void click();
    }

    public static final String EXTRA_OCR = "ocr";
    public static final String EXTRA_LIVING = "living";
    public static final String EXTRA_CONFIRM = "confirm";
    public static final String EXTRA_RESULT = "result";
    /** The result code when the user goes on by hand: the result holds what was captured. */
    public static final int RESULT_MANUAL = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleView;
    private TextView rightText;
    private ImageView rightImage;
    private View progressView;
    private TextView progressText;
    private LivingComponent living;
    private boolean confirm;
    private boolean agreeChecked = true;
    private IDResponse idResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity);
        titleView = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        rightImage = findViewById(R.id.iv_right);
        progressView = findViewById(R.id.v_progress);
        progressText = findViewById(R.id.tv_progress);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        OCRComponent ocr = getIntent().getParcelableExtra(EXTRA_OCR);
        living = getIntent().getParcelableExtra(EXTRA_LIVING);
        if (ocr == null && living == null) {
            // started without a choice: the whole check, card, name and liveness
            ocr = new OCRComponent();
            living = new LivingComponent();
        }
        confirm = getIntent().getBooleanExtra(EXTRA_CONFIRM, true);
        if (savedInstanceState == null) {
            if (ocr != null) {
                titleView.setText(R.string.super_take_front);
                show(OcrFragment.newInstance(ocr));
            } else {
                startLiving();
            }
        }
    }

    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.super_container, fragment).commit();
    }

    private void startLiving() {
        if (living == null) {
            finishWith(RESULT_OK, new BaseResponse(BaseResponse.SUCCESS, "交易成功", "true").toJson());
            return;
        }
        titleView.setText(R.string.super_tip_live);
        show(LivenessFragment.newInstance(living));
    }

    /**
     * A screen's result: RESULT_OK the card was read (or a step failed: the check ends), 4 the name
     * is confirmed, 2 liveness, 1 the ID verification and 3 a face comparison end the check.
     */
    @Override
    public void optionBack(int requestCode, String data) {
        BaseResponse response = BaseResponse.parse(data);
        if (requestCode == RESULT_OK) {
            if (!response.isSuccess()) {
                finishWith(RESULT_CANCELED, data);
                return;
            }
            idResponse = new Gson().fromJson(data, IDResponse.class);
            AuthBuilder.ID_NO = idResponse.id_number;
            if (confirm) {
                titleView.setText(R.string.super_confirm_title);
                getFragmentManager().beginTransaction()
                        .add(R.id.super_container, ConfirmFragment.newInstance(idResponse, false))
                        .addToBackStack(null).commit();
            } else {
                setIdName(idResponse.id_name);
                startLiving();
            }
        } else if (requestCode == 4) {
            if (!response.isSuccess()) {
                finishWith(RESULT_CANCELED, data);
                return;
            }
            // The confirmation screen takes itself off the stack after this; the liveness check
            // follows once it is gone.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startLiving();
                }
            });
        } else {
            finishWith(response.isSuccess() ? RESULT_OK : RESULT_CANCELED, data);
        }
    }

    /** Ends the check with its result: the step's answer with the card's name and number. */
    private void finishWith(int resultCode, String data) {
        JsonObject result = JsonParser.parseString(data).getAsJsonObject();
        if (!TextUtils.isEmpty(AuthBuilder.ID_NAME)) {
            result.addProperty("id_name", AuthBuilder.ID_NAME);
        }
        if (!TextUtils.isEmpty(AuthBuilder.ID_NO)) {
            result.addProperty("id_number", AuthBuilder.ID_NO);
        }
        setResult(resultCode, new Intent().putExtra(EXTRA_RESULT, result.toString()));
        finish();
    }

    /** The user goes on by hand: the check ends with what was captured. */
    public void startManual(String data) {
        setResult(RESULT_MANUAL, new Intent().putExtra(EXTRA_RESULT, data));
        finish();
    }

    public void onFrontDone() {
        titleView.setText(R.string.super_take_back);
    }

    public void setIdName(String name) {
        AuthBuilder.ID_NAME = name;
        if (idResponse != null) {
            idResponse.id_name = name;
        }
    }

    public boolean isAgreeChecked() {
        return agreeChecked;
    }

    public void setAgreeChecked(boolean checked) {
        agreeChecked = checked;
    }

    @Override
    public void setProgress(String msg) {
        progressText.setText(msg);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** The title bar's right text button; no listener hides it. */
    public void setRightButton(String text, int icon, final ClickListener listener) {
        rightImage.setVisibility(View.GONE);
        rightText.setText(text);
        rightText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        rightText.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        rightText.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click();
            }
        });
    }

    /** The title bar's right image (or text) button. */
    public void setTitleRight(String text, int icon, final OnRightClickListener listener) {
        updateTitleRight(text, icon);
        View.OnClickListener click = listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click();
            }
        };
        rightImage.setOnClickListener(click);
        rightText.setOnClickListener(click);
    }

    public void updateTitleRight(String text, int icon) {
        boolean image = TextUtils.isEmpty(text);
        rightImage.setVisibility(image ? View.VISIBLE : View.GONE);
        rightText.setVisibility(image ? View.GONE : View.VISIBLE);
        if (image) {
            rightImage.setImageResource(icon);
        } else {
            rightText.setText(text);
        }
    }
}
