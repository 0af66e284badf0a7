package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

/**
 * The module's dialog builder: a title, a message (or a view of its own), and one or two buttons
 * whose listener hears the button's index (0 the left, 1 the right). The layout may be given; it has
 * the title, message, content and button views under the ids of ifund_custom_dialog.
 */
public class CustomDialog {
    private final Context context;
    private final int layoutRes;
    private String title;
    private String message;
    private Integer messageColor;
    private View customView;
    private String leftText;
    private String rightText;
    private DialogButtonListener listener;
    private boolean dismissOnClick = true;
    private boolean cancelable = true;
    private boolean cancelOutside = true;
    private Dialog dialog;

    /** Hears a button: its index is 0 for the left (or only) button, 1 for the right one. */
    public interface DialogButtonListener {
        default void onButtonClick(Context context, CustomDialog source, Dialog dialog, int type, int buttonIndex) {
            onClick(context, source, dialog, type, buttonIndex);
        }

        default void onClick(Context context, CustomDialog source, Dialog dialog, int type, int buttonIndex) {
        }
    }

    public interface OnButtonClickListener extends DialogButtonListener {
    }

    public CustomDialog(Context context) {
        this(R.layout.ifund_custom_dialog, context);
    }

    public CustomDialog(int layoutRes, Context context) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public CustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CustomDialog setContent(String message) { return setMessage(message); }
    public CustomDialog setContentText(String message) { return setMessage(message); }

    public CustomDialog setContentTextColor(int color) {
        this.messageColor = color;
        return this;
    }

    public CustomDialog setCustomView(View view) {
        this.customView = view;
        return this;
    }

    /** One button; a click closes the dialog after the listener. */
    public CustomDialog setButton(String text, DialogButtonListener listener) {
        this.leftText = null;
        this.rightText = text;
        this.listener = listener;
        this.dismissOnClick = true;
        return this;
    }

    /** Two buttons: left (index 0) and right (index 1); a click closes the dialog after the listener. */
    public CustomDialog setButtons(String left, String right, DialogButtonListener listener) {
        this.leftText = left;
        this.rightText = right;
        this.listener = listener;
        this.dismissOnClick = true;
        return this;
    }

    /** Two buttons whose clicks leave the dialog open (the listener closes it). */
    public CustomDialog setButtonsWithoutDismiss(String left, String right, DialogButtonListener listener) {
        setButtons(left, right, listener);
        this.dismissOnClick = false;
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        this.cancelOutside = cancel;
        return this;
    }

    /** Builds the dialog (not shown yet). */
    public Dialog build() {
        final Dialog built = new Dialog(context);
        built.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(layoutRes, null);
        TextView titleView = root.findViewById(R.id.ifund_dialog_title);
        TextView messageView = root.findViewById(R.id.ifund_dialog_message);
        FrameLayout content = root.findViewById(R.id.ifund_dialog_content);
        Button left = root.findViewById(R.id.ifund_dialog_left);
        Button right = root.findViewById(R.id.ifund_dialog_right);
        show(titleView, title);
        show(messageView, message);
        if (messageColor != null && messageView != null) {
            messageView.setTextColor(messageColor);
        }
        if (customView != null && content != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            content.addView(customView, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            content.setVisibility(View.VISIBLE);
        }
        bind(built, left, leftText, 0);
        bind(built, right, rightText, leftText == null ? 0 : 1);
        built.setContentView(root);
        built.setCancelable(cancelable);
        built.setCanceledOnTouchOutside(cancelOutside);
        dialog = built;
        return built;
    }

    public Dialog create() { return build(); }

    private static void show(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    private void bind(final Dialog built, Button button, String text, final int index) {
        if (button == null) {
            return;
        }
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(context, CustomDialog.this, built, 0, index);
                }
                if (listener == null || dismissOnClick) {
                    built.dismiss();
                }
            }
        });
    }

    public void show() {
        (dialog == null ? build() : dialog).show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
