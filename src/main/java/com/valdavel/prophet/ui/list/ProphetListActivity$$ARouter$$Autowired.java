/*
 * Copies the int extra "index" from the launching intent into ProphetListActivity's startIndex
 * field, and uses 0 when the extra is absent. Before casting the target, it looks up the router's
 * SerializationService.
 */
package com.valdavel.prophet.ui.list;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ProphetListActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
        ProphetListActivity substitute = (ProphetListActivity) target;
        substitute.startIndex = substitute.getIntent().getIntExtra("index", 0);
    }
}
