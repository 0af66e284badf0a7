/*
 * Shows search results as rows of name and code with a "+"/"-" toggle, highlighting each
 * occurrence of the current keyword, plus footer rows chosen by each bean's type field. setData,
 * setKeyword, setDataAndKeyword and clear replace the shared list and keyword; setKeyword alone
 * does not redraw, so it takes effect at the next data change or notify. Bound rows tag both the
 * root view and the toggle with their bean. onViewClick reads that tag to open the detail screen,
 * or to flip the bean's zx flag and post a ThsEvent, and both paths save the bean to search
 * history.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.data.SearchHistoryStore;
import com.valdavel.dit.fund.ths.activity.ThsDetailAc;
import com.valdavel.dit.fund.ths.bean.ThsSearchBean;
import com.valdavel.dit.fund.ths.event.ThsEvent;

import java.util.List;

public class ThsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These values match the type field stored on each ThsSearchBean, which getItemViewType
     * returns unchanged.
     */
    public static final int TYPE_ITEM=0;
    public static final int TYPE_FOOTER=1;
    private List<ThsSearchBean> dataList;
    /**
     * Read only in onBindViewHolder; when null or empty, names and codes are shown without
     * highlighting.
     */
    private String keyword;

    public void setData(List<ThsSearchBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder=null;
        // Any type other than TYPE_ITEM gets a footer row, so a bean type of 5 would also inflate
        // the footer layout.
        if (i==TYPE_ITEM) {
            View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ths_item_search, viewGroup, false);
            holder=new SearchHolder(view);
        }else{
            holder=new FooterHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ths_item_search_footer,viewGroup,false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for positions below getItemCount, so the index stays inside
        // dataList.
        return dataList.get(position).type;
    }

    /**
     * Holds the footer layout only; onBindViewHolder writes nothing into it.
     */
    class FooterHolder extends  RecyclerView.ViewHolder{

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    class SearchHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_code)
        TextView tvCode;
        @Bind(R.id.tv_add)
        TextView tvAdd;
        @Bind(R.id.rootView)
        RelativeLayout rootView;
        public SearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The add button's shape background is set once per holder, not on each bind.
            tvAdd.setBackground(DrawableUtils.createShapeDrawable(0, R.color.color_CEA751_100,3));
        }

        @OnClick({R.id.tv_add,R.id.rootView })
        public void onViewClick(View view) {
            // A click that ViewUtils.isFastClick reports as too fast is dropped here, on top of
            // the binder's debounce.
            if (!ViewUtils.isFastClick()){
                // Both clickable views carry the same bean as their tag, set in onBindViewHolder.
                ThsSearchBean bean = (ThsSearchBean) view.getTag();
                String code = bean.getCode();
                switch (view.getId()) {
                    case R.id.rootView:
                        ThsDetailAc.start(view.getContext(), code);
                        addToHistory(bean);
                        break;
                    case R.id.tv_add:
                        // The instanceof check guards the cast, so the toggle branch only acts
                        // when the clicked view is a TextView.
                        if (view instanceof TextView) {
                            TextView tvSelf = (TextView) view;
                            // The label shown before the click, not the bean flag, goes into the
                            // event; a row showing "-" posts "-" and then changes to "+".
                            String isZx = tvSelf.getText().toString();
                            new ThsEvent<>(bean, 10, isZx).post();
                            tvSelf.setText("-".equals(isZx)?"+":"-");
                            // Flipping the bean keeps its flag in step with the label, so a later
                            // rebind, which reads isZxFlag, shows the same sign.
                            bean.setZxFlag(!bean.isZxFlag());
                            // Saving after the flip means the history copy holds the new flag.
                            addToHistory(bean);
                        }
                        break;
                }
            }
        }

        private void addToHistory(ThsSearchBean bean) {
            SearchHistoryStore.save(bean);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int type=getItemViewType(i);
        // The bean is fetched for every row type but only used for item rows; footer rows are left
        // as inflated.
        ThsSearchBean bean = dataList.get(i);
        if (type==TYPE_ITEM) {
            SearchHolder searchHolder = (SearchHolder) holder;
            String name = bean.getName();
            String code = bean.getCode();
            if (TextUtils.isEmpty(keyword)) {
                searchHolder.tvName.setText(name);
                searchHolder.tvCode.setText(" (" + code + ")");
            } else {
                // The test runs on the joined text, so a keyword that only spans the join, such as
                // "ha  (" for name "Alpha", passes it while highlight finds no match in either
                // part and both parts are shown unmarked.
                String namecode = name + "  (" + code + ")";
                if (!TextUtils.isEmpty(namecode) && namecode.contains(keyword)) {
                    // Each match is replaced by this same marked-up keyword, so the shown text
                    // keeps the keyword's characters inside the colour tag.
                    String format = "<font color='#E9900B'>" + TextUtils.htmlEncode(keyword) + "</font>";
                    String nameFormat = highlight(name, keyword, format);
                    String codeFormat = highlight(code, keyword, format);
                    // Name, code and keyword are HTML-encoded before going through Html.fromHtml,
                    // so a '<' or '&' in any of them is shown as plain text.
                    Spanned nameSpan = Html.fromHtml(nameFormat);
                    Spanned codeSpan = Html.fromHtml(" (" + codeFormat + ")");
                    searchHolder.tvName.setText(nameSpan);
                    searchHolder.tvCode.setText(codeSpan);
                } else {
                    searchHolder.tvName.setText(name);
                    searchHolder.tvCode.setText(" (" + code + ")");
                }
            }
            // The label is set from the bean on every bind, so a recycled row never keeps the
            // previous bean's sign.
            searchHolder.tvAdd.setText(bean.isZxFlag() ? "-" : "+");
            searchHolder.tvAdd.setTag(bean);
            searchHolder.rootView.setTag(bean);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(dataList);
    }

    /**
     * Walks text left to right, HTML-encoding each plain piece and putting format in place of each
     * match; text "abcab" with keyword "ab" gives format + "c" + format. keyword must be
     * non-empty, because indexOf with an empty keyword returns start and start would never move;
     * onBindViewHolder only calls this after its TextUtils.isEmpty check.
     */
    private static String highlight(String text, String keyword, String format) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int idx;
        while ((idx = text.indexOf(keyword, start)) >= 0) {
            sb.append(TextUtils.htmlEncode(text.substring(start, idx))).append(format);
            // Jumping past the whole match keeps matches from overlapping: "aaa" with keyword "aa"
            // gives one match followed by "a".
            start = idx + keyword.length();
        }
        // Adds the tail after the last match, or the whole encoded text when there is no match.
        sb.append(TextUtils.htmlEncode(text.substring(start)));
        return sb.toString();
    }

    public void clear() {
        // Only the list is dropped; the keyword stays for the next data set.
        dataList = null;
        notifyDataSetChanged();
    }

    public void setDataAndKeyword(List<ThsSearchBean> data, String keyword) {
        // Both fields are set before the single notify, so the rows redraw once with the keyword
        // that belongs to this data.
        this.dataList = data;
        this.keyword = keyword;
        notifyDataSetChanged();
    }
}
