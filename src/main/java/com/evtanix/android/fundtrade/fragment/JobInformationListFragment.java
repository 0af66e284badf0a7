/*
 * Shows the fixed job list from JobBean.build, marks the customer's current job and lets the user
 * pick another. Picking a job that is not editable submits it at once through the inherited update
 * request. Picking an editable one opens JobEditFragment with the chosen job so its names can be
 * filled in. The inherited jobCode and name fields are the state shared by the click handler, the
 * adapter and the request. Leaving by back also submits them.
 */
package com.evtanix.android.fundtrade.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.IFundCbas;
import com.evtanix.android.fundtrade.obj.CostJob;
import com.evtanix.android.fundtrade.obj.JobBean;

import java.util.List;

/**
 * 描述：填写/选择职业信息
 */

public class JobInformationListFragment extends JobInformationBaseFragment implements AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    private List<JobBean> jobs;
    /**
     * -1 means no row is marked; otherwise it is the position of the marked row in jobs.
     */
    private int selectedIndex = -1;
    private ListView listView;
    private JobAdapter jobAdapter;
    private CostJob costJob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobs = JobBean.build();// 拿到静态的职业列表
        costJob = getCostJob();// 从 arguments 中取出当前职业信息

        if (costJob != null && !Utils.isEmpty(costJob.getJobCode())) {
            // Job codes map to list positions by subtracting one, so code "07" marks position 6.
            // The code must parse as an integer.
            selectedIndex = Integer.valueOf(costJob.getJobCode()) - 1;
        }
        // Seeds the inherited fields with the current job, so leaving without a pick sends the
        // existing values.
        applyJobBean(costJob);
    }

    @Nullable
    private CostJob getCostJob() {
        Bundle b = getArguments();
        return b == null ? null : (CostJob) b.getParcelable("cust_job_info");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ifund_job_list_fragment, container, false);
        initViews(contentView);
        setupAdapter();
        return contentView;
    }

    //对控件进行初始化
    private void initViews(View contentView) {
        titleBar = (TitleBar) contentView.findViewById(R.id.title_bar);
        listView = (ListView) contentView.findViewById(R.id.job_name_list_view);
        titleBar.setTitleStr(getString(R.string.ifund_your_job_title));
        titleBar.setLeftBtnOnClickListener(this);
    }

    private void setupAdapter() {
        jobAdapter = new JobAdapter();
        listView.setAdapter(jobAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back submits the current fields rather than just leaving; the result handler then
        // finishes or pops the screen. Returning true marks the back press as handled.
        requestUpdateInfo();
        return true;
    }

    private void goToEditPage() {
        CostJob job = buildSelectedJob();

        Bundle b = new Bundle();
        // The key must match the one JobEditFragment reads in getCostJob.
        b.putParcelable("cust_job_info", job);

        final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        final Fragment fragment = new JobEditFragment();
        fragment.setArguments(b);
        transaction.replace(R.id.content, fragment);
        // Adding to the back stack lets a back press from the edit screen pop back to this list.
        transaction.addToBackStack("job_edit_fragment");
        transaction.commit();
    }

    @NonNull
    private CostJob buildSelectedJob() {
        CostJob job;
        // Reuses the customer's saved job when the picked code equals its code, keeping its saved
        // names. Otherwise it builds a new CostJob from the inherited fields set by the last
        // applyJobBean.
        if (costJob != null && jobCode.equals(costJob.getJobCode())) {
            job = costJob;
        } else {
            job = new CostJob();
            job.setName(name);
            job.setJobFullName(jobFullName);
            job.setJobCode(jobCode);
            job.setCompanyFullName(companyFullName);
        }
        return job;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs the pick to IFundCbas under a fixed action name before acting on it.
        IFundCbas.builder()
                .context(getContext())
                .actionName("myzichan_per_inform.newzhiye")
                .build()
                .execute();
        selectItem(position);

        JobBean job = jobs.get(position);
        // Re-picking the customer's current code applies the saved costJob, so its names survive.
        // Any other code applies the plain list entry and its names.
        applyJobBean(costJob != null && job.getJobCode().equals(costJob.getJobCode()) ? costJob : job);
        // Jobs that are not editable need no further input, so they are submitted directly.
        if (!job.isEditable()) {
            requestUpdateInfo();
        } else {
            goToEditPage();
        }
    }

    private void selectItem(int position) {
        selectedIndex = position;
        // Redraws the rows so getView moves the check mark to the new position.
        jobAdapter.notifyDataSetChanged();
    }

    /**
     * Caches a row's views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView titleText;
        TextView writtenText;
        ImageView selectedIcon;
        ImageView arrowIcon;
    }

    class JobAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getJobAt(position);
        }

        @Override
        public int getCount() {
            return jobs.size();
        }

        public JobBean getJobAt(int pos) {
            return jobs.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.ifund_job_list_item, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.job_name_text);
                holder.writtenText = (TextView) convertView.findViewById(R.id.is_job_information_written_text);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.is_selected_img);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JobBean job = jobs.get(position);
            // INVISIBLE rather than GONE keeps the arrow's space in the row when it is hidden.
            if (!job.isEditable()) {
                //不可编辑
                holder.arrowIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.arrowIcon.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(job.getName());

            if (position == selectedIndex) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                // The notice shows only on the marked editable row, and only while the inherited
                // company or job full name is still empty.
                if (job.isEditable() && (TextUtils.isEmpty(companyFullName) || TextUtils.isEmpty(jobFullName))) {
                    holder.writtenText.setVisibility(View.VISIBLE);
                } else {
                    holder.writtenText.setVisibility(View.GONE);
                }
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
                holder.writtenText.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
