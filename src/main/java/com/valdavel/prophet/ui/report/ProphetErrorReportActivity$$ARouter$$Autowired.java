/*
 * Copies the "informationId" long extra from the launching intent into the report activity
 * whenever inject runs. The value is 0 when the extra is absent, and the activity treats 0 as
 * missing and closes.
 */
package com.valdavel.prophet.ui.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ProphetErrorReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Only a ProphetErrorReportActivity is accepted here; any other target fails this cast with a
    // ClassCastException.
    ProphetErrorReportActivity substitute = (ProphetErrorReportActivity)target;
    substitute.informationId = substitute.getIntent().getLongExtra("informationId", 0);
  }
}
