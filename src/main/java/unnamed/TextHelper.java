package unnamed;

import android.text.Editable;
import android.widget.EditText;

/** A field of the keyboard's enlarged view: the field and its text. */
public class TextHelper {
    public final EditText editText;

    public TextHelper(EditText editText) {
        this.editText = editText;
    }

    public Editable getText() {
        return editText.getText();
    }
}
