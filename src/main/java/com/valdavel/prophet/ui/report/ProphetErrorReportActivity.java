/*
 * Lets the user report an error about one item, identified by informationId, with a required text
 * and up to four photos picked through GalleryFinal; the toolbar menu sends them to the
 * ReportPresenter. photoPaths is the state shared by the grid adapter, the gallery callback and
 * removePhoto, and every change to it is followed by notifyDataSetChanged so the grid rebuilds its
 * cells. Leaving with text or photos entered asks for confirmation first. A successful submit
 * closes the screen after a short delay without asking.
 */
package com.valdavel.prophet.ui.report;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavel.basiclibrary.utils.DialogUtils;
import com.valdavel.framework.base.BaseViewHolder;
import com.valdavel.framework.base.FrameworkBaseActivity;
import com.valdavel.framework.utils.ResUtils;
import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.framework.widgets.gridlayout.GridAdapter;
import com.valdavel.framework.widgets.gridlayout.SimpleGridLayout;
import com.valdavel.mvp.presenter.Presenter;
import com.valdavel.prophet.R;
import com.valdavel.prophet.component.image.loader.ImageLoader;
import com.valdavel.prophet.ui.report.contract.ReportPresenter;
import com.valdavel.prophet.ui.report.contract.ReportView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/prophet/com/valdavel/prophet/ui/report", extras = 1)
public final class ProphetErrorReportActivity extends FrameworkBaseActivity implements ReportView {
    @BindView(R.id.toolbar)        AppToolbar                 mToolbar;
    @BindView(R.id.gridlayout)               SimpleGridLayout           mGridLayout;
    @BindView(R.id.edit_content)               EditText                   mEditContent;

    /**
     * Holds the delete button and image of one grid cell; the adapter makes a fresh holder for
     * every cell it inflates.
     */
    static class ImageViewHolder extends BaseViewHolder {
        @BindView(R.id.btn_delete)               ImageView                  mBtnDelete;
        @BindView(R.id.img)                ImageView                  mImg;

        ImageViewHolder (View itemView) { super(itemView); }
    }

    private static final int REQUEST_GALLERY = 123;
    /**
     * Caps both the gallery's multi-select size and the number of grid cells.
     */
    private static final int MAX_PHOTO_COUNT = 4;

    /**
     * Set from the intent by the ARouter injector; 0 means no id arrived, and initView then closes
     * the screen.
     */
    @Autowired(desc = "", name = "informationId")               long                       informationId = 0;
    /**
     * Paths of the chosen photos in display order; entry i is shown in grid cell i. The 4 is only
     * an initial capacity.
     */
    private final List<String>                                  photoPaths = new ArrayList<>(MAX_PHOTO_COUNT);


