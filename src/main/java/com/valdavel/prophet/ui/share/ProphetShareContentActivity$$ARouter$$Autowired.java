/*
 * Copies the "informationId" long extra from the launching intent into the share activity whenever
 * inject runs. The value is 0 when the extra is absent, which the activity treats as missing and
 * closes.
 */
package com.valdavel.prophet.ui.share;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProphetShareContentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Only a ProphetShareContentActivity is accepted; any other target fails this cast with a
    // ClassCastException.
    ProphetShareContentActivity substitute = (ProphetShareContentActivity)target;
    substitute.informationId = substitute.getIntent().getLongExtra("informationId", 0);
  }
}
