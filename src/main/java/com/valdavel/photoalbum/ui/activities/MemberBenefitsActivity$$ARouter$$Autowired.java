/*
 * Fills MemberBenefitsActivity's membershipId from the launching intent's "membershipId" int
 * extra, falling back to 0 when it is absent, whenever ARouter injects into an instance of that
 * activity.
 */
package com.valdavel.photoalbum.ui.activities;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MemberBenefitsActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a MemberBenefitsActivity or this cast fails.
        MemberBenefitsActivity substitute = (MemberBenefitsActivity) target;
        substitute.membershipId = substitute.getIntent().getIntExtra("membershipId", 0);
    }
}