    @NonNull
    @Override
    public Presenter createPresenter() {
        // Always yields a ReportPresenterImpl from newPresenter; the ReportPresenter cast in the
        // menu listener relies on that.
        return    newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return com.valdavel.prophet.R.layout.prophet_activity_error_report;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // finish() is the override below; with no text and no photos entered yet it closes without
        // showing a dialog.
        if (informationId == 0)    { finish(); return; }

        mToolbar.setOnClickMenu(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is required, but photos are optional, so submit may receive an
                // empty photoPaths.
                if (TextUtils.isEmpty(mEditContent.getText().toString())) {
                    showToast(com.valdavel.prophet.R.string.prophet_inout_content);    return;
                }
                ((ReportPresenter) getPresenter()).submit(informationId, mEditContent.getText().toString(), photoPaths);
            }
        });

        final LayoutInflater inflater = LayoutInflater.from(this);
        // Cells with an index below photoPaths.size() show photos, and the one cell after them is
        // the add tile.
        mGridLayout.setGridAdapter(new GridAdapter() {
            @Override
            public View getView(final int i, ViewGroup parent) {
                View itemView = inflater.inflate(com.valdavel.prophet.R.layout.prophet_item_error_callback, parent, false);
                final ImageViewHolder viewHolder = new ImageViewHolder(itemView);
                if (photoPaths.size() > i) {
                    viewHolder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Color 0 is fully transparent, so the add tile's background does not show
                    // behind a real photo.
                    viewHolder.mImg.setBackgroundColor(0);
                    viewHolder.mBtnDelete.setVisibility(View.VISIBLE);
                    ImageLoader.load(photoPaths.get(i), viewHolder.mImg);
                    viewHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // i is fixed when the cell is built; removePhoto checks it against the
                            // current size before removing.
                            removePhoto(i);
                        }
                    });
                    // A photo cell reacts only through its delete button; tapping the picture
                    // itself does nothing.
                    viewHolder.itemView.setOnClickListener(null);
                }
                else {
                    viewHolder.mImg.setScaleType(ImageView.ScaleType.CENTER);
                    viewHolder.mImg.setBackgroundResource(com.valdavel.prophet.R.drawable.prophet_add_bg);
                    viewHolder.mImg.setImageResource(com.valdavel.prophet.R.drawable.prophet_icon_add);
                    viewHolder.mBtnDelete.setVisibility(View.GONE);
                    // Only the add tile opens the gallery, and its delete button is hidden and
                    // gets no listener.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGallery();
                        }
                    });
                    viewHolder.mBtnDelete.setOnClickListener(null);
                }
                return itemView;
            }

            @Override
            public int getCount() {
                // Adds one cell for the add tile until the cap is reached: 0 photos give 1 cell, 3
                // photos give 4 cells (3 photos plus add), and 4 photos give 4 cells with no add
                // tile.
                return Math.min(MAX_PHOTO_COUNT, photoPaths.size() + 1);
            }
        });
    }

    @NonNull
    public ReportPresenter newPresenter() {
        return new ReportPresenterImpl();
    }

    @Override
    public void onSubmitSuccess () {
        showToast(R.string.prophet_support_point_success);

        // Waits 1000 ms, then calls super.finish directly so the exit skips the confirmation the
        // override would show for the still-filled text.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ProphetErrorReportActivity.super.finish();
            }
        }, 1000);
    }

    @Override
    public void finish() {
        // Only when nothing has been typed and no photo has been picked does the screen close at
        // once.
        if (TextUtils.isEmpty(mEditContent.getText().toString()) && photoPaths.isEmpty()) {
            super.finish();
            return;
        }

        // Only the confirm button gets a listener, which closes the screen; otherwise the screen
        // stays open with its input kept.
        DialogUtils.showConfirmDialog(this, ResUtils.getString(R.string.prophet_error_report_msg), ResUtils.getString(R.string.prophet_cancel), ResUtils.getString(R.string.prophet_comfirm), new DialogUtils.OnConfirmListener() {
            @Override
            public void onClick() {
                ProphetErrorReportActivity.super.finish();
            }
        });
    }

    private void openGallery() {
        // Does nothing once four photos are chosen; at that count the grid has no add tile anyway.
        if (photoPaths.size() < MAX_PHOTO_COUNT) {
            GalleryFinal.openGalleryMuti(REQUEST_GALLERY,
                    new FunctionConfig.Builder()
                            .setMutiSelectMaxSize(MAX_PHOTO_COUNT)
                            .setEnableEdit(false)
                            .setEnableCamera(true)
                            .setEnablePreview(true)
                            .setEnableCrop(true)
                            .setSelected((ArrayList) photoPaths)
                            .build(),
                    new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                            if (reqeustCode == REQUEST_GALLERY) {
                                if (resultList != null && !resultList.isEmpty()) {
                                    // The picked set replaces the whole list rather than adding to
                                    // it, and entries with empty paths are skipped, so the list
                                    // can end up shorter than resultList.
                                    photoPaths.clear();
                                    for (PhotoInfo info : resultList) { if (!TextUtils.isEmpty(info.getPhotoPath())) photoPaths.add(info.getPhotoPath()); }
                                    mGridLayout.notifyDataSetChanged();
                                }
                                else {
                                    // An empty or null result clears every photo.
                                    photoPaths.clear();
                                    mGridLayout.notifyDataSetChanged();
                                }
                            }
                        }
                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg) {
                            // Failures for other request codes are ignored.
                            if (requestCode == REQUEST_GALLERY) showToast(errorMsg);
                        }
                    });
        }
    }

    private void removePhoto(int index) {
        // Ignores an index that is no longer in range, so a stale cell index cannot throw.
        if (photoPaths.size() > index) {
            photoPaths.remove(index);
            mGridLayout.notifyDataSetChanged();
        }
    }
}
