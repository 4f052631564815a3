package app.api;

import au.com.dortelio.ui.view.CustomEditText;

import zm.m_2;

public final class EditTextHelper {
    public static String getTrimmedText(CustomEditText text) {
        // String.valueOf turns a null text into the string "null" before it reaches m_2.O.
        return m_2.O(String.valueOf(text.getText())).toString();
    }
}
