/*
 * Holds startAuth's arguments and join point as AspectJ around-closure state; run ignores its own
 * args, unpacks that state by fixed index, calls startAuth_aroundBody0 and returns null.
 */
package com.quatavo.cdpauth.utils;

import org.aspectj.runtime.internal.AroundClosure;
import com.valdavel.basiclibrary.base.BaseActivity;

import org.aspectj.lang.JoinPoint;

public class StartAuthClosure extends AroundClosure {
    public StartAuthClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        LivingAuthManager.startAuth_aroundBody0((BaseActivity) state[0], (String) state[1], (LivingAuthManager.LivingSDKListener) state[2], (JoinPoint) state[3]);
        return null;
    }
}
