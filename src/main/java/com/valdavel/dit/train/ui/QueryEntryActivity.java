package com.valdavel.dit.train.ui;

import android.widget.TextView;

import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.train.fragment.BespokeTimeFragment;
import com.valdavel.dit.train.fragment.PersonTpFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The train tickets' entry: grabbing tickets from today, how long to keep grabbing
 * (BespokeTimeFragment) and for whom (PersonTpFragment), each chosen on its panel.
 */
public class QueryEntryActivity extends BaseActivity implements BespokeTimeFragment.OnTimeSelectListener, PersonTpFragment.OnSelectListener {
    /** The time of day the railway's sale opens, added to a last day of grabbing. */
    static final String SALES_TIME = " 08:00";
    private BespokeTimeFragment timeFragment;
    private PersonTpFragment personFragment;
    private TextView tvTime;
    private TextView tvPerson;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_train_query_entry);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initView() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        ((TextView) findViewById(R.id.tv_train_date)).setText(today);
        tvTime = findViewById(R.id.tv_bespoke_time);
        tvPerson = findViewById(R.id.tv_person_type);
        timeFragment = new BespokeTimeFragment();
        personFragment = new PersonTpFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bespoke, timeFragment)
                .replace(R.id.fl_person, personFragment).commitNow();
        timeFragment.setDates(today, SALES_TIME);
        findViewById(R.id.rl_bespoke).setOnClickListener(v -> timeFragment.toggle());
        findViewById(R.id.rl_person).setOnClickListener(v -> personFragment.toggle());
    }

    @Override
    public void onTimeSelected(String time, int type) {
        tvTime.setText(time);
    }

    /** One panel at a time: opening one closes the other. */
    @Override
    public void onPanelOpened() {
        if (personFragment.isExpanded()) {
            personFragment.toggle();
        }
    }

    @Override
    public void onSelectClose(String personType) {
        tvPerson.setText(personType);
    }

    @Override
    public void onSelectOpen() {
        if (timeFragment.isExpanded()) {
            timeFragment.toggle();
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
