// Stand-in for com.ypyproductions.utils.StringUtils, outside code that no registry serves: only
// the one method the app calls.
package com.ypyproductions.utils;

public class StringUtils {
    /**
     * True for null and for text that is empty or only blanks.
     */
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0;
    }
}
