/*
 * Shows a three-column grid of order types that slides in over a tappable background and reports
 * the chosen type to the host activity. The host must implement OrderItemListener: onAttach casts
 * it and loads the slide animations, and setupViews only builds the grid adapter when that cast
 * succeeded. toggleExpand shows the panel and runs the slide-in, or runs the slide-out, whose end
 * callback hides the panel. Tapping a cell either closes the panel (same type) or reports the new
 * type and then toggles.
 */
package com.valdavel.dit.buy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;

import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;

public class OrderItemFragment extends Fragment implements View.OnClickListener,Animation.AnimationListener{
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The slide-out can finish after the fragment is detached or the activity is finishing, so
        // hiding is skipped then.
        if(getActivity()== null || getActivity().isFinishing() || rootView == null)return;
        ViewUtils.hideView(getContext(),queryBgView);
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public  interface OrderItemListener{
        void onExpanded();
        void onTypeSelected(String type,int index);
        void onCollapsed();
    }

    /**
     * A cell's adapter position is its index into this array, and that index is passed with the
     * name to onTypeSelected.
     */
    private static final String[] typeNames = {"酒店","机票","火车票","门票","专享好物","黑咖","星巴克","电影票","通用","优享充值","专车","特权局"};
    private View rootView;
    private View queryBgView;
    private boolean expanded = false;
    private OrderItemListener listener;
    private RecyclerView recyclerView;
    private TypeAdapter typeAdapter;
    private Animation slideOutAnimation;
    private Animation slideInAnimation;

    /**
     * The adapter reads this only in its constructor, so setSelectedType must run before the first
     * onCreateView to take effect.
     */
    private String selectedType = "酒店";

    public OrderItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreation and must be removed from its old parent first,
        // because a View can have only one parent.
        if(rootView != null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent!= null){
                parent.removeView(rootView);
            }
        }else {
            rootView = inflater.inflate(R.layout.buy_fragment_order_item_layout,null);
            queryBgView = rootView.findViewById(R.id.hotel_fl_query_select_bg);
            recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
            setupViews();
        }
        return rootView;
    }

    private void setupViews(){
        queryBgView.setOnClickListener(this);
        // Without a listener no layout manager or adapter is set, so the grid shows nothing.
        if(listener !=null){
            recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(),3));
            typeAdapter = new TypeAdapter();
            recyclerView.setAdapter(typeAdapter);
        }
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle(){
        toggleExpand();
    }

    public void toggleExpand(){
    if(expanded){
        if(slideOutAnimation!=null){
            recyclerView.startAnimation(slideOutAnimation);
            if(listener !=null){
                listener.onCollapsed();
            }
        }
    }else {
        ViewUtils.showView(this.getContext(),queryBgView);
        rootView.setVisibility(View.VISIBLE);
        if(slideInAnimation!=null){
            recyclerView.startAnimation(slideInAnimation);
            if(listener !=null){
                listener.onExpanded();
            }
        }
    }
    // The flag flips even when no animation was loaded and no listener call was made.
    expanded = !expanded;
}

    @Override
    public void onClick(View v) {
        // Ignores a second tap that comes too soon, so one double tap does not open and close the
        // panel.
        if(ViewUtils.isFastDoubleClick())return;
        switch (v.getId()){
            case R.id.hotel_fl_query_select_bg:
                toggleExpand();
                break;
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // If the activity does not implement the interface the cast throws first, so both
            // animations stay null and toggling only changes visibility.
            listener = (OrderItemListener)context;
            slideOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.common_tran_out);
            // Only the slide-out gets this listener, because its end is what hides the panel.
            slideOutAnimation.setAnimationListener(this);

            slideInAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.common_tran_in);
        }catch (ClassCastException e){

        }

    }

    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeHolder>{
        /**
         * Example: the default selectedType matches entry 0, so the constructor sets 0; a type not
         * in the array keeps 3.
         */
        private int selectedIndex = 3;


        TypeAdapter(){
            for(int i=0;i< typeNames.length;i++){
                if(typeNames[i].equals(selectedType)){
                    selectedIndex = i;
                    break;
                }
            }
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ac_hotel_allorderlist_typeitem,null));
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            // Both branches set the checked state because recycled holders keep the state of their
            // previous position.
            if(position== selectedIndex){
                holder.textView.setChecked(true);
            }else {
                holder.textView.setChecked(false);
            }
            holder.textView.setText(typeNames[position]);
            // The position is stored as the tag so the holder's click handler can recover the
            // index.
            holder.textView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return typeNames.length;
        }

        private void onTypeClicked(int index){
            // Tapping the already selected type just toggles; a new one is stored, the grid is
            // redrawn, and only when a listener exists is it reported and the panel toggled.
            if(index == selectedIndex){
                OrderItemFragment.this.toggle();
            }else {
                selectedIndex = index;
                this.notifyDataSetChanged();
                if(listener!= null){
                    listener.onTypeSelected(typeNames[index],index);
                    //显示動畫
                    OrderItemFragment.this.toggleExpand();
                }
            }
        }

        class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            CheckedTextView textView;
            TypeHolder(View itemView) {
                super(itemView);
                textView = (CheckedTextView)itemView.findViewById(R.id.tv_content);
                textView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The tag is the Integer set in onBindViewHolder, unboxed to the index.
                onTypeClicked((int)v.getTag());
            }
        }
    }
}
