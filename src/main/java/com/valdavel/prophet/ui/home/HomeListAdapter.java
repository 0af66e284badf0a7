/*
 * Feeds a vertical list of home-feed entries and shows each InformationVo in one of three row
 * styles. getItemViewType picks the style for each entry, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder then hands off to a bind method for that style,
 * which fills texts, tag, status and images. Taps on a row or its images report the holder's
 * current adapter position to the consumer set through setItemClickConsumer. The adapter keeps its
 * own list, which setItems replaces and addItems extends, each firing the matching change
 * notification.
 */
package com.valdavel.prophet.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.valdavel.framework.base.BaseAdapter;
import com.valdavel.framework.base.BaseViewHolder;
import com.valdavel.framework.utils.ResourceUtils;
import com.valdavel.framework.widgets.gridlayout.GridAdapter;
import com.valdavel.framework.widgets.gridlayout.SimpleGridLayout;
import com.valdavel.prophet.R;
import com.valdavel.prophet.component.image.loader.ImageLoader;
import com.valdavel.prophet.data.bean.CoverVo;
import com.valdavel.prophet.data.bean.ForecastVo;
import com.valdavel.prophet.data.bean.InformationVo;
import com.valdavel.prophet.data.bean.MaterialVo;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

final class HomeListAdapter extends BaseAdapter {
  
  /**
   * View-type codes returned by getItemViewType and switched on both when creating and when
   * binding holders, so they must stay distinct.
   */
  private static final int VIEW_TYPE_PROPHET = 0;
  private static final int VIEW_TYPE_SINGLE_IMAGE = 1;
  private static final int VIEW_TYPE_MULTIPLE_IMAGE = 2;
  
  /**
   * Receives the adapter position of a tapped row; while it is null, taps do nothing.
   */
  private Consumer<Integer> itemClickConsumer;
  /**
   * The list behind every position; setItems and addItems copy entries into it rather than keeping
   * the caller's list.
   */
  private final List<InformationVo> items = new ArrayList<>();
  
  HomeListAdapter(Context context) {
    super(context);
  }
  
  void setItemClickConsumer(Consumer<Integer> itemClickConsumer) {
    this.itemClickConsumer = itemClickConsumer;
  }
  
  /**
   * A LinearLayoutHelper lays the rows out one under another in a single column.
   */
  @Override public LayoutHelper createLayoutHelper() {return new LinearLayoutHelper();}
  
  /**
   * Replaces all content and redraws every row; an empty list empties the feed.
   */
  void setItems(List<InformationVo> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }
  
  void addItems(List<InformationVo> items) {
    this.items.addAll(items);
    // Only the appended range is announced. With 10 rows and 5 new items, size becomes 15 and the
    // range starts at 15 - 5 = 10 with count 5. An empty list sends no notification.
    if (items.size() > 0)
      notifyItemRangeInserted(this.items.size() - items.size(), items.size());
  }
  
  /**
   * Returns the backing list itself, so changes made through it are not announced to the view.
   */
  List<InformationVo> getItems() {
    return items;
  }
  
  /**
   * UI渲染相关
   */
  
  @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder baseViewHolder;
    // Any viewType other than 0 or 1 gets the multiple-image layout.
    switch (viewType) {
      case VIEW_TYPE_PROPHET:
        baseViewHolder = new ProphetViewHolder(inflater.inflate(R.layout.prophet_item_home_prophet, parent, false));
        break;
      
      case VIEW_TYPE_SINGLE_IMAGE:
        baseViewHolder = new SingleImageViewHolder(inflater.inflate(R.layout
            .prophet_item_home_single_image, parent, false));
        break;
      
      default:
        baseViewHolder = new MultipleImageViewHolder(inflater.inflate(R.layout
            .prophet_item_home_multiple_image, parent, false));
        break;
    }
    
