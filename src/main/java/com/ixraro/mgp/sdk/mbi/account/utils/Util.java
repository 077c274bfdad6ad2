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
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                String text = sb.toString();
                // 改写后会再进来一次，那时文字已相同，不再改写
                if (!text.equals(s.toString())) {
                    editText.setText(text);
                    editText.setSelection(editText.getText().length());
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
            return (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 0x20);
        } catch (Exception e) {
            return false;
        }
    }
}
