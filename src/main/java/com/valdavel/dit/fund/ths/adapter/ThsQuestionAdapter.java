/*
 * Shows a list of ThsQuestionBean entries as collapsible question rows; any entry whose itemType
 * is not a question gets the footer layout. Tapping a title flips that bean's expand flag and
 * redraws the list. onBindViewHolder then turns the flag into an arrow image and a shown or hidden
 * answer. The footer styles its views once at creation and starts ChatActivity when its content
 * text is tapped.
 */
package com.valdavel.dit.fund.ths.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdavel.dit.R;
import com.valdavel.dit.activities.ChatActivity;
import com.valdavel.dit.common.utils.DrawableUtils;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.bean.ThsQuestionBean;
import com.valdavel.dit.fund.ths.utils.NoUnderlineSpan;

import java.util.List;

public class ThsQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference, so the expand flags toggled by clicks are written into the caller's own
     * beans.
     */
    private List<ThsQuestionBean> questions;

    /**
     * Any itemType other than this yields a FootHolder.
     */
    public static final int TYPE_QUESTION= 1;

    public void setQuestions(List<ThsQuestionBean> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    public ThsQuestionAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        return questions.get(position).itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType== TYPE_QUESTION){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.ths_item_question,parent,false);
            holder= new QuestionHolder(view);
        }else {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.ths_item_question_footer,parent,false);
            holder= new FootHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows bind nothing, so only question rows are filled here.
        int type= getItemViewType(position);
        if (type== TYPE_QUESTION){
            ThsQuestionBean bean= questions.get(position);
            QuestionHolder questionHolder= (QuestionHolder) holder;
            questionHolder.tvTitle.setText(bean.title);
            questionHolder.tvContent.setText(bean.content);
            // An expanded row shows the down arrow and the answer, and a collapsed row shows the
            // right arrow and hides the answer. Both branches are needed because holders are
            // reused across rows.
            if (bean.expand){
                questionHolder.iv.setImageResource(R.mipmap.hotel_down);
                ViewUtils.show(questionHolder.tvContent);
            }else {
                questionHolder.iv.setImageResource(R.mipmap.hotel_right);
                ViewUtils.hide(questionHolder.tvContent);
            }
            // The title's tag is the bean that the click handler toggles.
            questionHolder.tvTitle.setTag(bean);
        }
    }

    class QuestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_title)
        TextView tvTitle;

        @Bind(R.id.tv_content)
        TextView tvContent;

        @Bind(R.id.iv)
        ImageView iv;

        public QuestionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            tvTitle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ThsQuestionBean bean= (ThsQuestionBean) v.getTag();
            // The bean changes in place and the whole list is redrawn, so onBindViewHolder
            // reapplies the arrow and the answer visibility.
            bean.expand= !bean.expand;
            notifyDataSetChanged();
        }
    }

    class FootHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_ask)
        TextView tvAsk;

        @Bind(R.id.tv_content)
        TextView tvContent;

        @Bind(R.id.tv_phone)
        TextView tvPhone;

        public FootHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            // The background drawables are built once per footer holder, not on each bind.
            Drawable drawable= DrawableUtils.createCornerDrawable(0, 10,10,10,R.color.color_000000_20,1, R.color.color_AAAAAA_100);
            tvContent.setBackground(drawable);

            Drawable drawable1= DrawableUtils.createStrokeDrawable(4, R.color.color_AAAAAA_100,1);
            tvAsk.setBackground(drawable1);

            tvContent.setOnClickListener(this);

            // Removes underlines from tvPhone's text, from offset 7 to its end, but only when the
            // text is already a Spannable; plain text is left as it is.
            com.valdavel.dit.fund.ths.utils.NoUnderlineSpan underlineSpan= new NoUnderlineSpan();
            if (tvPhone.getText() instanceof Spannable){
                Spannable spannable= (Spannable) tvPhone.getText();
                spannable.setSpan(underlineSpan,7,spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        @Override
        public void onClick(View v) {
            // Drops the click when ViewUtils.isFastClick() returns true, so ChatActivity is not
            // started for that tap.
            if (ViewUtils.isFastClick()){
                return;
            }
            //在线客服
            ChatActivity.start(v.getContext());
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(questions);
    }
}
