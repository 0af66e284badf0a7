/*
 * Pages through the plane tickets passed in the intent, one fragment per ticket id, with a circle
 * indicator and start and end city labels. The ids, the start position and the items are read in
 * onCreateView before the layout is set. initView then builds the fragments and adapter, attaches
 * them and jumps to the start position. The city labels change only through setStartCity and
 * setEndCity, which ignore empty text.
 */
package com.valdavel.dit.activities;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valdavel.dit.R;
import com.valdavel.dit.adapters.TicketPagerAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.ProductItem;
import com.valdavel.dit.fragments.PlaneTicketFragment;
import com.valdavel.dit.widegts.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class PlaneTicketActivity extends BaseActivity {

    @Bind(R.id.viewpager) ViewPager viewPager;
    @Bind(R.id.indicator)
    CircleIndicator circleIndicator;

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_start_city)
    TextView tvStartCity;
    @Bind(R.id.tv_end_city)
    TextView tvEndCity;
    private List<Fragment> fragments=new ArrayList<>();
    private TicketPagerAdapter pagerAdapter;
    private List<String> ticketIds;
    /**
     * Page shown first, taken from the pos extra; 0 if the extra is absent.
     */
    private int startIndex=0;
    private ArrayList<ProductItem> items;

    @Override
    protected void onCreateView() {
        // ticketIds decides how many fragments setupFragments makes, one per id.
        ticketIds=getIntent().getStringArrayListExtra("tichet_ids");
        startIndex=getIntent().getIntExtra("pos",0);
        items= getIntent().getParcelableArrayListExtra("items");
        setContentView(R.layout.activity_plane_ticket);
    }

    private void setupFragments(){

        // Fragments are created empty, and the adapter gets the ids and items alongside them; for
        // example, 3 ids give 3 fragments.
        for (int i=0;i<ticketIds.size();i++){
            PlaneTicketFragment fragment=new PlaneTicketFragment();
            fragments.add(fragment);
        }

        pagerAdapter=new TicketPagerAdapter(getFragmentManager(),ticketIds,fragments,items);
        // Keeps up to 2 pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        setupFragments();
        // The adapter is set before the indicator is attached and before the jump to startIndex,
        // which needs pages to exist.
        viewPager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(startIndex);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_back:
                finish();

                break;
        }
    }

    public void setStartCity(String startCity){
        // Empty or null text leaves the current label in place.
        if (!TextUtils.isEmpty(startCity)){
            tvStartCity.setText(startCity);
        }
    }

    public void setEndCity(String endCity){
        if (!TextUtils.isEmpty(endCity)){
            tvEndCity.setText(endCity);
        }
    }

    @Override
    public void finish() {
        // Every close, including the back view, uses this exit animation.
        super.finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_chat_out);
    }
}
