package app.seeding.core.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.R;

/** The demo list: one text row for each string. */
public class DemoAdapter extends BaseRecyclerAdapter<String> {
    public DemoAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataHolder(ViewGroup parent, int viewType) {
        return new Holder(inflate(R.layout.seeding_item_title, parent));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_list_title)).setText(items.get(position));
    }
}
