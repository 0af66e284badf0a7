/*
 * Groups the shared media list into a category list for a RecyclerView: a type category with four
 * fixed folders chosen by file type code, and a location category with one folder per city.
 * classifyMedia rebuilds the per-type and per-city lists and reuses existing CategoryBean and
 * MediaFolderBean objects found by equals, so the adapter keeps the same list instances. Items
 * with an empty city go to parseCities, which resolves coordinates to city names on a background
 * executor, saves them to the database and then merges them into cityMap on the main thread. A
 * delete event on the Rx bus and a media-scan callback both rerun the classification and refresh
 * the adapter.
 */
package com.valdavel.photoalbum.ui.fragments;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.valdavel.basiclibrary.base.BaseApplication;
import com.valdavel.basiclibrary.dbBeans.MediaBean;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.rx.ActivityCollector;
import com.valdavel.basiclibrary.utils.rx.Rx2Bus;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.R2;
import com.valdavel.photoalbum.beans.CategoryBean;
import com.valdavel.photoalbum.beans.MediaFolderBean;
import com.valdavel.photoalbum.database.MediaBeanDao;
import com.valdavel.photoalbum.event.DeleteEvent;
import com.valdavel.photoalbum.ui.activities.MainActivity;
import com.valdavel.photoalbum.ui.adapter.AlbumAdapter;
import com.valdavel.photoalbum.utils.AlbumState;
import com.valdavel.photoalbum.utils.FileTypeUtils;
import com.valdavel.photoalbum.utils.GeoUtils;
import com.valdavel.photoalbum.utils.MediaScanner;
import com.valdavel.photoalbum.utils.ThreadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumFragment extends BaseFragment implements MediaScanner.MediaScanListener {

    @BindView(R2.id.rv_content)
    RecyclerView                      mRecyclerView;
    /**
     * The four type keys are both categoryMap keys and the folder names that updateFolder matches
     * against existing folders, so changing one makes a new folder instead of updating the old
     * one.
     */
    private static final String KEY_VIDEO       = "视频";
    private static final String KEY_ALL_PHOTOS  = "所有图片";
    private static final String KEY_ANIMATED    = "动图";
    private static final String KEY_SCREENSHOT  = "屏幕快照";
    private              Handler      mainHandler;

    public  static List<MediaFolderBean> mediaFolders = new ArrayList<>();
    /**
     * This is the list AlbumAdapter shows; classifyMedia and parseCities change it in place and
     * then the adapter is notified, so it must not be swapped for a new list.
     */
    List<CategoryBean> categories = new ArrayList<>();
    private AlbumAdapter       adapter;
    private List<MediaBean> mediaList;
    private CategoryBean typeCategory;
    private CategoryBean locationCategory;

    @Override
    protected int getLayoutId() {
        return R.layout.photoalbum_fragment_album;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvents() {
        MainActivity activity = (MainActivity) getActivity();
        // The same reference is classified again on local delete events, so each pass reflects
        // whatever the list holds at that moment.
        mediaList = MainActivity.getMediaList();
        // Created before classifyMedia runs, because parseCities, which classifyMedia can reach,
        // posts its results through this handler.
        mainHandler = new Handler(Looper.getMainLooper());
        //根据数据源初始化所有类型文件夹
        classifyMedia(mediaList);

        // Paired with removeListener in onDestroy.
        MediaScanner.setListener(this);
        adapter = new AlbumAdapter(getContext(), categories, R.layout.photoalbum_item_album);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // 监听删除事件
        Disposable mRxSubscription = Rx2Bus.getInstance().toObservable(DeleteEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleDelete((DeleteEvent) o);
                    }

                    public void handleDelete(DeleteEvent event) {
                        if (event.isLocal()) {
                            classifyMedia(mediaList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
        ActivityCollector.getInstance().add(getActivity().getClass(), mRxSubscription);
    }

    /**
     * 缓存数据源中的视频
     */
    private List<MediaBean> videos = new ArrayList<>();
    /**
     * 缓存数据源中的图片
     */
    private List<MediaBean> photos = new ArrayList<>();
    /**
     * 缓存数据源中的动图
     */
    private List<MediaBean> animations = new ArrayList<>();
    /**
     * 缓存数据源中的屏幕快照
     */
    private List<MediaBean> screenshots = new ArrayList<>();
    /**
     * The same four list objects are put back on every pass, after being cleared and refilled, so
     * the type folders read their sizes and covers from them.
     */
    private Map<String, List<MediaBean>> categoryMap = new HashMap<>();
    /**
     * 地点
     */
    private Map<String, List<MediaBean>> cityMap = new HashMap<>();
    /**
     * 未统计地点列表
     */
    private List<MediaBean> unknownCityList = new ArrayList<>();

    /**
     * Rebuilds the type and city groupings from the given list and updates the category list in
     * place. The caller must call adapter.notifyDataSetChanged afterwards; only the asynchronous
     * city merge notifies on its own.
     */
    private void classifyMedia(List<MediaBean> mediaList) {
        animations.clear();
        photos.clear();
        videos.clear();
        screenshots.clear();
        cityMap.clear();
        // Each item goes into at most one type list; a code other than the four in the switch puts
        // it in none.
        for (MediaBean mediaBean : mediaList) {
            // 文件类型：34 视频，68 图片，17 动图，51 屏幕快照
            switch (mediaBean.getFileType()) {
                case 34:
                    videos.add(mediaBean);
                    break;
                case 68:
                    photos.add(mediaBean);
                    break;
                case 17:
                    animations.add(mediaBean);
                    break;
                case 51:
                    screenshots.add(mediaBean);
                    break;
            }
            // A named city, for example "X", appends the item to cityMap["X"]; an empty city sends
            // it to unknownCityList; the marker "no" puts it in neither, so items already looked
            // up without a result are not queued again.
            if (!TextUtils.isEmpty(mediaBean.getCity()) && !"no".equals(mediaBean.getCity())) {
                List<MediaBean> btList = cityMap.get(mediaBean.getCity());
                if (btList == null) {
                    btList = new ArrayList<>();
                    cityMap.put(mediaBean.getCity(), btList);
                }
                btList.add(mediaBean);
            }else if(TextUtils.isEmpty(mediaBean.getCity())){
                unknownCityList.add(mediaBean);
            }
            //设置上传路径
            resolveUploadPath(mediaBean, !AlbumState.lowQuality);
        }
        categoryMap.put(KEY_VIDEO, videos);
        categoryMap.put(KEY_ANIMATED, animations);
        categoryMap.put(KEY_ALL_PHOTOS, photos);
        categoryMap.put(KEY_SCREENSHOT, screenshots);

        // The fresh bean is only a probe: if categories already holds an equal one, that instance
        // is reused so its folder list keeps its identity; otherwise the probe is added with its
        // icon.
        typeCategory = new CategoryBean();
        typeCategory.setName("类型");
        if(categories.contains(typeCategory)){
            typeCategory = categories.get(categories.indexOf(typeCategory));
        }else {
            categories.add(typeCategory);
            typeCategory.setDrawable(getResources().getDrawable(R.mipmap.ic_category));
        }
        // updateFolder changes existing folders in place, so the four type folders keep the order
        // in which they were first inserted.
        List<MediaFolderBean> typeList = typeCategory.getList();
        updateFolder(categoryMap, typeList, KEY_VIDEO, 34);
        updateFolder(categoryMap, typeList, KEY_ALL_PHOTOS, 68);
        updateFolder(categoryMap, typeList, KEY_ANIMATED, 17);
        updateFolder(categoryMap, typeList, KEY_SCREENSHOT, 51);

        // With no known city, an existing location category is removed; otherwise its folders are
        // cleared and rebuilt from cityMap in HashMap key order, which drops cities that no longer
        // have items.
        if (cityMap.size() > 0) {
            locationCategory = new CategoryBean();
            locationCategory.setName("地点");
            if(categories.contains(locationCategory)){
                locationCategory = categories.get(categories.indexOf(locationCategory));
            }else {
                locationCategory.setDrawable(getResources().getDrawable(R.mipmap.ic_location));
                categories.add(locationCategory);
            }
            locationCategory.getList().clear();
            for (String key : cityMap.keySet()) {
                updateFolder(cityMap, locationCategory.getList(), key, 0);
            }
        } else if (locationCategory != null) {
            categories.remove(locationCategory);
        }
        // Lookup starts only after the categories are built, so the location category may appear
        // or grow later, when parseCities posts back.
        if(unknownCityList.size()!=0){
            parseCities(unknownCityList);
        }
    }

    /**
     * Clones each pending item, empties the passed list, and resolves cities for the clones on the
     * compress executor. A lookup exception leaves the city unchanged. After the clones are saved
     * through MediaBeanDao, a merge posted to the main thread copies each resolved city onto the
     * instance in AlbumState.mediaById and groups that instance, not the clone.
     */
    private void parseCities(List<MediaBean> mediaList) {
        LogUtils.log("parseCity","size = "+mediaList.size());
        List<MediaBean> copied = new ArrayList<>();
        for (MediaBean bean:mediaList){
            copied.add((MediaBean) bean.clone());
        }
        // The caller's list is emptied right after copying, so the background task works only on
        // the copies.
        mediaList.clear();
        ThreadManager.getCompressExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("parseCity","size11 = "+copied.size());
                for (MediaBean bean: copied){
                    double lat = bean.getLat();
                    double lng = bean.getLng();
                    // A zero in either coordinate counts as no location: lat 0 with lng 116 is
                    // marked "no" without a lookup.
                    if(lat !=0 && lng != 0){
                        //判断lat和lng是否是有效值，若无效，不进行解释
                        // 这里的城市的名称转化为地点
                        try {
                            String cityName = GeoUtils.getCityName(BaseApplication.getAppContext(),lng,lat);
                            if(!TextUtils.isEmpty(cityName)){
                                bean.setCity(cityName);
                            }else {
                                bean.setCity("no");//标记为以解释过的，便于下次查询判断
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        bean.setCity("no");//标记为以解释过的，便于下次查询判断
                    }
                }
                //数据库更新数据
                MediaBeanDao.getInstance().putOrUpdateItems(copied);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for(MediaBean bean: copied){
                            if(!TextUtils.isEmpty(bean.getCity()) && !"no".equals(bean.getCity())){
                                List<MediaBean> btList = cityMap.get(bean.getCity());
                                if (btList == null) {
                                    btList = new ArrayList<>();
                                    cityMap.put(bean.getCity(), btList);
                                }
                                // Only beans found in AlbumState.mediaById are updated and
                                // grouped; the city is written onto that shared instance, and the
                                // contains check keeps the same instance from being added twice.
                                if(AlbumState.mediaById.get(bean.getFileId())!=null){
                                    AlbumState.mediaById.get(bean.getFileId()).setCity(bean.getCity());
                                    if(!btList.contains(AlbumState.mediaById.get(bean.getFileId()))){
                                        btList.add(AlbumState.mediaById.get(bean.getFileId()));
                                    }
                                }
                            }
                        }
                        copied.clear();
                        if (cityMap.size() > 0) {
                            locationCategory = new CategoryBean();
                            locationCategory.setName("地点");
                            if(categories.contains(locationCategory)){
                                locationCategory = categories.get(categories.indexOf(locationCategory));
                            }else {
                                locationCategory.setDrawable(getResources().getDrawable(R.mipmap.ic_location));
                                categories.add(locationCategory);
                            }
                            // Unlike classifyMedia, the folder list is not cleared here.
                            // updateFolder matches by name, so existing city folders are refreshed
                            // and new ones are appended. Each city list is sorted by MediaBean's
                            // natural order before its first item becomes the cover.
                            for (String key : cityMap.keySet()) {
                                Collections.sort(cityMap.get(key));
                                updateFolder(cityMap, locationCategory.getList(), key, 0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Finds or adds the folder named key, sets its count to the size of categoryMap[key], and uses
     * the first item as its cover. An empty group gets a blank MediaBean carrying only the type
     * code: no videos gives count 0 and a cover with file type 34. The key must be in the map;
     * callers pass only keys they have just put or are iterating.
     */
    private void updateFolder(Map<String, List<MediaBean>> categoryMap, List<MediaFolderBean> list, String key, int type) {
        MediaFolderBean folderBean = new MediaFolderBean();
        folderBean.setFolderName(key);
        if (list.contains(folderBean)) {
            folderBean = list.get(list.indexOf(folderBean));
        } else {
            list.add(folderBean);
        }
        folderBean.setCount(categoryMap.get(key).size());
        MediaBean media;
        if (categoryMap.get(key).size() == 0) {
            media = new MediaBean();
            media.setFileType(type);
        } else {
            media = categoryMap.get(key).get(0);
        }
        folderBean.setCoverImage(media);
    }

    /**
     * 为单个文件设置上传路径
     */
    public static void resolveUploadPath(MediaBean mediaBean, boolean isGif) {
        // A non-video file always uploads its own path. For a video, the flag picks the file path
        // (true) or the thumbnail path (false). classifyMedia passes !AlbumState.lowQuality, so in
        // low quality mode a video uploads its thumbnail.
        if(!FileTypeUtils.isVideo(mediaBean.getFilePath())){
            mediaBean.setUploadPath(mediaBean.getFilePath());
            return;
        }
        if(isGif){
            mediaBean.setUploadPath(mediaBean.getFilePath());
        }else {
            mediaBean.setUploadPath(mediaBean.getThumbPath());
        }
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaScanner.removeListener(this);
    }

    @Override
    public void onMediaListLoaded(final List<MediaBean> media) {
        // Classification and the adapter refresh run on the main looper, whatever thread delivers
        // the scan result; the list passed in is classified, not mediaList.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                classifyMedia(media);
                adapter.notifyDataSetChanged();
            }
        });

    }

}
