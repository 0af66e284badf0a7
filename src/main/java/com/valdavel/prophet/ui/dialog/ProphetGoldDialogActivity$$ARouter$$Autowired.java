/*
 * When ARouter injects the gold dialog activity, copies two intent extras into its amount and type
 * fields, using zero for each when the extra is absent.
 */
package com.valdavel.prophet.ui.dialog;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProphetGoldDialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProphetGoldDialogActivity t = (ProphetGoldDialogActivity)target;
    t.amount = t.getIntent().getFloatExtra("number", 0.0f);
    // A missing type extra yields 0, which is the gold dialog's STATUS_SUCCESS value.
    t.dialogType = t.getIntent().getIntExtra("type", 0 );
  }
}
