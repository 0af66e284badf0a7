/* Stand-in for the Sensors Data fragment aspect (see SensorsDataAPI): runs the woven method. */
package com.sensorsdata.analytics.android.runtime;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.aspectj.lang.ProceedingJoinPoint;

public final class FragmentAspectj {
    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        Object view = joinPoint.proceed();
        SensorsDataAPI.sharedInstance().trackViewScreen(joinPoint.getThis());
        return view;
    }
}
