/*
 * Adapts a list of ForecastSimpleVo items for a RecyclerView-style list and always ends it with
 * one footer row. setData replaces the adapter's own copy of the items and redraws.
 * onBindViewHolder fills each item row: the status button, the source and read count, the cover
 * image, the title, the join count, a "new" dot, the tag, and join tips. The list type passed to
 * the constructor only decides whether revealed, unread items get the dot. markRead updates an
 * item's read flag and requests a redraw.
 */
package com.valdavel.prophet.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valdavel.framework.base.BaseAdapter;
import com.valdavel.framework.base.BaseViewHolder;
import com.valdavel.framework.utils.ResUtils;
import com.valdavel.prophet.R;
import com.valdavel.prophet.data.bean.ForecastSimpleVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ProphetListAdapter extends BaseAdapter {
    /**
     * 预言列表
     */
    static final int TYPE_PROPHET = 0;
    static final int TYPE_FOOTER = 1;

    /**
     * View types: the last adapter position is the footer and every other position is an item.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = VIEW_TYPE_ITEM + 1;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private final int listType;
    private final List<ForecastSimpleVo> prophets = new ArrayList<>();

    ProphetListAdapter(Context context, int type) {
        super(context);
        listType = type;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * shown until setData is called again.
     */
    void setData(List<ForecastSimpleVo> prophets) {
        this.prophets.clear();
        this.prophets.addAll(prophets);
        notifyDataSetChanged();
    }

    void markRead(int position) {
        // Out-of-range positions and items that are already read are ignored, so repeated calls
        // send at most one change notification per item.
        if (prophets.size() > position && !prophets.get(position).haveRead()) {
            prophets.get(position).setRead();
            notifyItemChanged(position + 1);
        }
    }

    /**
     * Returns the live backing list. Changes made through it bypass the adapter's notifications.
     */
    List<ForecastSimpleVo> getProphets() {
        return prophets;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            return new BaseViewHolder(inflater.inflate(R.layout.prophet_item_list_foot, parent, false));
        } else {
            return new ProphetViewHolder(inflater.inflate(R.layout.prophet_item_list_prophet, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The footer holder carries no data, so it is left as inflated.
        if (!(holder instanceof ProphetViewHolder)) {
            return;
        }
        ProphetViewHolder vHoler = (ProphetViewHolder) holder;
        // Guards item positions that have no data behind them.
        if (prophets.size() <= position) return;

        ForecastSimpleVo prophet = prophets.get(position);
        // Status 3 (revealed) marks the button as selected. Any other value than 1 to 3 leaves the
        // text and selection from the holder's previous binding.
        switch (prophet.getQuestiontatus()) {
            //参与
            case 1:
                vHoler.mBtnStatus.setSelected(false);
                vHoler.mBtnStatus.setText(R.string.prophet_forecast_status_join);
                break;
            //等待揭晓
            case 2:
                vHoler.mBtnStatus.setSelected(false);
                vHoler.mBtnStatus.setText(R.string.prophet_to_be_announced);
                break;
            //揭晓结果
            case 3:
                vHoler.mBtnStatus.setSelected(true);
                vHoler.mBtnStatus.setText(R.string.prophet_revealed);
                break;
        }
        String source = prophet.getSource();
        // Keeps at most the first 8 characters of the source. For example, a 10-character source
        // keeps characters 0 to 7. A null or empty source is passed to the format unchanged.
        if (!TextUtils.isEmpty(source) && source.length() > 8) {
            source = source.substring(0, 8);
        }
        vHoler.mTextBottom.setText(ResUtils.getString(R.string.prophet_read_placeholder,
                source,prophet.getBrowseCount()));

        com.valdavel.prophet.component.image.loader.ImageLoader.load(prophet.getCover(), vHoler.mImg);

        vHoler.mTextTitle.setText(prophet.getTitle());
        vHoler.mTextPerson.setText(ResUtils.getString(R.string.prophet_join_placeholder,prophet.getJoinCount()));
        // The dot is shown only in the TYPE_PROPHET list, for revealed items that have not been
        // read. Every other row clears it, because recycled holders would otherwise keep it.
        if (listType == TYPE_PROPHET && prophet.getQuestiontatus() == 3
                &&  prophet.haveRead()== false) {
            vHoler.mTextTitle.setCompoundDrawables(ResUtils.getDrawable(R.drawable
                    .prophet_new_prophet_circle), null, null, null);
        } else {
            vHoler.mTextTitle.setCompoundDrawables(null, null, null, null);
        }
        //tag 超过6个字时截断
        if (!TextUtils.isEmpty(prophet.getTags())) {
            String tag = prophet.getTags();
            // Tags longer than 6 characters keep only their first 6. Empty or null tags hide the
            // view.
            if (tag.length() > 6) {
                tag = tag.substring(0, 6);
            }
            vHoler.mTextTag.setText(tag);
            vHoler.mTextTag.setVisibility(View.VISIBLE);
        } else {
            vHoler.mTextTag.setVisibility(View.GONE);
        }

        addJoinTips(prophet, vHoler);
        onItemBound(vHoler);
    }

    @Override
    public int getItemViewType(int position) {
        // With no data the count is 1, so position 0 is the footer and no item rows appear.
        if (position == (getItemCount() - 1)) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return prophets.size() + 1;
    }

    private void addJoinTips(ForecastSimpleVo prophet, ProphetViewHolder vHoler) {
        // Support status 0 hides the tips. 1 shows the reveal time, read as epoch milliseconds,
        // formatted as yyyy-MM-dd. 2 and 3 show the success and failure tips. Any other nonzero
        // status shows the view with its previous text.
        vHoler.mTextJoinStatusTips.setVisibility(prophet.getSupportStatus() == 0 ? View.GONE : View.VISIBLE);
        if (prophet.getSupportStatus() == 0)
            return;
        //已押注
        if (prophet.getSupportStatus() == 1) {
            vHoler.mTextJoinStatusTips.setText(ResUtils.getString(R.string.prophet_join_status_undisclosed__tips_placeholder,
                    DATE_FORMAT.format(new Date(prophet.getRevealTime()))));
        }
        //猜中
        if (prophet.getSupportStatus() == 2)
            vHoler.mTextJoinStatusTips.setText(R.string.prophet_join_status_success_tips);
        //未中
        if (prophet.getSupportStatus() == 3)
            vHoler.mTextJoinStatusTips.setText(R.string.prophet_join_status_fail_tips);
    }

    /**
     * Its fields are filled by the matching view-binding class, using the ids given in the
     * annotations.
     */
    static class ProphetViewHolder extends BaseViewHolder {
        @BindView(R.id.text_status)
        TextView mTextStatus;
        @BindView(R.id.text_person)
        TextView mTextPerson;
        @BindView(R.id.img)
        ImageView mImg;
        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.text_tag)
        TextView mTextTag;
        @BindView(R.id.text_bottom)
        TextView mTextBottom;
        @BindView(R.id.btn_status)
        TextView mBtnStatus;
        @BindView(R.id.layout_status)
        ViewGroup mLayoutStatus;
        @BindView(R.id.text_join_status_tips)
        TextView mTextJoinStatusTips;

        ProphetViewHolder(View itemView) {
            super(itemView);
        }
    }
}
