package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A list of options to pick one from (the plan's cycle, day, reference line, ...): the current one
 * is checked; picking one closes the list and tells the callback the list's type, the index and
 * the text picked.
 */
public class ParamPickerDialog {
    private final Context context;
    private PickerCallback callback;
    private int selectedIndex;
    private int type;
    private String[] options = new String[0];
    private AlertDialog dialog;

    public interface PickerCallback {
        void onPickerSelected(int type, int index, String content);

        /** An account picked (the pickers of accounts); nothing by default. */
        default void onAccountSelected(int type, int index) {
        }
    }

    public ParamPickerDialog(Context context) {
        this.context = context;
    }

    public void setCallback(PickerCallback callback) {
        this.callback = callback;
    }

    public void setPickerCallback(PickerCallback callback) {
        setCallback(callback);
    }

    /** The current index, the list's type (told back to the callback) and the options. */
    public void setData(int selectedIndex, int type, String[] options) {
        this.selectedIndex = selectedIndex;
        this.type = type;
        this.options = options != null ? options : new String[0];
    }

    public void setOptions(int selectedIndex, int type, String[] options) {
        setData(selectedIndex, type, options);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (options.length == 0) {
            return;
        }
        int checked = selectedIndex >= 0 && selectedIndex < options.length ? selectedIndex : -1;
        final int listType = type;
        final String[] list = options;
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(list, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (callback != null) {
                            callback.onPickerSelected(listType, which, list[which]);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
