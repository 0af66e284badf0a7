package app.seeding.core.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.adapter.AutoScrollViewPager;
import com.brirera.acsqzc.model.SeedingModel;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.TreeMap;

import app.seeding.core.api.ApiService;
import app.seeding.core.util.ApiParams;
import app.seeding.core.util.AppLog;
import app.seeding.core.util.RxSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The feed's header rows: the search box and the banner of products. A tapped banner product asks
 * the server for its link and hands the answer to the callback.
 */
public class BannerAdapterHelper {
    public interface BannerCallback {
        /** A banner request starts. */
        void showCallBack();

        /** The server answered for a tapped banner product. */
        void requestSuccessCallBack(SeedingModel.ProductsBean bean);

        /** The banner is set up (or a request failed): the dialog goes, the screen keeps the banner. */
        void dissCallBack(AutoScrollViewPager banner);

        void startSearch(String key);
    }

    public static View createSearchRow(Context context, ViewGroup parent, final BannerCallback callback) {
        View row = LayoutInflater.from(context).inflate(R.layout.seeding_item_search, parent, false);
        final EditText input = row.findViewById(R.id.et_search);
        row.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.startSearch(input.getText().toString());
            }
        });
        return row;
    }

    public static View createBannerRow(Context context, ViewGroup parent, SeedingModel model,
                                       final BannerCallback callback) {
        View row = LayoutInflater.from(context).inflate(R.layout.seeding_item_banner, parent, false);
        final AutoScrollViewPager banner = row.findViewById(R.id.banner);
        final List<SeedingModel.ProductsBean> products = model.getBanner();
        banner.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return products.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final SeedingModel.ProductsBean bean = products.get(position);
                View page = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.seeding_item_banner_page, container, false);
                ((TextView) page.findViewById(R.id.tv_banner_title)).setText(bean.getTitle());
                ImageView pic = page.findViewById(R.id.iv_banner_pic);
                if (!TextUtils.isEmpty(bean.getPic())) {
                    Picasso.with(container.getContext()).load(bean.getPic()).placeholder(R.mipmap.zhongcao).into(pic);
                }
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestProduct(bean, banner, callback);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        callback.dissCallBack(banner);
        banner.startAutoScroll();
        return row;
    }

    static void requestProduct(SeedingModel.ProductsBean bean, final AutoScrollViewPager banner,
                               final BannerCallback callback) {
        callback.showCallBack();
        TreeMap<String, String> param = new TreeMap<>();
        param.put("ak", ApiParams.getAk());
        param.put("sku_id", bean.getDeeplink());
        ApiParams.prepareSession();
        param.put("sessionid", ApiParams.getSessionId());
        param.put("sku_name", bean.getTitle());
        new ApiService().getProductUrl(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(param)))
                .observeOn(RxSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<SeedingModel.ProductsBean>() {
                    @Override
                    public void accept(SeedingModel.ProductsBean answer) {
                        callback.requestSuccessCallBack(answer);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        AppLog.d("BannerAdapterHelper", throwable.getMessage());
                        callback.dissCallBack(banner);
                    }
                });
    }
}
