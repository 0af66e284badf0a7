/*
 * Feeds the home screen RecyclerView with HomeModule entries, each drawn by a holder kind picked
 * from the module's header flag and showType. Callers can add a prebuilt header view with
 * addHeader and a prebuilt privilege view with setPrivilegeView. They pass pages of modules to
 * appendModules, which keeps the header entry, replaces everything else and ends the list with an
 * end marker. Module holders parse the JSON string from getList into BusinessData or HomeBanner
 * and use only the first element, loading images with Glide and forwarding taps to HomeUtil and
 * StatisticsUtils. Banner holders are recorded as they are created, so pauseBanners and
 * resumeBanners can stop and restart their auto-turning.
 */
package com.valdavel.dit.index.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.index.bean.BusinessData;
import com.valdavel.dit.index.bean.HomeBanner;
import com.valdavel.dit.index.bean.HomeModule;
import com.valdavel.dit.utils.ImageUrlUtils;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.StatisticsUtils;
import com.valdavel.dit.v2.HomeUtil;
import com.valdavel.dit.v2.index.IndexDynamicAdapter;
import com.valdavel.dit.v2.ui.AllMessageListActivity;
import com.valdavel.dit.widegts.NetworkImageHolderView;
import com.valdavel.dit.widegts.banner.ConvenientBanner;
import com.valdavel.dit.widegts.banner.holder.CBViewHolderCreator;
import com.valdavel.dit.widegts.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeModuleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "HomeModuleAdapter";
    /**
     * Index 0 holds the header entry once addHeader has run, and after each appendModules the last
     * entry is the end marker.
     */
    private List<HomeModule> modules;
    private Context context;
    /**
     * View type codes returned by getItemViewType. The same numbers are also compared with
     * HomeModule.showType, but showType 1 and 4 are mapped crosswise (see getItemViewType).
     */
    private static int TYPE_HEADER = 0;
    private static int TYPE_PRIVILEGE = 1;
    private static int TYPE_FOUR_EXTEND = 2;
    private static int TYPE_BANNER = 3;
    private static int TYPE_PRIVATE_BANK = 4;
    private static int TYPE_LIST = 5;
    private static int TYPE_END = 6;
    /**
     * Set through addHeader together with the header entry in modules; onCreateViewHolder throws
     * when a header row is created while this is null.
     */
    private View headerView;
    /**
     * Prebuilt view shown for showType 4 modules; it must be set before such a module is laid out,
     * or onCreateViewHolder throws.
     */
    private View privilegeView;
    /**
     * Banner holders in creation order; trackBannerHolder adds to this list and nothing in this
     * class removes from it.
     */
    private List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();

    public HomeModuleAdapter(Context context) {
        this.context = context;
        this.modules = new ArrayList<>();
    }

    public List<HomeModule> getModules() {
        return modules;
    }

    /**
     * Replaces every module except the header with the given list plus an end marker, then redraws
     * everything. Example: [header, A, B, end] appended with [C, D] becomes [header, C, D, end].
     * Without a header, [A, end] appended with [C] becomes [C, end].
     */
    public void appendModules(List<HomeModule> modules) {
        // With no header nothing is kept, so the list is emptied and the next check sees size 0.
        if (headerView == null) {
            this.modules.clear();
        }
        // With a header set, index 0 is taken to be the entry added by addHeader, so only
        // positions 1 onward are dropped.
        if (this.modules.size() > 0) {
            this.modules.subList(1, this.modules.size()).clear();
        }
        this.modules.addAll(modules);
        this.modules.add(createEndModule());
        notifyDataSetChanged();
    }

    /**
     * 首页RecyclerView的最后一项，标记用
     */
    private HomeModule createEndModule() {
        // showType 6 matches no case in getItemViewType, so it falls through to TYPE_END and is
        // drawn by FooterViewHolder from home_module_end.
        HomeModule module = new HomeModule();
        module.setShowType(TYPE_END);
        return module;
    }

    public void addHeader(View header) {
        this.headerView = header;
        //需要给Header创建个对象，便于做位置的区分
        HomeModule headerModule = new HomeModule();
        headerModule.setHeader(true);
        // Inserted at 0 so the header occupies the first row; appendModules keeps this entry
        // because headerView is now set.
        modules.add(0, headerModule);
        notifyDataSetChanged();
    }

    public void setPrivilegeView(View view) {
        // Followed by a full redraw so showType 4 rows are laid out again after the view is
        // stored.
        this.privilegeView = view;
        notifyDataSetChanged();
    }


    public View getHeaderView() {
        return headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The header flag wins over showType. Otherwise showType 1 gives the private-bank layout
        // and showType 4 the privilege view, while 2, 3 and 5 map to themselves. Any other value,
        // including 0 and the end marker's 6, becomes TYPE_END. Example: showType 4 returns
        // TYPE_PRIVILEGE (1).
        HomeModule homeModule = modules.get(position);
        int type = homeModule.getShowType();
        return homeModule.isHeader() ? TYPE_HEADER : type == TYPE_PRIVILEGE ? TYPE_PRIVATE_BANK : type == TYPE_FOUR_EXTEND ? TYPE_FOUR_EXTEND : type == TYPE_BANNER ? TYPE_BANNER : type == 4 ? TYPE_PRIVILEGE : type == TYPE_LIST ? TYPE_LIST : TYPE_END;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Header and privilege rows reuse the single view the caller supplied instead of inflating
        // one. They fail with NullPointerException when that view was never set.
        if (viewType == TYPE_HEADER) {
            if (headerView != null) {
                viewHolder = new HeaderViewHolder(headerView);
            } else {
                throw new NullPointerException("首页header为null");
            }
        } else if (viewType == TYPE_END) {
            View view = View.inflate(context, R.layout.home_module_end, null);
            viewHolder = new FooterViewHolder(view);
        } else if (viewType == TYPE_PRIVILEGE) {
            if (privilegeView != null) {
                viewHolder = new PrivilegeViewHolder(privilegeView);
            } else {
                throw new NullPointerException("特权上新为null");
            }
        } else if (viewType == TYPE_FOUR_EXTEND) {
            View view = View.inflate(context, R.layout.home_module_four_extend, null);
            viewHolder = new FourExtendViewHolder(view);
        } else if (viewType == TYPE_BANNER) {
            View view = View.inflate(context, R.layout.home_module_banner, null);
            viewHolder = new BannerViewHolder(view);
            // Recorded so pauseBanners and resumeBanners can reach this holder later.
            trackBannerHolder(viewHolder);
        } else if (viewType == TYPE_PRIVATE_BANK) {
            View view = View.inflate(context, R.layout.home_module_private_bank, null);
            viewHolder = new PrivateBankViewHolder(view);
        } else {
            View view = View.inflate(context, R.layout.item_home_list, null);
            viewHolder = new ListViewHolder(view);
        }
        return viewHolder;
    }

    private void trackBannerHolder(RecyclerView.ViewHolder viewHolder) {
        viewHolders.add(viewHolder);
    }

    public void pauseBanners() {
        // Stops auto-turning on each recorded banner holder; the instanceof check matches the
        // list's general ViewHolder element type.
        if (CollectionUtils.isEmpty(viewHolders)) return;
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof BannerViewHolder) {
                ((BannerViewHolder) holder).stopAutoTurning();
            }
        }
    }

    public void resumeBanners() {
        // startAutoTurning skips banners that are already turning, so calling this repeatedly does
        // not restart their cycle.
        if (CollectionUtils.isEmpty(viewHolders)) return;
        for (RecyclerView.ViewHolder holder : viewHolders) {
            if (holder instanceof BannerViewHolder) {
                ((BannerViewHolder) holder).startAutoTurning();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same position, so the cast below matches the holder that
        // onCreateViewHolder built for it.
        int itemViewType = getItemViewType(position);
        HomeModule module = modules.get(position);
        if (module == null) {
            return;
        }

        // Header and privilege rows show caller-built views that take no data. TYPE_END binds
        // nothing either, because no branch below matches it.
        if (itemViewType == TYPE_HEADER || itemViewType == TYPE_PRIVILEGE) {
            return;
        }

        if (itemViewType == TYPE_FOUR_EXTEND) {
            ((FourExtendViewHolder) holder).bind(module);
        } else if (itemViewType == TYPE_PRIVATE_BANK) {
            ((PrivateBankViewHolder) holder).bind(module);
        } else if (itemViewType == TYPE_LIST) {
            ((ListViewHolder) holder).bind(module);
        } else if (itemViewType == TYPE_BANNER) {
            ((BannerViewHolder) holder).bind(module);
        }
    }

    @Override
    public int getItemCount() {
        return modules == null ? 0 : modules.size();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class PrivilegeViewHolder extends RecyclerView.ViewHolder {

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Holder for showType 2. It shows a title and subtitle, a 2x2 grid of operate images, a title
     * area for "more" and an optional horizontal sub-module list. Taps on the title area and on
     * all four images come to onClick.
     */
    public class FourExtendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_tips1)
        TextView tvTitleTips1;
        @Bind(R.id.tv_tips2)
        TextView tvTitleTips2;
        @Bind(R.id.iv_row1_column1)
        ImageView ivRow1Column1;
        @Bind(R.id.iv_row1_column2)
        ImageView ivRow1Column2;
        @Bind(R.id.iv_row2_column1)
        ImageView ivRow2Column1;
        @Bind(R.id.iv_row2_column2)
        ImageView ivRow2Column2;
        /**
         * Grid images in row-major order; index i is paired with operate entry i both when loading
         * pictures and on click.
         */
        List<ImageView> imageViews;

        @Bind(R.id.tv_son_title)
        TextView tvSonTitle;
        @Bind(R.id.rv)
        RecyclerView recyclerView;
        @Bind(R.id.view_module_title)
        View moreView;
        @Bind(R.id.ll_son_module)
        View viewSonModule;
        /**
         * State from the last bind that got past the early return: the first BusinessData of the
         * module and its operate list. A bind that returns early leaves the previous values in
         * place.
         */
        List<BusinessData.OperateBean> operates;
        BusinessData businessData;
        HomeModule module;

        public FourExtendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            moreView.setOnClickListener(this);

            imageViews = new ArrayList<>();
            ImageView[] imgs = {ivRow1Column1, ivRow1Column2, ivRow2Column1, ivRow2Column2};
            for(ImageView img : imgs) {
                imageViews.add(img);
                img.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Rapid repeated taps are dropped before any navigation or tracking.
            if (ViewUtils.isFastClick()){
                return;
            }
            // Compared by id. A tap on the title area opens the show-more target of the first
            // BusinessData and logs NH_BusinessMore with its title.
            if (v.getId() == moreView.getId()){
                if (businessData == null){
                    return;
                }
                HomeUtil.jumpMainEntrance(context, businessData.getShowMoreType(),
                        businessData.getShowMoreUrl(), businessData.getShowMoreTitle());
                StatisticsUtils.trackEvent("NH_BusinessMore", "模块标题-全部", businessData.getTitle());
            } else {
                // Image taps need both the data and a non-empty operate list; handleBusinessClick
                // then works out which image was hit.
                if (businessData == null || CollectionUtils.isEmpty(operates)) {
                    return;
                }
                handleBusinessClick(v, imageViews, operates, module.getTitle());
            }
        }

        public void bind(HomeModule homeModule) {
            // The whole bind is wrapped, so a parse or view error is printed instead of escaping,
            // and the holder may be left partly filled.
            try {
                this.module = homeModule;
                // getList is parsed as a JSON array of BusinessData, and only the first element
                // drives this holder.
                List<BusinessData> businessDatas = JSON.parseArray(homeModule.getList(), BusinessData.class);
                if (CollectionUtils.isEmpty(businessDatas) || businessDatas.get(0) == null) {
                    return;
                }

                businessData = businessDatas.get(0);
                operates = businessData.getOperate();

                // Concatenating with an empty string turns a null title into the text "null"
                // instead of throwing.
                tvTitleTips1.setText("" + homeModule.getTitle());

                tvTitleTips2.setText("" + homeModule.getSubTitle());

                bindOperateImages(imageViews, businessData);
                // A subModule value of 1 shows the sub-module area and fills its list; any other
                // value hides it.
                if (homeModule.getSubModule() == 1) {
                    ViewUtils.show(viewSonModule);
                    bindSubModule(viewSonModule, businessData);
                } else {
                    ViewUtils.hide(viewSonModule);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder for showType 1. It follows the same flow as FourExtendViewHolder but with images iv1
     * to iv4: bind parses the first BusinessData, and onClick sends title-area taps to the
     * show-more target and image taps to handleBusinessClick.
     */
    public class PrivateBankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_tips1)
        TextView tvTitleTips1;
        @Bind(R.id.tv_tips2)
        TextView tvTitleTips2;
        @Bind(R.id.iv1)
        ImageView iv1;
        @Bind(R.id.iv2)
        ImageView iv2;
        @Bind(R.id.iv3)
        ImageView iv3;
        @Bind(R.id.iv4)
        ImageView iv4;
        List<ImageView> imageViews;

        @Bind(R.id.tv_son_title)
        TextView tvSonTitle;
        @Bind(R.id.rv)
        RecyclerView recyclerView;
        @Bind(R.id.view_module_title)
        View viewMore;
        @Bind(R.id.ll_son_module)
        View viewSonModule;
        List<BusinessData.OperateBean> operates;
        BusinessData businessData;
        HomeModule module;

        public PrivateBankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            viewMore.setOnClickListener(this);

            imageViews = new ArrayList<>();
            // The order iv1 to iv4 gives the index used to pick the operate entry in
            // handleBusinessClick and bindOperateImages.
            ImageView[] imgs = {iv1, iv2, iv3, iv4};
            for(ImageView img : imgs) {
                imageViews.add(img);
                img.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (ViewUtils.isFastClick()){
                return;
            }
            if (v.getId() == viewMore.getId()){
                if (businessData == null) {
                    return;
                }
                HomeUtil.jumpMainEntrance(context, businessData.getShowMoreType(),
                        businessData.getShowMoreUrl(), businessData.getShowMoreTitle());
                StatisticsUtils.trackEvent("NH_BusinessMore", "模块标题-全部", businessData.getTitle());
            } else {
                if (businessData == null || CollectionUtils.isEmpty(operates)) {
                    return;
                }
                // businessData is set only inside bind, after module, so module is non-null
                // whenever this line is reached.
                handleBusinessClick(v, imageViews, operates, module.getTitle());
            }
        }

        public void bind(HomeModule homeModule) {
            try {
                this.module = homeModule;
                // An empty array or a null first element returns before any view changes, so the
                // views keep the previous data.
                List<BusinessData> businessDatas = JSON.parseArray(homeModule.getList(), BusinessData.class);
                if (CollectionUtils.isEmpty(businessDatas) || businessDatas.get(0) == null) {
                    return;
                }

                businessData = businessDatas.get(0);
                operates = businessData.getOperate();

                tvTitleTips1.setText("" + homeModule.getTitle());

                tvTitleTips2.setText("" + homeModule.getSubTitle());

                bindOperateImages(imageViews, businessData);
                if (homeModule.getSubModule() == 1) {
                    ViewUtils.show(viewSonModule);
                    bindSubModule(viewSonModule, businessData);
                } else {
                    ViewUtils.hide(viewSonModule);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理模块业务点击按钮统计问题
     */
    public void handleBusinessClick(View view, List<ImageView> imageViews, List<BusinessData.OperateBean> operates, String moduleName) {
        // Finds the tapped image by id and uses its index to pick the operate entry, then logs the
        // click with that entry's sort value and navigates via HomeUtil. Images beyond the operate
        // count do nothing: with 2 operates, a tap on the third image (index 2) fails i <= 1 and
        // the loop ends without a match.
        for (int i = 0; i < imageViews.size(); i++) {
            if (view.getId() == imageViews.get(i).getId() && i <= operates.size() - 1) {
                LogUtils.debug("handleBnsMainClick", "=========");
                StatisticsUtils.trackModuleClick(moduleName,  operates.get(i).getSort() + "");
                HomeUtil.jumpBusinessClickType(context, operates.get(i));
                // Stops at the first match, so one tap triggers at most one navigation.
                break;
            }
        }
    }

    /**
     * Loads operate pictures into the images by index, up to the smaller of the two list sizes.
     * With 4 images and 3 operates, the fourth image is left untouched and keeps whatever it
     * showed before.
     */
    public void bindOperateImages(List<ImageView> imageViews, BusinessData businessData) {
        if (businessData == null || imageViews == null) {
            return;
        }
        List<BusinessData.OperateBean> operateBeens = businessData.getOperate();
        // A null operate list throws inside the loop and is caught here, so no images load.
        try {
            for (int i = 0; i < imageViews.size(); i++)
                if (i <= operateBeens.size() - 1) {
                    BusinessData.OperateBean item = operateBeens.get(i);
                    // A null entry is skipped and leaves its image as it was.
                    if (item != null){
                        // ImageUrlUtils turns the pic value into the URL to load, and
                        // default_empty_photo is shown as the placeholder.
                        Glide.with(context).load(ImageUrlUtils.getImageUrl(item.getPic())).placeholder(R.mipmap.default_empty_photo).into(imageViews.get(i));
                    }

                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the sub title and list inside the given container rather than using holder fields,
     * so the container must hold views with the ids rv and tv_son_title. A new adapter and a
     * horizontal LinearLayoutManager are set on every call.
     */
    public void bindSubModule(View view, BusinessData data) {
        if (data == null || view == null) {
            return;
        }
        RecyclerView subRecyclerView = (RecyclerView) view.findViewById(R.id.rv);

        TextView tv_son_title = (TextView) view.findViewById(R.id.tv_son_title);

        tv_son_title.setText("" + data.getSubModuleTitle());

        HomeSubHeaderAdapter adapter = new HomeSubHeaderAdapter(context, data.getSubModules());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context
                , LinearLayoutManager.HORIZONTAL, false);
        subRecyclerView.setLayoutManager(layoutManager);
        subRecyclerView.setAdapter(adapter);
    }

    /**
     * Holder for showType 5. It shows the title and subtitle, hands the whole module to an
     * IndexDynamicAdapter in a vertical nested list, and opens the message list when the title
     * area is tapped.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_tips1)
        TextView tvTitleTips1;
        @Bind(R.id.tv_tips2)
        TextView tvTitleTips2;
        @Bind(R.id.rv)
        RecyclerView recyclerView;
        @Bind(R.id.view_module_title)
        View viewMore;


        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            viewMore.setOnClickListener(this);
        }

        /**
         * A new layout manager and adapter are set on every bind, replacing those from the module
         * this holder showed before; unlike the other module holders, nothing here is wrapped in
         * try/catch.
         */
        public void bind(HomeModule homeModule) {
            tvTitleTips1.setText("" + homeModule.getTitle());
            tvTitleTips2.setText("" + homeModule.getSubTitle());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            IndexDynamicAdapter adapter = new IndexDynamicAdapter(context);
            adapter.setData(homeModule);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void onClick(View v) {
            if (ViewUtils.isFastClick()){
                return;
            }
            // Opens the same page for every list module; the module's data is not used.
            AllMessageListActivity.lanchePage(context);
        }
    }

    /**
     * Holder for showType 3. It shows the first HomeBanner's operate pictures as pages of a
     * ConvenientBanner and routes page taps to HomeUtil.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.convenientBanner)
        ConvenientBanner mBannerView;
        /**
         * Holds the same items in the same order as the page image URLs, so a page position
         * indexes it directly.
         */
        List<HomeBanner.OperateBean> operates;


        public BannerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Sets the two page indicator drawables and aligns the indicator to the right edge.
            mBannerView.setPageIndicator(new int[]{R.drawable.page_indicator_white_40_4dp, R.drawable.page_indicator_white_4dp})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            mBannerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Ignores a position outside the current operate list, including any tap
                    // before bind has set it.
                    if (operates == null || operates.size() <= position) {
                        return;
                    }
                    HomeBanner.OperateBean item = operates.get(position);
                    if (ViewUtils.isFastClick()){
                        return;
                    }
                    // The tap is logged as NH_Banner_Item with the operate id before navigating.
                    StatisticsUtils.trackItemClick("NH_Banner_Item",""+item.getId());
                    if (item != null) {
                        HomeUtil.jumpMainEntrance(context, item.getClickType(),
                                item.getWebUrl(), item.getWebTitle());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (ViewUtils.isFastClick()){
                return;
            }
        }

        /**
         * Starts turning only when the banner is not already turning, passing 4000 to
         * startTurning, so repeated calls from bind and resumeBanners do not restart the cycle.
         */
        public void startAutoTurning(){
            if (!mBannerView.isTurning()){
                mBannerView.startTurning(4000);
            }
        }

        public void stopAutoTurning() {
            mBannerView.stopTurning();
        }

        /**
         * Parses getList as a JSON array of HomeBanner and uses the first element. An empty array
         * or a null first element leaves the banner unchanged; otherwise the pages are replaced
         * and turning starts.
         */
        public void bind(HomeModule module) {
            List<HomeBanner> items = JSON.parseArray(module.getList(), HomeBanner.class);
            if (!CollectionUtils.isEmpty(items) && items.get(0) != null) {
                operates = items.get(0).getOperate();
                setOperates(operates);
                startAutoTurning();
            }
        }

        /**
         * An empty or null list hides the banner. One item hides the page dots and disables
         * looping, while two or more show the dots and enable looping. Page images are rebuilt
         * from each operate's pic through ImageUrlUtils and drawn with NetworkImageHolderView.
         */
        public void setOperates(List<HomeBanner.OperateBean> operates) {
            this.operates = operates;
            if (CollectionUtils.isEmpty(operates)) {
                ViewUtils.hide(mBannerView);
            } else {
                ViewUtils.show(mBannerView);
                if (operates.size() > 1) {
                    ViewUtils.show(mBannerView.getLoPageTurningPoint());
                    mBannerView.setCanLoop(true);
                } else {
                    ViewUtils.hide(mBannerView.getLoPageTurningPoint());
                    mBannerView.setCanLoop(false);
                }
                List<String> imageUrls = new ArrayList<String>();
                for (HomeBanner.OperateBean operate : operates) {
                    imageUrls.add(ImageUrlUtils.getImageUrl(operate.getPic()));
                }
                mBannerView.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, imageUrls);
            }


        }
    }
}
