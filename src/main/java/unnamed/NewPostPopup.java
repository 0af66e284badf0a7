package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.bank.R;

/**
 * The forum's box for writing a new post: a text field, a close and a send button (enabled while
 * there is text). The forum sends the text on "发送"; the text stays until the send succeeds.
 */
public class NewPostPopup extends PopupWindow {
    protected final EditText input;
    protected final TextView sendButton;
    private String submitted;

    public NewPostPopup(Context context) {
        this(context, R.layout.ifund_lgt_popup_new_post);
    }

    protected NewPostPopup(Context context, int layout) {
        super(LayoutInflater.from(context).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        input = content.findViewById(R.id.lgt_popup_input);
        sendButton = content.findViewById(R.id.lgt_popup_send);
        content.findViewById(R.id.lgt_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        sendButton.setEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(false);
    }

    /** A text kept from an earlier visit. */
    public void setDraft(String draft) {
        input.setText(draft);
        input.setSelection(input.getText().length());
    }

    public TextView getSendButton() {
        return sendButton;
    }

    public String getInput() {
        return input.getText().toString().trim();
    }

    /** The text has been handed to the forum to send. */
    public void onSubmit() {
        submitted = getInput();
    }

    /** The text sent has arrived: the field is emptied (unless something new was typed since). */
    public void onSendSuccess() {
        if (submitted == null || submitted.equals(getInput())) {
            input.setText("");
        }
        submitted = null;
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        input.requestFocus();
    }
}
