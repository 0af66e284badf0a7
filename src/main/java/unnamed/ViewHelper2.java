package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** A fragment's view inflated from its layout, with its views found once and set by id. */
public class ViewHelper2 {
    private final View rootView;
    private final android.util.SparseArray<View> views = new android.util.SparseArray<View>();

    public ViewHelper2(LayoutInflater inflater, ViewGroup container, int layoutId) {
        rootView = inflater.inflate(layoutId, container, false);
    }

    public View getRootView() {
        return rootView;
    }

    /** The view of the id (found once). */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    public void setText(int id, CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
    }

    public void setVisibility(int visibility, int... ids) {
        for (int id : ids) {
            findView(id).setVisibility(visibility);
        }
    }

    public void setEnabled(boolean enabled, int... ids) {
        for (int id : ids) {
            findView(id).setEnabled(enabled);
        }
    }

    public void setBackgroundResource(int resId, int... ids) {
        for (int id : ids) {
            findView(id).setBackgroundResource(resId);
        }
    }

    public void setImageResource(int resId, int... ids) {
        for (int id : ids) {
            ((ImageView) findView(id)).setImageResource(resId);
        }
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findView(id).setOnClickListener(listener);
        }
    }
}
