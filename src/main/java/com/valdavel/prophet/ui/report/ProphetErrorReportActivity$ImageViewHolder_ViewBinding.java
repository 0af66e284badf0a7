/*
 * Finds the delete button and the photo view inside one grid cell and stores them on an
 * ImageViewHolder. unbind clears both fields so the holder drops its references to the cell's
 * views.
 */
package com.valdavel.prophet.ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdavel.prophet.R;

public class ProphetErrorReportActivity$ImageViewHolder_ViewBinding implements Unbinder {
  private ProphetErrorReportActivity.ImageViewHolder target;

  @UiThread
  public ProphetErrorReportActivity$ImageViewHolder_ViewBinding(ProphetErrorReportActivity.ImageViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the cell layout lacks the id or the
    // view there is not an ImageView.
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", ImageView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProphetErrorReportActivity.ImageViewHolder target = this.target;
    // unbind can succeed only once, because the first call nulls target and any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnDelete = null;
    target.mImg = null;
  }
}
