/*
 * Small text helpers: a blank check that treats whitespace as empty, and a list-to-array
 * conversion using each element's string form.
 */
package com.torbedor.merchant.utils;

import java.util.List;

public class StringUtil {

    public static boolean isEmpty(String text) {
        // Spaces only count as empty, so "  " gives true.
        return text == null || text.trim().length() == 0;
    }

    /** Each element's toString, in list order. */
    public static String[] getStringArray(List<?> list) {
        String[] texts = new String[list.size()];
        for (int i = 0; i < texts.length; i++) {
            // A null element becomes the text "null", not null.
            texts[i] = String.valueOf(list.get(i));
        }
        return texts;
    }
}
