/*
 * Checks an ID number in a fixed order and returns the code of the first check that fails. The
 * constructor uppercases the number, so a lowercase x passes, and turns null into an empty string,
 * which fails the format check.
 */
package com.ixraro.mgp.sdk.platform.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 居民身份证号码校验（18位，GB 11643）：isCorrect() 返回 0 为有效；1 格式不对（17位数字加一位数字或X），
 * 2 地区码（省级）不存在，3 出生日期不存在或在今天之后，4 校验码不对。15位的一代证已停用，按格式不对处理。
 */
public class IdCardUtil {
    private static final String PROVINCES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";
    private final String code;

    public IdCardUtil(String code) {
        this.code = code == null ? "" : code.toUpperCase(Locale.ROOT);
    }

    public int isCorrect() {
        if (!code.matches("\\d{17}[\\dX]")) {
            return 1;
        }
        // The prefix is two digits and the entries are comma separated, so contains can only match
        // a whole entry.
        if (!PROVINCES.contains(code.substring(0, 2))) {
            return 2;
        }
        String birth = code.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            // Eight digits compare as text in date order; non-lenient parsing rejects impossible
            // days such as February 30, and today's date is not after now.
            if (birth.compareTo("19000101") < 0 || format.parse(birth).after(new Date())) {
                return 3;
            }
        } catch (ParseException e) {
            return 3;
        }
        // 前17位加权求和，模11得校验码
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 200 gives 200 % 11 = 2, so the last character must be X.
        return CHECK_CODES.charAt(sum % 11) == code.charAt(17) ? 0 : 4;
    }
}
