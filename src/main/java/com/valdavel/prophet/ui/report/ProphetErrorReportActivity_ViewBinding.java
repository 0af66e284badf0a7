/*
 * Finds the toolbar, photo grid and content editor in the report activity's view tree and stores
 * them on its fields. unbind nulls those fields so the binding no longer references the views.
 */
package com.valdavel.prophet.ui.report;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.framework.widgets.AppToolbar;
import com.valdavel.framework.widgets.gridlayout.SimpleGridLayout;
import com.valdavel.prophet.R;

public final class ProphetErrorReportActivity_ViewBinding implements Unbinder {
  private ProphetErrorReportActivity target;

  @UiThread
  public ProphetErrorReportActivity_ViewBinding(ProphetErrorReportActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProphetErrorReportActivity_ViewBinding(ProphetErrorReportActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or the view has
    // a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", AppToolbar.class);
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.gridlayout, "field 'mGridLayout'", SimpleGridLayout.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
  }

  @Override
  public void unbind() {
    ProphetErrorReportActivity target = this.target;
    // unbind can succeed only once; after the first call target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mGridLayout = null;
    target.mEditContent = null;
  }
}
