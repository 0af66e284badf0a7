/*
 * Shows one media item full screen in a preview screen. A GIF goes to a GIF view, a video shows a
 * thumbnail with a play button that hands playback to a launcher, and any other image goes to a
 * zoomable tiling view. createInstance packs the item and display flags into the arguments bundle;
 * onViewCreated binds the views and then loadMedia reads the bundle back and picks a branch by
 * media type. Paths starting with http, https or widevine are first downloaded through Glide and
 * the local file is then shown. Taps toggle the host activity's title bar, and pause, destroy and
 * back presses release or close video playback.
 */
package com.valdavel.photoalbum.ui.previewlibrary.view;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.jzvd.JZMediaManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valdavel.basiclibrary.dbBeans.IThumbViewInfo;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.previewlibrary.MediaPreviewActivity;
import com.valdavel.photoalbum.ui.subscaleview.ImageSourceFactory;
import com.valdavel.photoalbum.ui.subscaleview.SubsamplingScaleImageView;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.FileTypeUtils;
import com.valdavel.photoalbum.utils.MediaScanner;
import com.valdavel.photoalbum.utils.ThreadManager;
import com.valdavel.photoalbum.utils.VideoPlayerLauncher;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/**
 * 图片预览Fragment 基类
 */
public class BasePhotoFragment extends Fragment {
    /**
     * Keys shared by createInstance, which writes the arguments bundle, and loadMedia, which reads
     * it back.
     */
    private static final String itemKey = "key_item";
    private static final String transPhotoKey = "is_trans_photo";
    private static final String singleFlingKey = "isSingleFling";
    private static final String dragKey = "isDrag";
    private static final String sourceKey = "source";
    private static final String sensitivityKey = "sensitivity";

    private ImageView playButton;
    private boolean transPhoto = false;
    private TextView fileNameView;
    /**
     * Set when the play button is tapped, so handleBackPress sends the next back press to the
     * video player instead of finishing the activity.
     */
    private boolean videoStarted;
    private GifImageView gifView;
    /**
     * Assigned only when the parceled item is a MediaBean.
     */
    private MediaBean media;
    private IThumbViewInfo thumbInfo;

