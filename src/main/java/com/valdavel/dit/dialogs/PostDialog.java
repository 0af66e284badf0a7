/*
 * Shows a dialog pinned to the bottom of the screen that lists posts so one can be picked. The
 * constructor styles the window, inflates the layout and binds its views. It then passes the list
 * and the current post to a PostAdapter. Callers read the pick back through getSelectedPost, and
 * the close button or a touch outside the dialog dismisses it.
 */
package com.valdavel.dit.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.adapters.PostAdapter;
import com.valdavel.dit.beans.PostBean;

import java.util.List;

public class PostDialog extends Dialog {

    private Context context;

    @Bind(R.id.dialog_lv)
    ListView listView;

    private final PostAdapter adapter;

    public PostDialog(Context context, List<PostBean> list, PostBean post) {
        super(context, R.style.DialogBottomStyle);
        this.context = context;
        Window window = getWindow();
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        View view = View.inflate(context, R.layout.dialog_post, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        // Must run before listView is used below, because binding is what assigns that field.
        ButterKnife.bind(this, view);
        adapter = new PostAdapter(this);
        adapter.setData(list, post);
        listView.setAdapter(adapter);

    }

    @OnClick(R.id.dialog_bt_close)
    public void click(View view) {
        dismiss();
    }

    public PostBean getSelectedPost() {
        return adapter.getSelectedPost();
    }
}
