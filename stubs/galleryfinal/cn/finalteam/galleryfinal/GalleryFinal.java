/*
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal; not served here): a plain
 * picking screen over the screen on top. It shows the images of the device's media store (newest
 * first, the photos already selected first and ticked); the user ticks up to the maximum and
 * confirms, and the ticked photos go to the callback in the order they were ticked. Cancelled, it
 * tells the callback nothing.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.app.AppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public final class GalleryFinal {
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private GalleryFinal() {
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        Context context = AppManager.getCurrentContext();
        if (!(context instanceof Activity)) {
            callback.onHanlderFailure(requestCode, "没有可显示相册的页面");
            return;
        }
        List<String> paths = new ArrayList<>(config.selected);
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && !paths.contains(path)) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            callback.onHanlderFailure(requestCode, String.valueOf(e.getMessage()));
            return;
        }
        show((Activity) context, paths, new ArrayList<>(config.selected), config.maxSize, requestCode, callback);
    }

    private static void show(final Activity activity, final List<String> paths, final List<String> chosen,
                             final int maxSize, final int requestCode, final OnHanlderResultCallback callback) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(activity, "取消");
        TextView title = text(activity, "选择图片");
        title.setGravity(Gravity.CENTER);
        final TextView confirm = text(activity, "");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48)));

        FrameLayout body = new FrameLayout(activity);
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        final int cell = activity.getResources().getDisplayMetrics().widthPixels / 3;
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout item = new FrameLayout(activity);
                item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                ImageView image = new ImageView(activity);
                image.setBackgroundColor(Color.LTGRAY);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(activity).load(new File(paths.get(position))).into(image);
                item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                CheckBox tick = new CheckBox(activity);
                tick.setChecked(chosen.contains(paths.get(position)));
                tick.setClickable(false);
                tick.setFocusable(false);
                item.addView(tick, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                return item;
            }
        };
        grid.setAdapter(adapter);
        TextView empty = text(activity, "手机里没有图片");
        empty.setGravity(Gravity.CENTER);
        body.addView(grid);
        body.addView(empty);
        grid.setEmptyView(empty);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        confirm.setText("确定(" + chosen.size() + "/" + maxSize + ")");
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = paths.get(position);
            if (!chosen.remove(path)) {
                if (chosen.size() >= maxSize) {
                    Toast.makeText(activity, "最多选择" + maxSize + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                chosen.add(path);
            }
            confirm.setText("确定(" + chosen.size() + "/" + maxSize + ")");
            adapter.notifyDataSetChanged();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            List<PhotoInfo> result = new ArrayList<>();
            for (String path : chosen) {
                result.add(new PhotoInfo(path));
            }
            callback.onHanlderSuccess(requestCode, result);
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(context, 12), 0, dp(context, 12), 0);
        return view;
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