    /**
     * Bound in bindViews and used by subclasses, so it is only valid once onViewCreated has run.
     */
    protected SubsamplingScaleImageView photoView;
    protected View rootView;
    protected ProgressBar loadingBar;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.photoalbum_fragment_image_photo_layout, container, false);
    }

    /**
     * Instantiates the requested subclass through its no-argument constructor; any exception falls
     * back to a plain BasePhotoFragment, so a fragment is always returned. Arguments are set
     * before the fragment is attached, which lets them be read again in loadMedia.
     */
    public static BasePhotoFragment createInstance(Class<? extends BasePhotoFragment> clazz, IThumbViewInfo item,
                                                   boolean isTransPhoto, boolean isSingleFling, boolean isDrag, float sensitivity) {
        BasePhotoFragment photoFragment;
        try {
            photoFragment = clazz.newInstance();
        } catch (Exception e) {
            photoFragment = new BasePhotoFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(itemKey, item);
        bundle.putBoolean(transPhotoKey, isTransPhoto);
        bundle.putBoolean(singleFlingKey, isSingleFling);
        bundle.putBoolean(dragKey, isDrag);
        bundle.putFloat(sensitivityKey, sensitivity);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first because loadMedia writes into the bound views.
        bindViews(view);
        loadMedia();
    }

    @CallSuper
    @Override
    public void onStop() {
        // photoView is recycled before super.onStop; it is non-null here only because
        // onViewCreated bound it.
        photoView.recycle();
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public MediaBean getMedia() {
        return media;
    }

    private void bindViews(View view) {
        playButton = (ImageView) view.findViewById(R.id.iv_play);
        fileNameView = (TextView) view.findViewById(R.id.tv_file_name);
        loadingBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        photoView = (SubsamplingScaleImageView) view.findViewById(R.id.photoView);
        rootView = view.findViewById(R.id.rootView);
        gifView = (GifImageView) view.findViewById(R.id.giv_gif);
        rootView.setDrawingCacheEnabled(false);
        photoView.setDrawingCacheEnabled(false);
        // Only onImageLoaded acts, hiding the loading bar once the image has loaded; the other
        // events leave the view unchanged.
        photoView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onImageLoaded() {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {

            }

            @Override
            public void onTileLoadError(Exception e) {

            }

            @Override
            public void onPreviewReleased() {

            }
        });
    }

    /**
     * 加载图片
     */
    private void loadMedia() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            bundle.getBoolean(singleFlingKey);
            // Reads back the Parcelable item that createInstance stored under itemKey.
            thumbInfo = (IThumbViewInfo) bundle.getParcelable(itemKey);
            if (thumbInfo instanceof MediaBean) {
                media = (MediaBean) thumbInfo;
            }
            assert thumbInfo != null;
            photoView.setThumbRect(thumbInfo.getBounds());
            // Tags the zoom view with the item's show path.
            photoView.setTag(thumbInfo.getShowPath());
            transPhoto = bundle.getBoolean(transPhotoKey, false);
            // GIF branch: the GIF view shows the file directly, so the zoom view and loading bar
            // are hidden.
            if (media.isGif()) {
                gifView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                String shownPath = media.getRealPath();
                // Remote schemes are fetched with Glide downloadOnly, which delivers a cached
                // File; a path such as /sdcard/a.gif matches none of the prefixes and goes to the
                // else branch as a file URI.
                if (shownPath.startsWith("http://") || shownPath.startsWith("https://") || shownPath.startsWith("widevine://")) {
                    Glide.with(getContext()).load(shownPath).downloadOnly(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            // The raw SimpleTarget delivers an Object, so it is cast to File here.
                            loadFile((File) resource, glideAnimation);
                        }

                        public void loadFile(File resource, GlideAnimation<? super File> glideAnimation) {
                            gifView.setImageURI(Uri.fromFile(new File(resource.getAbsolutePath())));
                        }
                    });
                } else {
                    gifView.setImageURI(Uri.fromFile(new File(media.getRealPath())));
                }
            } else if (FileTypeUtils.isVideo(media.getFileName())) {
                playButton.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        videoStarted = true;
                        VideoPlayerLauncher.play(getActivity(), media.getVideoRealPath());
                    }
                });
                // With an empty thumbnail path the File check is skipped by short-circuit
                // evaluation; a missing thumbnail is generated on a background executor, and the
                // view is updated through a main-looper Handler because views must be changed on
                // the main thread.
                if (TextUtils.isEmpty(media.getThumbPath()) || !new File(media.getThumbPath()).exists()) {
                    // 缩略图不存在时在后台生成, 完成后回到主线程显示
                    ThreadManager.getBackupExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            MediaScanner.createThumbnail(media);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    photoView.setImage(ImageSourceFactory.fromUri(Uri.fromFile(new File(media.getThumbPath()))));
                                }
                            });
                        }
                    });
                } else {
                    // An existing thumbnail is shown from the show path right away.
                    photoView.setImage(ImageSourceFactory.fromUri(Uri.fromFile(new File(media.getShowPath()))));
                }
            } else {
                playButton.setVisibility(View.GONE);
                // With no show path there is nothing to display, so the activity is finished and
                // the method returns early, skipping the file name, background and click setup
                // below.
                if (TextUtils.isEmpty(media.getShowPath())) {
                    getActivity().finish();
                    return;
                }
                String mPath = media.getShowPath();
                // Same remote-scheme test as the GIF branch; the download goes to the zoom view by
                // absolute path.
                if (mPath.startsWith("http://")||mPath.startsWith("https://") || mPath.startsWith("widevine://")) {
                    Glide.with(getContext()).load(media.getShowPath()).downloadOnly(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            loadFile((File) resource, glideAnimation);

                        }

                        public void loadFile(File resource, GlideAnimation<? super File> glideAnimation) {
                            photoView.setImage(ImageSourceFactory.fromPath(resource.getAbsolutePath()));
                        }
                    });
                } else {
                    // Local images are loaded from the real path as a file URI.
                    photoView.setImage(ImageSourceFactory.fromUri(Uri.fromFile(new File(media.getRealPath()))));
                }
            }
        }

        // A global flag decides whether the file name label is shown.
        if (AlbumState.showFileName) {
            fileNameView.setVisibility(View.VISIBLE);
            fileNameView.setText(media.getFileName());
        }

        // Without the transparent flag the root gets an opaque black background; with it, the zoom
        // view's minimum scale type is set to 1 instead.
        if (!transPhoto) {
            rootView.setBackgroundColor(0xFF000000);
        } else {
            photoView.setMinimumScaleType(1);
        }

        // The same listener is set on both the zoom view and the root, so a tap anywhere toggles
        // the title bar; the null check covers taps after detachment, and the cast requires the
        // host to be MediaPreviewActivity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != getActivity()) {
                    ((MediaPreviewActivity) getActivity()).toggleTitleBar();
                }
            }
        };

        photoView.setOnClickListener(listener);
        rootView.setOnClickListener(listener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player instance when the fragment is destroyed.
        JZMediaManager.instance().releaseMediaPlayer();
    }

    public void handleBackPress() {
        // After a video was launched, back is passed to the player and the flag is cleared, so the
        // following back press finishes the activity.
        if (videoStarted) {
            JZVideoPlayerStandard.backPress();
            videoStarted = false;
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment releases every video player, so playback does not continue off
        // screen.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * 拖拽或左右滑动状态监听
     */
    public void addStateListener() {
        // Registers a state listener whose callback currently takes no action.
        photoView.addOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onStateChanged(SubsamplingScaleImageView.Status status) {
            }
        });
    }

    public void removeStateListener(SubsamplingScaleImageView.OnStateChangedListener listener) {
        photoView.close(listener);
    }

    /**
     * Lets the host replace the background set in loadMedia.
     */
    public void setBackground(int color) {
        rootView.setBackgroundColor(color);
    }
}
