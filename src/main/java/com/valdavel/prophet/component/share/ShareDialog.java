/*
 * Bottom-sheet dialog showing share targets in a four-column grid; callers in the same package
 * supply ShareItem entries with setItems and learn which one was tapped through setListener. Each
 * constructor inflates the layout and creates the adapter, so setItems works right after
 * construction. Taps reach the dialog as adapter positions, which it maps back to the ShareItem
 * before calling the listener.
 */
package com.valdavel.prophet.component.share;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valdavel.framework.base.BaseAdapter;
import com.valdavel.framework.base.BaseViewHolder;
import com.valdavel.framework.component.adapter.listener.ItemClickListener;
import com.valdavel.prophet.R;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

public final class ShareDialog extends BottomSheetDialog {
    private ShareAdapter adapter;
    private ItemClickListener<ShareItem> listener;

    public ShareDialog(Context context) {
        // Theme 0 lets BottomSheetDialog resolve its default theme from the context.
        this(context, 0);
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * May be set before or after the items; with a null listener taps do nothing.
     */
    void setListener(ItemClickListener<ShareItem> listener) {
        this.listener = listener;
    }

    void setItems(List<ShareItem> items) {
        if (adapter != null) {
            adapter.setItems(items);
        }
    }

    private void initView() {
        setContentView(R.layout.prophet_dialog_share);
        RecyclerView listView = (RecyclerView) findViewById(R.id.listview);
        listView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new ShareAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setOnItemClick(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                onItemClick(integer);
            }

            public void onItemClick(Integer position) throws Exception {
                // Skips the tap when no listener is set or the position is outside the current
                // list, e.g. position 3 after setItems shrank the list to three entries.
                if (listener != null && adapter.items.size() > position) {
                    ShareItem item = adapter.items.get(position);
                    listener.onItemClick(item);
                }
            }
        });
    }

    /**
     * Immutable entry: string and drawable resource ids for the label and icon, plus a type value
     * this dialog never reads itself.
     */
    static final class ShareItem {
        @StringRes
        final int titleRes;
        @DrawableRes
        final int iconRes;
        final int type;

        ShareItem(int title, int icon, int type) {
            this.titleRes = title;
            this.iconRes = icon;
            this.type = type;
        }
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.btn_share)
        TextView mBtnShare;
        @BindView(R.id.img)
        ImageView mImg;

        /**
         * Expects mImg to be assigned once super returns; it then sizes the image to the drawable
         * from the layout, not the icon set later in bindItem, e.g. a 48×48 px drawable gives
         * 48×48 layout params, and leaves params unchanged when the drawable has no intrinsic
         * size.
         */
        ViewHolder(View itemView) {
            super(itemView);
            // size the image view to the drawable's intrinsic size
            if (mImg.getDrawable() != null) {
                Drawable drawable = mImg.getDrawable();

                if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                    ViewGroup.LayoutParams params = mImg.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } else {
                        params.width = drawable.getIntrinsicWidth();
                        params.height = drawable.getIntrinsicHeight();
                    }
                    mImg.setLayoutParams(params);
                }
            }
        }
    }

    static class ShareAdapter extends BaseAdapter {
        /**
         * Starts empty so getItemCount is 0 before setItems; setItems keeps the given list
         * reference and redraws the whole grid, so the list must not be null.
         */
        private List<ShareItem> items = Collections.emptyList();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        ShareAdapter(Context context) {
            super(context);
        }

        void setItems(List<ShareItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public ViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.prophet_item_share, parent, false);
            return new ViewHolder(itemView);
        }

        public void bindItem(ViewHolder holder, int position) {
            // Positions past the list end leave the holder untouched.
            if (items.size() > position) {
                ShareItem item = items.get(position);
                holder.mBtnShare.setText(item.titleRes);
                holder.mImg.setImageResource(item.iconRes);
                bindItemClick(holder);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
