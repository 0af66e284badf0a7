/*
 * Shows a birthday banner dialog built from a BannerTopBean passed in the arguments bundle. Its
 * image view is sized to a fixed share of the screen width and filled asynchronously: PicLoader
 * yields a pair holding a drawable or a URL, and loadBackground uses whichever is present. Tapping
 * the image records tracking, navigates to the banner's URL and dismisses the dialog. The close
 * icon only dismisses it. The load subscription is handed to the host activity when that context
 * is a BaseActivity.
 */
package com.valdavel.dit.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.AppTrackEvent;
import com.valdavel.basiclibrary.utils.ScreenUtils;
import com.valdavel.basiclibrary.utils.UrlUtils;
import com.valdavel.basiclibrary.utils.rx.SchedulerTransformer;
import com.valdavel.componentservice.router.Router;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.v2.PicLoader;
import com.valdavel.dit.index.bean.BannerTopBean;
import com.valdavel.dit.utils.BirthdayTrackUtils;

import io.reactivex.disposables.Disposable;
import pl.droidsonroids.gif.GifImageView;

public class BirthdayDialog extends BaseDialogFragment implements View.OnClickListener {
    private BannerTopBean bannerBean;
    private CheckBox checkBox;

    /**
     * The bean is stored under the key "only", which onCreate reads back.
     */
    public static BirthdayDialog newInstance(BannerTopBean args) {
        BirthdayDialog fragment = new BirthdayDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("only", args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // bannerBean stays null when no arguments are present; onCreateDialog reads
            // getPicUrl() from it without checking.
            bannerBean = getArguments().getParcelable("only");
        }
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_birthday, null);
        builder.setView(view);
        GifImageView gifImageView = view.findViewById(R.id.iv);
        ((RelativeLayout.LayoutParams) gifImageView.getLayoutParams()).height = (int) (ScreenUtils.getScreenWidth() * 620f / 750f);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        gifImageView.setOnClickListener(this);
        // Each emitted pair goes to loadBackground; no error consumer is passed to subscribe.
        Disposable subscribe = PicLoader.loadDrawable(gifImageView.getContext(), bannerBean.getPicUrl()).compose(SchedulerTransformer.applySchedulers()).subscribe(objectStringPair -> {
            loadBackground(gifImageView, objectStringPair);
        });
        // The disposable is given to the activity only if the view's context is a BaseActivity;
        // otherwise nothing here keeps a reference to it.
        if (gifImageView.getContext() instanceof BaseActivity) {
            ((BaseActivity) gifImageView.getContext()).addDisposable(subscribe);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * A non-null first element is set as the view's background drawable. Otherwise the second
     * element is treated as a URL string, formatted by UrlUtils, and loaded by Glide as the view's
     * image.
     */
    private static void loadBackground(GifImageView view, Pair pair) throws Exception {
        if (pair.first != null) {
            view.setBackground((Drawable) pair.first);
        } else {
            Glide.with(view.getContext()).load(UrlUtils.formatUrl((String) pair.second)).into(view);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Both tracking calls run before navigation, whether or not a bean is present.
        AppTrackEvent.track("birthday_Popup_click");
        BirthdayTrackUtils.recordClick();
        // 跳转
        if (bannerBean != null) {
            Router.navigate(bannerBean.getUrl());
        }
        // Dismisses even when there is no bean to navigate to.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
