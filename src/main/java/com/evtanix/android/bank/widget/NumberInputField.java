/*
 * Builds a composite amount-entry widget. The constructors read styled attributes into fields.
 * onFinishInflate then inflates the inner layout, pushes those fields into the child views and
 * attaches the listeners, in that order, because applyValues and most setters touch child views
 * that exist only after initViews. Typing passes through one TextWatcher that shows or hides the
 * clear icon, trims the text into an amount with at most two decimals, hides the error text and
 * forwards each callback to the AmountInputListener. The clear icon and the "all" button both
 * write through setText, so their text runs through the same watcher before the ClearClickListener
 * is told.
 */
package com.evtanix.android.bank.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

import unnamed.AmountInputListener;

public class NumberInputField extends FrameLayout {

    /**
     * Bit flags tested in setInputType; only the REDEMPTION bit has an effect, and it shows the
     * "all" button.
     */
    public static final int INPUT_TYPE_BUY = 0x01;
    public static final int INPUT_TYPE_REDEMPTION = 0x02;

    public interface ClearClickListener {
        void onClearClick(View v);// called after the clear icon emptied the input

        void onMaxValueClick(View v);// called after the "all" button filled in the max value
    }

    private TextView editAllTextView;
    private TextView errorTextView;
    private TextView numberTypeView;
    private TextView dollarView;
    private EditText editText;
    private ImageView clearImage;
    /**
     * BUY is the default when neither the layout attribute nor setInputType supplies a value.
     */
    private int inputType = INPUT_TYPE_BUY;
    private String numberTypeText;
    private int numberTypeTextColor;
    private float numberTypeTextSize;
    private float dollarTextSize;
    private int dollarTextColor;
    /**
     * Holds the last value passed to setText, not what the user has typed since; read the live
     * text through getText.
     */
    private String text;
    private float editTextSize;
    private int editTextColor;
    private String editHintText;
    private int editHintTextColor;

    /**
     * Text that the "all" button writes into the input; it stays null until setMaxValue is called.
     */
    private String maxValue;

    private AmountInputListener numberInputListener;

    /**
     * This constructor skips parseAttributes, so every field keeps its Java default. Children are
     * only created in onFinishInflate, which runs when the view is inflated from XML.
     */
    public NumberInputField(Context context) {
        super(context);
    }

