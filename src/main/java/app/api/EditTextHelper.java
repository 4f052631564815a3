package app.api;

import au.com.dortelio.ui.view.CustomEditText;

import kotlin.text.StringsKt;

public final class EditTextHelper {
    public static String getTrimmedText(CustomEditText text) {
        // String.valueOf turns a null text into the string "null" before it reaches StringsKt.trim.
        return StringsKt.trim(String.valueOf(text.getText())).toString();
    }
}
