/*
 * Shows a non-cancelable dialog reporting a gold amount in one of three states: fail, with a
 * tappable image, or success and receive, which show the amount. showDialog packs amount and
 * status into arguments, and initViews reads them back and wires the taps. Each tap changes status
 * and calls updateView, which sets the title and visibility and, for a positive amount, runs
 * playAnimation. The animator is replaced on each run and cancelled when the view is destroyed.
 */
package com.valdavel.prophet.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.valdavel.basiclibrary.audio.AudioPlayer;
import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.framework.base.DefaultPresenter;
import com.valdavel.framework.base.FrameworkBaseDialogFragment;
import com.valdavel.framework.widgets.ThemedDialog;
import com.valdavel.mvp.presenter.Presenter;
import com.valdavel.prophet.R;

import java.io.IOException;
import java.util.Locale;

public final class ProphetGoldDialogFragment extends FrameworkBaseDialogFragment {

    /**
     * Status codes stored in the arguments. Any value other than SUCCESS and RECEIVE is shown as
     * the fail state.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_RECEIVE = 1;

    private final static String TAG = "ProphetGoldDialogFragment";
    private final static String ARG_NUMBER = "bundle_number";
    private final static String ARG_TYPE = "bundle_type";

    @BindView(R.id.text_title)
    TextView mTextTitle;

    @BindView(R.id.btn_close)
    ImageView mBtnClose;

    @BindView(R.id.text_content)
    TextView mTextContent;

    @BindView(R.id.text_bottom)
    TextView mTextBottom;

    @BindView(R.id.img)
    ImageView mImg;

    @BindString(R.string.prophet_success)
    String mProphetSuccess;

    @BindString(R.string.prophet_fail)
    String mProphetFail;

    @BindString(R.string.prophet_receive_success)
    String mReceiveSuccess;

    private float amount;
    /**
     * Changes only in initViews and the two tap handlers; updateView reads it to pick the layout.
     */
    private int status = STATUS_NONE;
    /**
     * Null until the first playAnimation call. It is kept so a running count can be cancelled
     * before a new one starts or when the view goes away.
     */
    private ValueAnimator animator;

    /**
     * putFloat unboxes number, so a null number throws NullPointerException before anything is
     * shown.
     */
    public static void showDialog(@NonNull FragmentActivity activity, Float number, int status) {
        ProphetGoldDialogFragment dialogFragment = new ProphetGoldDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat(ARG_NUMBER, number);
        bundle.putInt(ARG_TYPE, status);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new ThemedDialog(getContext(), getTheme());
    }

    @NonNull
    @Override
    public Presenter createPresenter() {
        return new DefaultPresenter<>();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Back presses and outside taps do not dismiss, so the close button is the only way out.
        setCancelable(false);
        // With no arguments there is nothing to show, so the dialog closes at once.
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }

        amount = getArguments().getFloat(ARG_NUMBER, 0f);
        status = getArguments().getInt(ARG_TYPE, STATUS_NONE);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Shows the final amount with a plus sign and two decimals in the default locale, e.g. 3.5
        // becomes +3.50, or +3,50 where a comma is the separator.
        mTextContent.setText(String.format(Locale.getDefault(), "+%.2f", amount));
        updateView();
        // The content is visible only in the success and receive states, so tapping it there
        // switches to success and restarts the count.
        mTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = STATUS_SUCCESS;
                updateView();
            }
        });
        // The image is visible only in the fail state. Tapping it moves to receive, which hides
        // the image and shows the amount.
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = STATUS_RECEIVE;
                updateView();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further updates that would write into a text view whose layout is gone.
        super.onDestroyView();
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prophet_dialog_gold;
    }

    private void playAnimation() {
        // Stops any earlier count, e.g. after a second tap on the content, so two animators never
        // write the text at once.
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
        // With a single value the animator runs from 0 to amount. For amount 12.5 the text counts
        // from +0.00 up to +12.50 over 1000 ms.
        animator = ValueAnimator.ofFloat(amount);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTextContent.setText(String.format(Locale.getDefault(), "+%.2f",(float) animation.getAnimatedValue()));
            }
        });
        animator.start();

        // A missing or unreadable sound asset is printed and ignored, and the count still runs.
        try {
            AudioPlayer.play(getContext().getApplicationContext().getAssets().openFd("gold.mp3"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateView() {
        switch (status) {
            case STATUS_SUCCESS:
                mTextTitle.setText(mProphetSuccess);
                mTextBottom.setVisibility(View.VISIBLE);
                mTextContent.setVisibility(View.VISIBLE);
                mImg.setVisibility(View.GONE);
                try {
                    // Sound plays here only when amount is not positive. Positive amounts get
                    // their sound from playAnimation instead, so each visit to this state plays it
                    // once.
                    if (!(this.amount > 0)) {
                        AudioPlayer.play(BaseApplication.getAppContext().getAssets().openFd("gold.mp3"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case STATUS_RECEIVE:
                mTextTitle.setText(mReceiveSuccess);
                mTextBottom.setVisibility(View.VISIBLE);
                mTextContent.setVisibility(View.VISIBLE);
                mImg.setVisibility(View.GONE);
                try {
                    if (!(this.amount > 0)) {
                        AudioPlayer.play(BaseApplication.getAppContext().getAssets().openFd("gold.mp3"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case STATUS_NONE:
            // Also catches unknown codes, e.g. status 7 shows the fail title and the image.
            default:
                mTextTitle.setText(mProphetFail);
                mTextBottom.setVisibility(View.GONE);
                mTextContent.setVisibility(View.GONE);
                mImg.setVisibility(View.VISIBLE);
                break;
        }

        // Example: status 1 with amount 5 hides the image, shows the content, then counts from
        // +0.00 to +5.00 with sound. Amount 0 leaves +0.00 without a count.
        if (mTextContent.getVisibility() == View.VISIBLE && this.amount > 0) {
            playAnimation();
        }
    }
}
