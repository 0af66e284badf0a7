package com.evtanix.android.bank;

import android.content.Context;

import com.evtanix.android.bank.util.IFundUtil;
import com.evtanix.android.bank.util.SPConfigUtil;
import com.evtanix.performancemonitor.EntryParameter;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.valdavel.basiclibrary.base.AppApplication;

import java.util.HashMap;
import java.util.Map;

import unnamed.DynamicLoadHelper;
import unnamed.MpmContext;

public class BankFinancingApplication extends AppApplication {
    /**
     * 上下文
     */
    private static BankFinancingApplication instance;
    /**
     * 共享变量
     */
    public static final Map<String,String> logMap = new HashMap<String, String>() ;

    public BankFinancingApplication() {
        // Set here as well as in onCreate, so getContext() already returns this object before
        // onCreate has run.
        instance = this;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        IFundUtil.setContext(this);
        // The performance monitor is started only when no plugin is running.
        if (!DynamicLoadHelper.isPluginRunning()) {
            PerformanceMonitor.start(createEntryParameter());
        }
    }
    /**
     * 返回上下文
     *
     * @return
     */
    public static Context getContext() {
        // Until an instance has been constructed, this falls back to the context from IFundUtil.
        return instance == null ? IFundUtil.getContext() : instance;
    }

    public EntryParameter createEntryParameter() {
        EntryParameter parameter = null;
        MpmContext mpmContext = new MpmContext(this);
        // Both switches are read with false as the default value.
        boolean leakswitch = SPConfigUtil.getBooleanValueInSPLeak("hexin_check_leak",false);
        boolean blockswitch = SPConfigUtil.getBooleanValueInSPLeak("hexin_check_block",false);
        parameter = new EntryParameter();
        // Exception monitoring is always on, while battery and data monitoring are always off.
        parameter.setExceptionSwitch(true);
        parameter.setBlockSwitch(blockswitch);
        //设置当前应用内存泄露开关
        parameter.setLeakSwitch(leakswitch);
        //设置当前应用的电量使用开关
        parameter.setBatterySwitch(false);
        //设置当前应用的资源流量开关
        parameter.setDataSwitch(false);
        //设置当前应用context
        parameter.setMpmContext(mpmContext);
        //参数为 Application 即可
        parameter.setContext(this);

        return parameter;
    }
}