    public NumberInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
    }

    public NumberInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(attrs);
    }

    private void parseAttributes(AttributeSet attrs) {
        // Reads the number_input_style attributes from the layout; the array must be recycled once
        // every value has been copied out.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.number_input_style);
        this.inputType = array.getInt(R.styleable.number_input_style_inputType, INPUT_TYPE_BUY);
        this.numberTypeText = array.getString(R.styleable.number_input_style_numberTypeText);
        this.numberTypeTextColor = array.getColor(R.styleable.number_input_style_numberTypeTextColor, getResources().getColor(R.color.ifund_color_333333));
        // A size of 0 means the layout gave none, and applyValues then keeps the inner layout's
        // own size.
        this.numberTypeTextSize = array.getDimension(R.styleable.number_input_style_numberTypeTextSize, 0);
        this.dollarTextSize = array.getDimension(R.styleable.number_input_style_dollarTextSize, 0);
        this.dollarTextColor = array.getColor(R.styleable.number_input_style_dollarTextColor, getResources().getColor(R.color.ifund_color_333333));

        this.text = array.getString(R.styleable.number_input_style_editText);
        this.editTextSize = array.getDimension(R.styleable.number_input_style_editTextSize, 0);
        this.editTextColor = array.getColor(R.styleable.number_input_style_editTextColor, getResources().getColor(R.color.ifund_color_333333));
        this.editHintText = array.getString(R.styleable.number_input_style_editHintText);
        this.editHintTextColor = array.getColor(R.styleable.number_input_style_editHintTextColor, getResources().getColor(R.color.ifund_color_999999));

        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first because applyValues and bindListeners dereference the child
        // views it looks up.
        initViews();
        applyValues();
        bindListeners();
    }

    private void initViews() {
        // Inflated with attachToRoot false and then added explicitly, so the inner layout becomes
        // this frame's only child before the findViewById lookups below.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.ifund_number_input_layout, this, false));
        numberTypeView = (TextView) findViewById(R.id.number_type);
        editAllTextView = (TextView) findViewById(R.id.edit_all_text);
        errorTextView = (TextView) findViewById(R.id.error_text);
        dollarView = (TextView) findViewById(R.id.number_dollar);
        editText = (EditText) findViewById(R.id.edit_text);
        // decimal number input
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        clearImage = (ImageView) findViewById(R.id.clear_image);
    }

    /**
     * 把弹出框的容器 activity 引用传递给动态键盘 controller.
     *
     * @param activity
     */
    public void initKeyboardDocker(Activity activity) {
        // Before onFinishInflate editText is null, and instanceof on null is false, so the call
        // does nothing then; it also does nothing when the layout's edit_text is a plain EditText.
        if (editText instanceof DigitKeyboardEditText) {
            ((DigitKeyboardEditText) editText).initKeyboardView(activity);
        }
    }

    /**
     * 取消动态键盘.
     */
    public void destroyKeyboardDocker() {
        if (editText instanceof DigitKeyboardEditText) {
            ((DigitKeyboardEditText) editText).destroyKeyboardView();
        }
    }


    private void applyValues() {
        setNumberTypeText(this.numberTypeText);
        setNumberTypeTextColor(this.numberTypeTextColor);
        setDollarTextColor(this.dollarTextColor);
        // applyValues runs before bindListeners, so this initial text bypasses the watcher: it is
        // neither trimmed nor reflected in the clear icon's visibility.
        setText(this.text);
        setEditHintText(this.editHintText);
        setEditHintTextColor(this.editHintTextColor);
        setInputType(this.inputType);
        setEditTextColor(this.editTextColor);
        // A size the layout leaves unset (0) keeps the one of ifund_number_input_layout.
        if (this.editTextSize > 0) {
            setEditTextSize(this.editTextSize);
        }
        if (this.numberTypeTextSize > 0) {
            numberTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.numberTypeTextSize);
        }
        if (this.dollarTextSize > 0) {
            dollarView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.dollarTextSize);
        }
    }

    private void bindListeners() {
        clearImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text runs the watcher, which hides the clear icon and the error
                // text before the listener hears of the click.
                setText("");
                if (clearClickListener != null)
                    clearClickListener.onClearClick(v);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (numberInputListener != null) {
                    numberInputListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (numberInputListener != null) {
                    numberInputListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    setClearImageVisible(View.VISIBLE);
                } else {
                    setClearImageVisible(GONE);
                }

                // Snapshot taken before any edit. Each editable.delete below notifies the watchers
                // again, so this method re-enters and trims one character per pass.
                String amount = editable.toString();
                // 在第一位以.号开始时，去除.号；小数点后最多保留两位；去掉多余的前导0

                int firstIndexOfPoint = amount.indexOf(".");
                int firstIndexOfZero = amount.indexOf("0");
                if (firstIndexOfPoint == 0) {
                    editable.delete(0, 1);
                } else if (firstIndexOfPoint > 0) {
                    // Example: "12.345" has its point at index 2, and 6 - 2 - 1 = 3 decimals, so
                    // index 5 is removed, leaving "12.34". Longer pasted tails shrink by one digit
                    // per re-entrant pass.
                    if (amount.length() - firstIndexOfPoint - 1 > 2) {
                        editable.delete(firstIndexOfPoint + 3, firstIndexOfPoint + 4);
                    }
                }
                // The second delete runs only while the text still matches the snapshot, since a
                // re-entrant pass after an earlier delete has already handled the leading zero.
                if (firstIndexOfZero == 0 && amount.length() > 1 && amount.equals(editable.toString())) {
                    // "05" loses its first character and becomes "5", while "0.5" is kept; "007"
                    // needs two passes to become "7".
                    if (!".".equals(amount.substring(1, 2))) {
                        editable.delete(0, 1);
                    }
                }
                // Any edit hides the error, so setErrorText has to be called after the text change
                // it reports on. INVISIBLE keeps the row's space in the layout.
                errorTextView.setVisibility(INVISIBLE);
                if (numberInputListener != null) {
                    // Because the deletes above re-enter this method, the listener can receive
                    // afterTextChanged more than once for a single user edit.
                    numberInputListener.afterTextChanged(editable);
                }
            }
        });

        editAllTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The max value goes through the watcher like typed text, so it is trimmed to two
                // decimals and leading zeros are removed.
                setText(maxValue);
                if (clearClickListener != null) {
                    clearClickListener.onMaxValueClick(v);
                }
            }
        });
    }

    public void setNumberTypeText(final String text) {
        numberTypeText = text;
        numberTypeView.setText(numberTypeText);
    }

    public void setNumberTypeTextColor(int numberTypeTextColor) {
        this.numberTypeTextColor = numberTypeTextColor;
        numberTypeView.setTextColor(this.numberTypeTextColor);
    }

    public void setNumberTypeTextSize(float numberTypeTextSize) {
        this.numberTypeTextSize = numberTypeTextSize;
        // TextView.setTextSize(float) reads the value as scaled pixels, while applyValues and
        // setEditTextSize pass pixel sizes.
        numberTypeView.setTextSize(numberTypeTextSize);
    }

    public void setDollarTextSize(float dollarTextSize) {
        this.dollarTextSize = dollarTextSize;
        dollarView.setTextSize(dollarTextSize);
    }

    public void setDollarTextColor(int dollarTextColor) {
        this.dollarTextColor = dollarTextColor;
        dollarView.setTextColor(this.dollarTextColor);
    }

    /**
     * After bindListeners has run, this goes through the watcher and can be rewritten by the
     * trimming rules, so this.text may differ from what is shown.
     */
    public void setText(final String text) {
        this.text = text;
        editText.setText(this.text);
    }

    public void setEditTextSize(float editTextSize) {
        this.editTextSize = editTextSize;
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
    }

    public void setEditTextColor(int editTextColor) {
        this.editTextColor = editTextColor;
        editText.setTextColor(editTextColor);
    }

    public void setEditHintText(final String hintText) {
        // A null hint is ignored and the previous hint stays; this also covers a layout with no
        // editHintText.
        if (hintText != null) {
            this.editHintText = hintText;
            // The dimension is cast to int, which drops any fractional pixels before
            // Utils.changeHintSize receives it.
            editText.setHint(Utils.changeHintSize((int) getResources().getDimension(R.dimen.ifund_size_18), this.editHintText));
        }
    }

    public void setEditHintTextColor(int editHintTextColor) {
        this.editHintTextColor = editHintTextColor;
        editText.setHintTextColor(this.editHintTextColor);
    }

    public void setClearImageVisible(int v) {
        clearImage.setVisibility(v);
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
        // Example: 0x03 has the REDEMPTION bit set and shows the button, while 0x01 hides it.
        if ((this.inputType & INPUT_TYPE_REDEMPTION) == INPUT_TYPE_REDEMPTION) {
            editAllTextView.setVisibility(VISIBLE);
        } else {
            editAllTextView.setVisibility(GONE);
        }
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setNumberInputListener(AmountInputListener numberInputListener) {
        this.numberInputListener = numberInputListener;
    }

    /**
     * The message stays visible only until the next text change, because the watcher hides it.
     */
    public void setErrorText(String errorText) {
        errorTextView.setVisibility(VISIBLE);
        errorTextView.setText(errorText);
    }

    /**
     * return edittext's edittable.
     *
     * @return edttable
     */
    public Editable getText() {
        // Returns the live Editable, so any edit a caller makes to it also runs the watcher and
        // its trimming.
        return editText.getText();
    }

    private ClearClickListener clearClickListener;

    public void setOnClearClickListener(ClearClickListener l) {
        this.clearClickListener = l;
    }
}
