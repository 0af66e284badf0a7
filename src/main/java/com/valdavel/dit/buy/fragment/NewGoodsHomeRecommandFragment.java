package com.valdavel.dit.buy.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.utils.AmountFormatter2;
import com.valdavel.dit.R;
import com.valdavel.dit.buy.activity.GoodsDetailActivity;
import com.valdavel.dit.buy.bean.TodayBean;
import com.valdavel.dit.buy.util.GoodsRequestHelper;
import com.valdavel.dit.buy.widget.WrapContentViewPager;
import com.valdavel.dit.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods tab of the shop home (popular or hot): the tab's goods two to a row, a page at a time
 * (refresh from the first, loadMore the next while there are more); a product opens its page. The
 * host's pager takes the tab's height as the goods come; the host is told when a page has come.
 */
public class NewGoodsHomeRecommandFragment extends BaseFragment {
    static final String TYPE = "type";
    static final int PAGE_SIZE = 4;

    public interface OnLoadStateListener {
        void onLoadFinished(boolean noMore);
    }

    private int type;
    private WrapContentViewPager pager;
    private OnLoadStateListener listener;
    private final List<TodayBean> goods = new ArrayList<>();
    private GoodsAdapter adapter;
    private int pageNo;
    private boolean hasMore = true;
    private boolean loading;
    private int requestSeq;

    public static NewGoodsHomeRecommandFragment newInstance(int type, WrapContentViewPager pager) {
        NewGoodsHomeRecommandFragment fragment = new NewGoodsHomeRecommandFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(TYPE, type);
        fragment.setArguments(arguments);
        fragment.pager = pager;
        return fragment;
    }

    public void setOnLoadStateListener(OnLoadStateListener listener) {
        this.listener = listener;
    }

    /** The tab's title. */
    public String getTitle() {
        return getArguments().getInt(TYPE) == GoodsRequestHelper.RECOMMEND_TYPE_HOT ? "当前热品" : "人气好货";
    }

    /** The tab's place in the pager: popular first, hot second. */
    int position() {
        return type == GoodsRequestHelper.RECOMMEND_TYPE_HOT ? 1 : 0;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.goods_fragment_home_recommend;
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getArguments().getInt(TYPE);
    }

    @Override
    protected void initView() {
        RecyclerView list = rootView.findViewById(R.id.rv_goods_recommend);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter = new GoodsAdapter());
        if (pager != null) {
            pager.setObjectForPosition(rootView, position());
        }
        refresh();
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** The tab's goods again, from the first page. */
    public void refresh() {
        if (getActivity() == null || adapter == null) {
            return;
        }
        load(1);
    }

    public void loadMore() {
        if (hasMore && !loading && getActivity() != null) {
            load(pageNo + 1);
        }
    }

    private void load(final int page) {
        loading = true;
        final int seq = ++requestSeq;
        GoodsRequestHelper.requestRecommends(getActivity(), type, page, PAGE_SIZE, new GoodsRequestHelper.Callback() {
            @Override
            public void onFail() {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                if (listener != null) {
                    listener.onLoadFinished(!hasMore);
                }
            }

            @Override
            public void onSuccess(String json) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                List<TodayBean> more = JSON.parseArray(json, TodayBean.class);
                if (page == 1) {
                    goods.clear();
                }
                pageNo = page;
                goods.addAll(more);
                hasMore = more.size() == PAGE_SIZE;
                adapter.notifyDataSetChanged();
                if (pager != null && pager.getCurrentItem() == position()) {
                    pager.resetHeight(position());
                }
                if (listener != null) {
                    listener.onLoadFinished(!hasMore);
                }
            }
        });
    }

    /** The loaded goods. */
    public List<TodayBean> getGoods() {
        return goods;
    }

    class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return goods.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.goods_item_home_recommend, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TodayBean product = goods.get(position);
            View cell = holder.itemView;
            Glide.with(getContext()).load(AmountFormatter2.getImageUrl(product.getImg())).placeholder(R.mipmap.default_empty_photo)
                    .into((ImageView) cell.findViewById(R.id.iv_goods_img));
            ((TextView) cell.findViewById(R.id.tv_goods_title)).setText(product.getTitle());
            ((TextView) cell.findViewById(R.id.tv_goods_price)).setText("¥" + MoneyUtils.format(product.getPrice()));
            cell.setOnClickListener(v -> GoodsDetailActivity.start(getContext(), product.getId()));
        }
    }
}
