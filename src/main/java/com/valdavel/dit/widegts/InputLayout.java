package com.valdavel.dit.widegts;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tb.emoji.EmojiUtil;
import com.valdavel.dit.R;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.voice.AudioRecorderButton1;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * The chat's input bar: a voice/keyboard switch, the text field (or the "hold to talk" button),
 * the picture and GIF buttons and the send button. Sending hands the text to the listener (a text
 * with "@" as a mention) and clears the field; the picture button hands the pictures picked in the
 * gallery, the GIF button the one tapped in the emoji library's GIF set (its code and its picture's
 * id, the form in which the receiver keeps a GIF); a forbidden chat (setSendEable(false)) takes no
 * input.
 */
public class InputLayout extends LinearLayout {
    public interface OnSendClickListener {
        void onSendText(String text);

        void onSendAtText(String text);

        void onSendImage(List<String> paths);

        void onSendGifImg(int gifWidth, String gifName);

        /** The input opened (the list should show its end). */
        void onPop();
    }

    private final PasteEditText editText;
    private final AudioRecorderButton1 btnRecorder;
    private final Button btnSend;
    private final Button btnVoice;
    private final Button btnImage;
    private final Button btnGif;
    private OnSendClickListener listener;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private CharSequence savedHint;
    private boolean muted;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_chat_input, this);
        editText = findViewById(R.id.et_chat_input);
        btnRecorder = findViewById(R.id.btn_chat_recorder);
        btnSend = findViewById(R.id.btn_chat_send);
        btnVoice = findViewById(R.id.btn_chat_voice);
        btnImage = findViewById(R.id.btn_chat_image);
        btnGif = findViewById(R.id.btn_chat_gif);
        btnImage.setOnClickListener(v -> pickImages());
        btnGif.setOnClickListener(v -> showGifs());
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        btnVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean voice = btnRecorder.getVisibility() != VISIBLE;
                btnRecorder.setVisibility(voice ? VISIBLE : GONE);
                editText.setVisibility(voice ? GONE : VISIBLE);
                btnVoice.setText(voice ? "键盘" : "语音");
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null) {
                    listener.onPop();
                }
            }
        });
    }

    private void send() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || listener == null) {
            return;
        }
        if (text.contains("@")) {
            listener.onSendAtText(text);
        } else {
            listener.onSendText(text);
        }
        editText.setText("");
    }

    private void pickImages() {
        GalleryFinal.openGalleryMuti(1, new FunctionConfig.Builder().build(), new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                List<String> paths = new ArrayList<>();
                for (PhotoInfo info : resultList) {
                    paths.add(info.getPhotoPath());
                }
                if (!paths.isEmpty() && listener != null) {
                    listener.onSendImage(paths);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    /** The GIF set in a grid; the tapped one is sent. */
    private void showGifs() {
        final List<String> codes = EmojiUtil.getCodes();
        GridView grid = new GridView(getContext());
        grid.setId(R.id.gv_chat_gif);
        grid.setNumColumns(4);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), 0, codes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView gif = new ImageView(getContext());
                gif.setImageResource(EmojiUtil.getResIDFromCode(codes.get(position)));
                return gif;
            }
        });
        final Dialog dialog = new AlertDialog.Builder(getContext()).setView(grid).show();
        grid.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onSendGifImg(EmojiUtil.getResIDFromCode(codes.get(position)), codes.get(position));
            }
        });
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.listener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public AudioRecorderButton1 getBtnRecorder() {
        return btnRecorder;
    }

    public PasteEditText getPastEditText() {
        return editText;
    }

    public void setEditHintText(String hint) {
        editText.setHint(hint);
    }

    /** Sending on or off (off: the group forbids this user to speak). */
    public void setSendEable(boolean enabled) {
        editText.setEnabled(enabled);
        btnSend.setEnabled(enabled);
        btnVoice.setEnabled(enabled);
        btnImage.setEnabled(enabled);
        btnGif.setEnabled(enabled);
        btnRecorder.setEnabled(enabled);
        if (!enabled) {
            if (!muted) {
                savedHint = editText.getHint();
            }
            editText.setHint("您已被禁言");
        } else if (muted) {
            editText.setHint(savedHint);
        }
        muted = !enabled;
    }

    /** Closes the keyboard. */
    public void hideInputLayout() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
    }
}
