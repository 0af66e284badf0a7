package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's security keyboard: the fields bound to it take their digits from a keypad at the
 * bottom of the screen instead of the system keyboard. A field's tag (InputType) picks the keys: an
 * ID card adds "X", a decimal amount ".". The listener hears when the keypad shows or hides and when
 * its confirm or hide key is pressed.
 */
public class InputKeyboard {
    /** The keypads a field can ask for (its view tag). */
    public static final class InputType {
        public static final int INPUT_TYPE_NUMBER = 0;
        public static final int INPUT_TYPE_PASSWORD = 1;
        public static final int INPUT_TYPE_IDENTITY_CARD = 2;
        public static final int INPUT_TYPE_NUMBER_DECIMAL = 3;

        private InputType() {
        }
    }

    /**
     * Hears the keypad. Callers name the events in several ways; each name hands on to the next,
     * so the one a caller overrides is called.
     */
    public interface KeyboardListener {
        default void onKeyboardVisibilityChanged(boolean showing, boolean layoutChanged) {
            onShowChanged(showing, layoutChanged);
        }

        default void onShowChanged(boolean showing, boolean layoutChanged) {
            onShowStateChanged(showing, layoutChanged);
        }

        default void onShowStateChanged(boolean showing, boolean layoutChanged) {
            onKeyboardStateChanged(showing, false);
        }

        /** The keypad opened or closed (firstSet: the state it starts in, not a change). */
        default void onKeyboardStateChanged(boolean opened, boolean firstSet) {
            onKeyboardStateChange(opened, firstSet);
        }

        default void onKeyboardStateChange(boolean opened, boolean firstSet) {
        }

        default void onFocusStateChanged(boolean hasFocus, boolean forceCheck) {
        }

        default void onConfirmKey(EditText input, CharSequence text) {
            onInputDone(input, text);
        }

        default void onInputDone(EditText input, CharSequence text) {
            onConfirm(input, text);
        }

        default void onConfirm(EditText input, CharSequence text) {
            onConfirmClick(input, text);
        }

        default void onConfirmClick(EditText input, CharSequence text) {
            onInputConfirm(input, text);
        }

        default void onInputConfirm(EditText input, CharSequence text) {
            onInputEnd(input, text);
        }

        default void onInputEnd(EditText input, CharSequence text) {
            onInputFinished(input, text);
        }

        default void onInputFinished(EditText input, CharSequence text) {
        }

        default void onHideKey(EditText input, CharSequence text) {
            onInputHide(input, text);
        }

        default void onInputHide(EditText input, CharSequence text) {
            onCancel(input, text);
        }

        default void onCancel(EditText input, CharSequence text) {
            onHideClick(input, text);
        }

        default void onHideClick(EditText input, CharSequence text) {
            onKeyboardHide(input, text);
        }

        default void onKeyboardHide(EditText input, CharSequence text) {
            onInputStart(input, text);
        }

        default void onInputStart(EditText input, CharSequence text) {
            onInputClosed(input, text);
        }

        default void onInputClosed(EditText input, CharSequence text) {
        }
    }

    private final Activity activity;
    private final List<EditText> bound = new ArrayList<EditText>();
    private PopupWindow popup;
    private EditText current;
    private KeyboardListener listener;
    private boolean autoShow = true;
    private int maxLength;

    public InputKeyboard(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setListener(KeyboardListener listener) { setKeyboardListener(listener); }

    /** Whether the keypad shows by itself when a bound field gets the focus. */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /** The most characters a bound field takes (0: no limit). */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        for (EditText editText : bound) {
            limit(editText);
        }
    }

    /** The field takes its input from this keypad. */
    public void bindEditText(final EditText editText) {
        if (editText == null || bound.contains(editText)) {
            return;
        }
        bound.add(editText);
        editText.setShowSoftInputOnFocus(false);
        limit(editText);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusStateChanged(hasFocus, false);
                }
                if (hasFocus && autoShow) {
                    show(editText);
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(editText);
            }
        });
    }

    public void bindEditTexts(EditText... editTexts) {
        for (EditText editText : editTexts) {
            bindEditText(editText);
        }
    }

    public void attachTo(EditText editText) { bindEditText(editText); }
    public void attachEditText(EditText editText) { bindEditText(editText); }
    public void setInputView(EditText editText) { bindEditText(editText); }

    /** Fields that keep the system keyboard: when they get the focus, the keypad goes. */
    public void setOtherEditTexts(EditText[] editTexts) {
        for (EditText editText : editTexts) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        hide();
                    }
                }
            });
        }
    }

    public void setNoSecurityEditTexts(EditText[] editTexts) { setOtherEditTexts(editTexts); }

    private void limit(EditText editText) {
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }
    }

    private int typeOf(EditText editText) {
        Object tag = editText.getTag();
        return tag instanceof Integer ? (Integer) tag : InputType.INPUT_TYPE_NUMBER;
    }

    /** Shows the keypad for the field. */
    public void show(EditText editText) {
        if (activity.isFinishing()) {
            return;
        }
        current = editText;
        editText.requestFocus();
        if (popup != null) {
            popup.dismiss();
        }
        popup = new PopupWindow(keypad(typeOf(editText)), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(false);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (listener != null) {
            listener.onKeyboardVisibilityChanged(true, true);
        }
    }

    public void showKeyboard(EditText editText) { show(editText); }

    public void showKeyboard() {
        if (current == null && !bound.isEmpty()) {
            current = bound.get(0);
        }
        if (current != null) {
            show(current);
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public boolean isKeyboardShowing() { return isShowing(); }

    /** Hides the keypad. */
    public void hide() {
        if (isShowing()) {
            popup.dismiss();
            if (listener != null) {
                listener.onKeyboardVisibilityChanged(false, true);
            }
        }
    }

    public void hideKeyboard() { hide(); }

    /** Hides the keypad and lets the fields go. */
    public void release() {
        hide();
        popup = null;
        for (EditText editText : bound) {
            editText.setOnFocusChangeListener(null);
            editText.setOnClickListener(null);
        }
        bound.clear();
        current = null;
    }

    public void destroy() { release(); }

    private View keypad(int type) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xE5, 0xE5, 0xE5));
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(3);
        String extra = type == InputType.INPUT_TYPE_IDENTITY_CARD ? "X"
                : type == InputType.INPUT_TYPE_NUMBER_DECIMAL ? "." : "";
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", extra, "0", "⌫"};
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        for (final String key : keys) {
            Button button = new Button(activity);
            button.setText(key);
            button.setEnabled(key.length() > 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            grid.addView(button, params);
        }
        LinearLayout bar = new LinearLayout(activity);
        Button hideKey = new Button(activity);
        hideKey.setText("收起");
        hideKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = current;
                hide();
                if (listener != null) {
                    listener.onHideKey(input, input == null ? "" : input.getText());
                }
            }
        });
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText input = current;
                if (listener != null) {
                    listener.onConfirmKey(input, input == null ? "" : input.getText());
                } else {
                    hide();
                }
            }
        });
        bar.addView(hideKey, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        root.addView(grid);
        return root;
    }

    /** A key of the keypad typed into the current field. */
    void press(String key) {
        if (current == null) {
            return;
        }
        Editable text = current.getText();
        int start = Math.max(0, current.getSelectionStart());
        int end = Math.max(start, current.getSelectionEnd());
        if ("⌫".equals(key)) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(start, end, key);
        }
    }
}
