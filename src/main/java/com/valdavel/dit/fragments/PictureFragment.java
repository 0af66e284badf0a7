/*
 * Displays one image from a URL. The two-argument constructor stores the URL in the fragment
 * arguments and creates a Glide request manager. onCreateView inflates the layout and finds the
 * ImageView, and onActivityCreated then loads the URL into it. A fragment re-created through the
 * no-argument constructor still finds the URL in its arguments and falls back to a request manager
 * built from its host activity.
 */
package com.valdavel.dit.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.valdavel.dit.R;

/**
 * Shows one image, loaded by Glide from the URL given at construction and kept in the arguments,
 * so a fragment that the system re-creates shows it again.
 */
@SuppressLint("ValidFragment")
public class PictureFragment extends Fragment {
    private static final String KEY_IMAGE_URL = "imageUrl";
    private String imageUrl;
    private ImageView imageView;
    private RequestManager requestManager;
    private Context context;

    public PictureFragment() {
    }

    @SuppressLint("ValidFragment")
    public PictureFragment(Context context, String imageUrl) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_IMAGE_URL, imageUrl);
        setArguments(arguments);
        this.context = context;
        // Set only on this path; the no-argument constructor leaves it null, which loadImage
        // checks before loading.
        requestManager = Glide.with(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.picture_view,null);
        imageView = (ImageView) rootView.findViewById(R.id.picture_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so imageView is already assigned when loadImage passes it to
        // Glide.
        loadImage();
    }

    private void loadImage() {
        // Read from the arguments each time rather than from the field, because only the arguments
        // outlive a re-creation.
        imageUrl = getArguments().getString(KEY_IMAGE_URL);
        // Re-created by the system through the no-argument constructor: follow the host activity.
        if (requestManager == null) {
            requestManager = Glide.with(getActivity());
        }
        requestManager.load(imageUrl).into(imageView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
