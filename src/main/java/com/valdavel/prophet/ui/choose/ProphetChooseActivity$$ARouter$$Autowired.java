/*
 * Injects the routing extra into ProphetChooseActivity: inject reads the "informationId" long from
 * the activity's intent and falls back to 0 when the extra is absent, which makes initView close
 * the screen.
 */
package com.valdavel.prophet.ui.choose;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProphetChooseActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ProphetChooseActivity substitute = (ProphetChooseActivity)target;
        substitute.informationId = substitute.getIntent().getLongExtra("informationId",0L);
    }
}
