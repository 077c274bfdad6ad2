/*
 * Holds two static helpers: a phone-number formatter that caps the length and adds a TextWatcher
 * to regroup the text as 3-4-4 with spaces, and a reflective check for a device notch feature that
 * falls back to false. In the watcher, beforeTextChanged notes whether the edit removes a single
 * space, and afterTextChanged uses that note, rebuilds the text and moves the cursor. Its own
 * setText runs the watcher again, and that second pass stops because the text is already grouped.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框与机型工具
 */
public class Util {

    /**
     * 手机号输入框：按 3-4-4 加空格显示（138 0013 8000），最多 maxLen 个字符（含空格）
     */
    public static void setEditTextListener(final EditText editText, int maxLen) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        editText.addTextChangedListener(new TextWatcher() {
            // Applies only to the edit in progress. spacePos is the index of the removed
            // character.
            private boolean deletingSpace;
            private int spacePos;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                deletingSpace = count == 1 && after == 0 && s.charAt(start) == ' ';
                spacePos = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String raw = s.toString();
                int cursor = Math.max(0, Math.min(editText.getSelectionEnd(), raw.length()));
                // Backspace on a space also removes the character before it. Deleting the space in
                // "138 0013" leaves "1380013" with spacePos 3, which becomes "130013" with the
                // cursor at 2.
                if (deletingSpace && spacePos > 0 && spacePos <= raw.length()) {
                    // 删掉空格时连同它前面的数字一起删
                    raw = raw.substring(0, spacePos - 1) + raw.substring(spacePos);
                    cursor = spacePos - 1;
                }
                deletingSpace = false;
                // Counts the non-space characters left of the cursor, so the cursor lands on the
                // same character after regrouping.
                int digitsBefore = raw.substring(0, cursor).replace(" ", "").length();
                String digits = raw.replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // Spaces go before index 3 and index 7, so "13800138000" becomes "138 0013
                    // 8000". Characters past the eleventh get no further space.
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                String text = sb.toString();
                // 改写后会再进来一次，那时文字已相同，不再改写
                if (!text.equals(s.toString())) {
                    editText.setText(text);
                    // Adds one for each space before the cursor: 4 characters before it gives 5,
                    // and 8 gives 10. min keeps the index inside the new text.
                    int pos = digitsBefore + (digitsBefore > 3 ? 1 : 0) + (digitsBefore > 7 ? 1 : 0);
                    editText.setSelection(Math.min(pos, editText.getText().length()));
                }
            }
        });
    }

    /**
     * vivo 刘海屏：系统类 android.util.FtFeature.isFeatureSupport(0x20)；别的机型没有这个类，返回 false
     */
    public static boolean hasNotchInScreenAtVivo(Context context) {
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            // The class object is passed as the receiver. A missing class or method, a null result
            // or any other exception reaches the catch and gives false.
            return (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 0x20);
        } catch (Exception e) {
            return false;
        }
    }
}
