/*
 * Shows an enlarged mirror of whichever input field is passed to show, and keeps the two fields in
 * sync in both directions. A watcher on the source field copies its text and cursor into the inner
 * BlowupEditText and resizes that text to fit. A watcher on the inner field writes edits back to
 * the source, and the updatingText flag keeps that write-back from echoing. Cursor moves in the
 * inner field reach the source unless skipSelectionCallBack is set, and the layout hides itself
 * whenever the mirrored text is empty.
 */
package com.evtanix.android.fundtrade.view.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;

import unnamed.TextHelper;

public class BlowupLayout extends LinearLayout {
    private BlowupEditText editText;
    private boolean updatingText;
    private TextHelper currentHelper;
    /**
     * Upper bound in pixels for the mirrored text size, read from a dimension resource and passed
     * to every Utils.adjustTextViewTextSize call.
     */
    private int maxTextSize;
    private boolean enabled=true;
    public BlowupLayout(Context context) {
        super(context);
        loadTextSize(context);
    }

    public BlowupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadTextSize(context);
    }

    private void loadTextSize(Context context) {
        maxTextSize = context.getResources().getDimensionPixelSize(R.dimen.ifund_size_27);
    }
    /**
     * While true, cursor moves in the inner field are not forwarded to the source; a touch on the
     * inner field clears it.
     */
    private boolean skipSelectionCallBack;

    /**
     * Attached only to the current source field by show; copies each change into the inner field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Skipped while the inner field's own watcher is writing into the source, so that
            // write is not copied straight back.
            if (!updatingText) {
                int selectionStart = currentHelper.editText.getSelectionStart();
                editText.setText(currentHelper.editText.getText().toString());
                // setText does not keep the cursor, so the source's position is reapplied after
                // the copy.
                editText.setSelection(selectionStart);
                Utils.adjustTextViewTextSize(editText, editText.getWidth(), s.toString(), maxTextSize);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        editText = (BlowupEditText) findViewById(R.id.popup_blowup_content_text);
        inputHelper = new TextHelper(editText);

        // Feeds cursor moves in the enlarged field back to the source field.
        editText.setOnSelectionChangeListener(selectionListener);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch means the user is placing the cursor in the enlarged field, so
                // forwarding is turned back on.
                skipSelectionCallBack(false);
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes back only when the texts differ, which ends the round trip after
                // textWatcher has made them equal; updatingText makes textWatcher ignore this
                // write.
                if (!TextUtils.equals(BlowupLayout.this.currentHelper.editText.getText().toString(),s.toString())) {
                    updatingText = true;
                    BlowupLayout.this.currentHelper.editText.setText(s.toString());
                    updatingText = false;
                }
                // Empty text hides the layout, and any text shows it again.
                if(TextUtils.isEmpty(s.toString())){
                    setVisibility(View.GONE);
                }else{
                    setVisibility(VISIBLE);
                }
            }
        });
    }
    private BlowupEditText.SelectionChangeListener selectionListener = new BlowupEditText.SelectionChangeListener() {

        @Override
        public void onSelectionChange(int newSelection) {
            // Forwards only when not skipped and the index lies in 0..source length; for a
            // 4-character source, 0 to 4 are accepted.
            if (!skipSelectionCallBack && newSelection >= 0 && newSelection <= BlowupLayout.this
                    .currentHelper.editText.getText().length()) {
                BlowupLayout.this.currentHelper.editText.setSelection(newSelection);
            }
        }
    };
    private TextHelper inputHelper;

    /**
     * Switches mirroring to a new source: the watcher leaves the previous field so only one field
     * feeds the layout. Text, input type, transformation method (keeping masked fields masked) and
     * cursor are then copied. Calls do nothing while disabled by isShow(false); onFinishInflate
     * must already have found the inner field.
     */
    public void show(TextHelper inputHelper) {
        if (enabled) {
            if (this.currentHelper != null)
                this.currentHelper.editText.removeTextChangedListener(textWatcher);

            inputHelper.editText.addTextChangedListener(textWatcher);

            currentHelper = inputHelper;
            String text = currentHelper.getText().toString();
            editText.setText(text);
            editText.setInputType(currentHelper.editText.getInputType());
            editText.setTransformationMethod(currentHelper.editText.getTransformationMethod());
            editText.setSelection(currentHelper.editText.getSelectionStart());

            Utils.adjustTextViewTextSize(editText, editText.getWidth(), text, maxTextSize);
            if(TextUtils.isEmpty(text)){
                setVisibility(View.GONE);
            }else{
                setVisibility(VISIBLE);
            }
        }
    }
    /**
     * Only decides whether later show calls act; it does not hide a layout that is already
     * visible.
     */
    public void isShow(boolean isShow){
        this.enabled=isShow;
    }
    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void skipSelectionCallBack(boolean set) {
        skipSelectionCallBack = set;
    }
}
