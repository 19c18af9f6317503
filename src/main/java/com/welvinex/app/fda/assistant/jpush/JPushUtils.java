package com.welvinex.app.fda.assistant.jpush;

public class JPushUtils {
    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmpty(String s) {
        // trim drops every character up to U+0020, so "\t\n" counts as empty but a non-breaking
        // space does not.
        return s == null || s.trim().length() == 0;
    }
}
