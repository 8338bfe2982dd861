package app.text.input.util;

import android.widget.EditText;

/**
 * Reads form fields as plain Strings.
 */
public class InputText {

    public static String valueOf(EditText editText) {
        return editText.getText().toString();
    }
}
