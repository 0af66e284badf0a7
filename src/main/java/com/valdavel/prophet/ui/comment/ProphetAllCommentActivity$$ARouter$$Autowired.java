/*
 * Copies the "informationId" long extra from the launching Intent into the
 * ProphetAllCommentActivity passed as target. A missing extra leaves 0, which makes the activity's
 * initView finish it at once.
 */
package com.valdavel.prophet.ui.comment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProphetAllCommentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The router's SerializationService is looked up on every inject call, before the target is
    // cast.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ProphetAllCommentActivity substitute = (ProphetAllCommentActivity)target;
    substitute.informationId = substitute.getIntent().getLongExtra("informationId", 0L);
  }
}
