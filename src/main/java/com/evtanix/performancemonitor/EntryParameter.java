package com.evtanix.performancemonitor;

import android.content.Context;

import unnamed.MpmContext;

/** What the performance monitor watches, and the app it runs in. */
public class EntryParameter {
    boolean exceptionSwitch;
    boolean blockSwitch;
    boolean leakSwitch;
    boolean batterySwitch;
    boolean dataSwitch;
    MpmContext mpmContext;
    Context context;

    public void setExceptionSwitch(boolean on) { exceptionSwitch = on; }
    public void setBlockSwitch(boolean on) { blockSwitch = on; }
    public void setLeakSwitch(boolean on) { leakSwitch = on; }
    public void setBatterySwitch(boolean on) { batterySwitch = on; }
    public void setDataSwitch(boolean on) { dataSwitch = on; }
    public void setMpmContext(MpmContext mpmContext) { this.mpmContext = mpmContext; }
    public void setContext(Context context) { this.context = context; }
}
