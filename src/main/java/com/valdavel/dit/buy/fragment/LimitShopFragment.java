/*
 * Shows one limited-time offer. onCreateView reads a LimitBean stored as a Serializable under the
 * "list" argument key, and bindData writes its price and reference price into text views and loads
 * its image with Glide using a cross-fade.
 */
package com.valdavel.dit.buy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.bean.LimitBean;

public class LimitShopFragment extends Fragment {

    public static final String TAG = LimitShopFragment.class.getName();

    private LimitBean limitBean;

    private TextView priceView, originalPriceView;

    private ImageView playImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("ccccccc", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_limit_shop_fragmnet, container, false);

        LinearLayout llTime = (LinearLayout) view.findViewById(R.id.tv_limit_time);
        priceView = (TextView) view.findViewById(R.id.tv_limit_rp);
        originalPriceView = (TextView) view.findViewById(R.id.tv_limit_op);
        playImage = (ImageView) view.findViewById(R.id.img_limit_play);

        // The new instance is replaced at once by the argument value, so the arguments must be set
        // before the view is created.
        limitBean = new LimitBean();
        Bundle args = getArguments();
        limitBean = (LimitBean) args.getSerializable("list");

        bindData();
        return view;
    }

    /**
     * Depends on onCreateView having set the views and limitBean. Appending "" turns the getter
     * values into text.
     */
    public void bindData() {
        Log.i("ppppppppp", limitBean.toString());
        priceView.setText(limitBean.getPrice() + "");
        originalPriceView.setText(limitBean.getRefPrice() + "");
        Glide.with(getActivity()).load(limitBean.getImg()).crossFade().into(playImage);
    }

}
