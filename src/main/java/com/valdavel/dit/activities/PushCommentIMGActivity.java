package com.valdavel.dit.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.PushMomentGVAdapter;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.beans.Discover;
import com.valdavel.dit.config.Constants;
import com.valdavel.dit.data.DiscoverRepository;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Publishing a moment (extra comefrom): its text and up to nine pictures (the grid's last cell
 * adds from the gallery, a cell's minus removes one); "发布" hands it to DiscoverRepository.push,
 * which keeps it as a discover row while it is sent and shows it on the feed, and closes the page.
 */
public class PushCommentIMGActivity extends SimplePageActivity {
    /** Opened from the club's camera. */
    public static final int COME_FROM_CLUB = 1;
    private static final int MAX_PHOTOS = 9;

    private final List<String> photos = new ArrayList<>();
    private PushMomentGVAdapter adapter;
    private EditText etContent;

    @Override
    protected String pageTitle() {
        return "发布动态";
    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
        View page = View.inflate(this, R.layout.activity_push_moment, (ViewGroup) findViewById(R.id.fl_content));
        etContent = page.findViewById(R.id.et_content);
        GridView grid = page.findViewById(R.id.gv_photos);
        adapter = new PushMomentGVAdapter(this, photos);
        adapter.setListener(new PushMomentGVAdapter.OnPhotoDeleteListener() {
            @Override
            public void onPhotoDelete(int position, String photo) {
                photos.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == photos.size()) {
                    pickPhotos();
                }
            }
        });
        page.findViewById(R.id.tv_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push();
            }
        });
    }

    private void pickPhotos() {
        FunctionConfig config = new FunctionConfig.Builder().setMutiSelectMaxSize(MAX_PHOTOS)
                .setSelected(new ArrayList<>(photos)).build();
        GalleryFinal.openGalleryMuti(1, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                photos.clear();
                for (PhotoInfo info : resultList) {
                    photos.add(info.getPhotoPath());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void push() {
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content) && photos.isEmpty()) {
            ToastUtils.show("请输入内容或选择图片");
            return;
        }
        Discover discover = new Discover();
        discover.setCreated(System.currentTimeMillis());
        discover.setUserId(PreferenceUtils.getUserId());
        discover.setNickname(PreferenceUtils.getString(Constants.USER_NICKNAME, ""));
        discover.setContent(content);
        discover.setPicJson(JSON.toJSONString(photos));
        discover.setImageUrls(new ArrayList<>(photos));
        DiscoverRepository.push(discover, new ArrayList<>(photos));
        finish();
    }
}
