/*
 * Dialog that inflates a quota layout and reports when its next button closes it. onCreateView
 * does not build the view itself: it packs its arguments into a QuotaDialogFragment$AjcClosure1
 * and hands that to the fragment analytics aspect. The aspect's result, cast to View, becomes the
 * dialog's view, and the closure calls onCreateView_aroundBody0 to inflate the layout and wire the
 * button. The button's handler reads the listener field, so setListener must be called before the
 * tap for the callback to fire.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.valdavel.dit.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class QuotaDialogFragment extends DialogFragment {
    /**
     * Join point description for onCreateView, set once by the static block.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("QuotaDialogFragment.java", QuotaDialogFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.valdavel.dit.finance.puhui.ui.QuotaDialogFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 19);
    }

    /**
     * Does the actual view construction. It is static, so the closure can call it with the
     * fragment passed in as ajc$this.
     */
    static final View onCreateView_aroundBody0(QuotaDialogFragment ajc$this, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.fragment_quota_dialog, container);
        // The handler keeps this fragment so it can dismiss it and reach listener.
        view.findViewById(R.id.tv_next).setOnClickListener(new QuotaDialogFragment$1(ajc$this));
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // This order must match the casts in QuotaDialogFragment$AjcClosure1.run.
            Object[] os = {this, inflater, container, savedInstanceState, joinPoint};
            return (View) aspectj.fragmentOnCreateViewMethod(new QuotaDialogFragment$AjcClosure1(os)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
    /**
     * Null until setListener is called; with a null listener, a tap only dismisses the dialog.
     */
    onDismissListener listener;
    public void setListener(onDismissListener listener) {
        this.listener = listener;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Callback fired after the next button dismisses the dialog.
     */
    public interface onDismissListener {
        void onDismiss();
    }
}