    return baseViewHolder;
  }
  
  @Override public void onBindViewHolder(final BaseViewHolder baseViewHolder, int position) {
    // Binding is skipped for positions past the end of the list.
    if (items.size() > position) {
      final InformationVo item = items.get(position);
      // Each cast holds because onCreateViewHolder built the holder from the same view type for
      // this position.
      switch (getItemViewType(position)) {
        case VIEW_TYPE_PROPHET:
          bindProphetViewHolder((ProphetViewHolder) baseViewHolder, item);
          break;
        case VIEW_TYPE_SINGLE_IMAGE:
          bindSingleImageViewHolder((SingleImageViewHolder) baseViewHolder, item);
          break;
        default:
          bindMultipleImageViewHolder((MultipleImageViewHolder) baseViewHolder, item);
          break;
      }
      
      // The listener reads getAdapterPosition at click time instead of capturing position, so it
      // stays correct after rows are inserted above. accept is declared to throw, hence the catch,
      // which only prints the stack trace.
      baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            if (itemClickConsumer != null)
              itemClickConsumer.accept(baseViewHolder.getAdapterPosition());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }
  
  @Override public int getItemCount() {return items.size();}
  
  /**
   * Forecast entries always use the prophet row. Otherwise, more than two covers selects the
   * multiple-image row: 3 covers give type 2, while 2 covers, null covers or no material give type
   * 1.
   */
  @Override public int getItemViewType(int position) {
    final InformationVo vo = items.get(position);
    return vo.isForesee() ? VIEW_TYPE_PROPHET : vo.getMaterialVo() != null && vo.getMaterialVo().getCovers() != null && vo.getMaterialVo()
        .getCovers().size() > 2 ? VIEW_TYPE_MULTIPLE_IMAGE : VIEW_TYPE_SINGLE_IMAGE;
  }
  
  
  private void bindProphetViewHolder(final ProphetViewHolder holder, InformationVo vo) {
    // A tap on the image reports the same position as a tap on the row.
    holder.mImg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          if (itemClickConsumer != null)
            itemClickConsumer.accept(holder.getAdapterPosition());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // Resetting to the placeholder keeps a recycled row from showing the previous entry's picture
    // while the new cover loads or when there is none.
    holder.mImg.setImageResource(R.drawable.prophet_placeholder);
    if (vo.getForecast() != null) {
      final ForecastVo forecast = vo.getForecast();
      // Status codes 1 and 2 show an unselected button with their own strings, and 3 shows a
      // selected one. Any other code keeps this join-status text and leaves the selected state as
      // it was.
      holder.mBtnStatus.setText(forecast.getJoinStatusText());
      switch (forecast.getForecastStatus()) {
        case 1:
          holder.mBtnStatus.setSelected(false);
          holder.mBtnStatus.setText(R.string.prophet_forecast_status_join);
          break;
        case 2:
          holder.mBtnStatus.setSelected(false);
          holder.mBtnStatus.setText(R.string.prophet_to_be_announced);
          break;
        case 3:
          holder.mBtnStatus.setSelected(true);
          holder.mBtnStatus.setText(R.string.prophet_revealed);
          break;
      }
      
      MaterialVo materialVo = vo.getMaterialVo();
      // Bottom text and tag are cleared before refilling, so a recycled row does not keep old
      // values when the new entry lacks them.
      holder.mTextBottom.setText(null);
      // Cover, title and read state are set only when the material has a non-empty source.
      if (materialVo != null && !TextUtils.isEmpty(materialVo.getSource())) {
        String source = materialVo.getSource();
        // Sources longer than 8 characters are cut to their first 8, so a 10-character source
        // shows characters 0 to 7.
        source = source.length() > 8 ? source.substring(0, 8) : source;
        
        holder.mTextBottom.setText(ResourceUtils.getString(R.string.prophet_read_placeholder, source, vo.getBrowseCount
            ()));
        
        ImageLoader.load(materialVo.getCover(), holder.mImg);
        holder.mTextTitle.setText(materialVo.getTitle());
        // The selected state marks the title of an entry that has already been read.
        holder.mTextTitle.setSelected(vo.isRead());
      }
      holder.mTextTag.setText(null);
      if (vo.getTags() != null && vo.getTags().size() > 0) {
        final String tagName = vo.getTags().get(0).getTagName();
        if (!TextUtils.isEmpty(tagName)) {
          // Only the first tag is shown, cut to 6 characters; a 9-character name shows its first
          // 6.
          String tagName2 = tagName.length() > 6 ? tagName.substring(0, 6) : tagName;
          holder.mTextTag.setText(tagName2);
        }
      }
      // The tag view is hidden whenever no non-empty tag name was found.
      holder.mTextTag.setVisibility(TextUtils.isEmpty(holder.mTextTag.getText()) ? View.GONE :
          View.VISIBLE);
      // The join count comes from the forecast and is filled in whether or not material exists.
      holder.mTextPerson.setText(ResourceUtils.getString(R.string.prophet_join_count_placeholder, forecast
          .getJoinCount()));
    }
  }
  
  private void bindSingleImageViewHolder(final SingleImageViewHolder holder, InformationVo vo) {
    holder.mImg.setImageResource(R.drawable.prophet_placeholder);
    // Without material the row keeps only the placeholder image and no text is updated.
    if (vo.getMaterialVo() != null) {
      
      holder.mImg.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          try {
            if (itemClickConsumer != null)
              itemClickConsumer.accept(holder.getAdapterPosition());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      final MaterialVo materialVo = vo.getMaterialVo();
      holder.mTextBottom.setText(null);
      holder.mTextTag.setText(null);
      ImageLoader.load(materialVo.getCover(), holder.mImg);
      holder.mTextTitle.setText(materialVo.getTitle());
      holder.mTextTitle.setSelected(vo.isRead());
      if (!TextUtils.isEmpty(materialVo.getSource())) {
        String source = materialVo.getSource();
        source = source.length() > 8 ? source.substring(0, 8) : source;
        
        holder.mTextBottom.setText(ResourceUtils.getString(R.string.prophet_read_placeholder, source, vo
            .getBrowseCount()));
      }
      
      if (vo.getTags() != null && vo.getTags().size() > 0) {
        final String tagName = vo.getTags().get(0).getTagName();
        if (!TextUtils.isEmpty(tagName)) {
          String tagName2 = tagName.length() > 6 ? tagName.substring(0, 6) : tagName;
          holder.mTextTag.setText(tagName2);
        }
      }
      holder.mTextTag.setVisibility(TextUtils.isEmpty(holder.mTextTag.getText()) ? View.GONE :
          View.VISIBLE);
    }
  }
  
  
  private void bindMultipleImageViewHolder(final MultipleImageViewHolder holder, InformationVo vo) {
    
    // Rows without material are left as they were last bound.
    if (vo.getMaterialVo() != null) {
      final MaterialVo materialVo = vo.getMaterialVo();
      holder.mTextBottom.setText(null);
      holder.mTextTag.setText(null);
      holder.mTextTitle.setText(materialVo.getTitle());
      holder.mTextTitle.setSelected(vo.isRead());
      if (!TextUtils.isEmpty(materialVo.getSource())) {
        String source = materialVo.getSource();
        source = source.length() > 8 ? source.substring(0, 8) : source;
        
        holder.mTextBottom.setText(ResourceUtils.getString(R.string.prophet_read_placeholder, source, vo
            .getBrowseCount()));
      }
      if (vo.getTags() != null && vo.getTags().size() > 0) {
        final String tagName = vo.getTags().get(0).getTagName();
        if (!TextUtils.isEmpty(tagName)) {
          String tagName2 = tagName.length() > 6 ? tagName.substring(0, 6) : tagName;
          holder.mTextTag.setText(tagName2);
        }
      }
      holder.mTextTag.setVisibility(TextUtils.isEmpty(holder.mTextTag.getText()) ? View.GONE :
          View.VISIBLE);
      // A new GridAdapter is installed on every bind, and it reads the cover list once, when it is
      // created.
      holder.mGridlayout.setGridAdapter(new GridAdapter() {
        
        List<CoverVo> covers;
        
        {
          covers = materialVo.getCovers();
        }
        
        @Override public View getView(int position, ViewGroup parent) {
          ImageView imageView = (ImageView) inflater.inflate(R.layout.prophet_home_imageview,
              parent, false);
          imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              try {
                if (itemClickConsumer != null)
                  itemClickConsumer.accept(holder.getAdapterPosition());
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
          // This bound check leaves a cell without a picture instead of throwing when the index
          // has no cover.
          if (covers.size() > position)
            ImageLoader.load(covers.get(position).getCoverUrl(), imageView);
          return imageView;
        }
        
        @Override public int getCount() {
          // At most three cells are shown: 5 covers give 3, 2 covers give 2, and a null list gives
          // 0.
          return covers == null ? 0 : Math.min(3, covers.size());
        }
      });
    }
  }
  
  /**
   * Field ids match those resolved by HomeListAdapter$ProphetViewHolder_ViewBinding.
   */
  static class ProphetViewHolder extends BaseViewHolder {
    @BindView(R.id.text_status) TextView mTextStatus;
    @BindView(R.id.text_person) TextView mTextPerson;
    @BindView(R.id.img) ImageView mImg;
    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.text_tag) TextView mTextTag;
    @BindView(R.id.text_bottom) TextView mTextBottom;
    @BindView(R.id.btn_status) TextView mBtnStatus;
    @BindView(R.id.layout_status) ViewGroup mLayoutStatus;
    @BindView(R.id.text_join_status_tips) TextView mTextJoinStatusTips;
    
    ProphetViewHolder(View itemView) {
      super(itemView);
    }
  }
  
  static class SingleImageViewHolder extends BaseViewHolder {
    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.text_tag) TextView mTextTag;
    @BindView(R.id.text_bottom) TextView mTextBottom;
    @BindView(R.id.btn_status) TextView mBtnStatus;
    @BindView(R.id.img) ImageView mImg;
    
    SingleImageViewHolder(View itemView) {
      super(itemView);
      // The BaseViewHolder constructor must already have bound the fields. The status button is
      // hidden because single-image rows show no forecast status.
      mBtnStatus.setVisibility(View.GONE);
    }
  }
  
  static class MultipleImageViewHolder extends BaseViewHolder {
    @BindView(R.id.text_title) TextView mTextTitle;
    @BindView(R.id.text_tag) TextView mTextTag;
    @BindView(R.id.text_bottom) TextView mTextBottom;
    @BindView(R.id.btn_status) TextView mBtnStatus;
    @BindView(R.id.gridlayout) SimpleGridLayout mGridlayout;
    
    MultipleImageViewHolder(View itemView) {
      super(itemView);
      // As in SingleImageViewHolder, the status button is hidden once the fields are bound.
      mBtnStatus.setVisibility(View.GONE);
    }
  }
}
