/*
 * Shows the static media-folder list held by AlbumFragment in a three-column grid with 15 dp
 * spacing. start opens the screen. onCreateView sets the layout, initData looks up the
 * RecyclerView, and initView attaches the layout manager, spacing and adapter. initView relies on
 * recyclerView having already been assigned in initData.
 */
package com.valdavel.photoalbum.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.utils.DensityUtils;
import com.valdavel.photoalbum.R;
import com.valdavel.photoalbum.ui.GridSpacingItemDecoration;
import com.valdavel.photoalbum.ui.adapter.CharacterAdapter;
import com.valdavel.photoalbum.ui.fragments.AlbumFragment;

@Deprecated
public class LocationListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.photoalbum_activity_character_list);
    }

    @Override
    protected boolean initData() {
        // initView reads this field, so it stays null if initView runs before initData.
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        return false;
    }

    @Override
    public void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The span count of 3 matches the GridLayoutManager above. The 15 dp gap is converted to
        // pixels for the current screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(15.0F), true));
        // The adapter gets whatever AlbumFragment.mediaFolders holds right now. Any later changes
        // depend on that shared static list.
        recyclerView.setAdapter(new CharacterAdapter(this, AlbumFragment.mediaFolders, R.layout.photoalbum_item_character_list));
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LocationListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
