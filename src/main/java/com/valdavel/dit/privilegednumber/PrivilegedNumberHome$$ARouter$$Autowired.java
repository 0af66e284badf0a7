/*
 * Copies the long intent extra "accountId" into the target PrivilegedNumberHome's accountId field.
 * If the extra is missing, the field gets 0, which PrivilegedNumberHome.onCreate treats as unset.
 */
package com.valdavel.dit.privilegednumber;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrivilegedNumberHome$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);

    PrivilegedNumberHome substitute = (PrivilegedNumberHome)target;
    substitute.accountId = substitute.getIntent().getLongExtra("accountId", 0);
  }
}
