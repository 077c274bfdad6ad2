/*
 * Checks IdCardUtil.isCorrect codes and SystemUtils number checks on sample inputs. A valid
 * 18-character ID gives 0 with a check character X or x. Failures give their own codes: 1 for 15
 * digits or null, 2 for an unknown region, 3 for an impossible or future birth date, 4 for a wrong
 * check digit. The phone checks compare checkMobile and checkMobileNew on prefix, length, spaces
 * and empty input.
 */
package com.ixraro.mgp.sdk.platform.utils;

import org.junit.Test;

import standin.SdkTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The real-name and phone rules the auth and login screens check before sending anything. */
public class IdCardAndPhoneTest extends SdkTest {

    @Test
    public void idCardRules() {
        assertEquals(0, new IdCardUtil("11010519491231002X").isCorrect());
        assertEquals(0, new IdCardUtil("11010519491231002x").isCorrect());
        assertEquals(0, new IdCardUtil("510101200002290012").isCorrect()); // 2000-02-29 exists
        assertEquals(4, new IdCardUtil("110105194912310021").isCorrect()); // wrong check digit
        assertEquals(3, new IdCardUtil("320311197702290017").isCorrect()); // no 1977-02-29
        assertEquals(3, new IdCardUtil("110105209912310029").isCorrect()); // born in the future
        assertEquals(2, new IdCardUtil("990105194912310023").isCorrect()); // no region 99
        assertEquals(1, new IdCardUtil("110105491231002").isCorrect()); // 15 digits
        assertEquals(1, new IdCardUtil(null).isCorrect());
        assertTrue(SystemUtils.isIdCardNum("11010519491231002X"));
        // A space inside an otherwise valid number makes isIdCardNum refuse it.
        assertFalse(SystemUtils.isIdCardNum("1101051949 1231002X"));
    }

    @Test
    public void phoneRules() {
        assertTrue(SystemUtils.checkMobile("13800138000"));
        assertTrue(SystemUtils.checkMobile("19900138000"));
        // checkMobile refuses the 12 prefix while accepting 13 and 19.
        assertFalse(SystemUtils.checkMobile("12900138000"));
        assertTrue(SystemUtils.checkMobileNew("19900138000"));
        // checkMobileNew refuses ten digits and a number with spaces.
        assertFalse(SystemUtils.checkMobileNew("1380013800"));
        assertFalse(SystemUtils.checkMobileNew("138 0013 8000"));
        assertFalse(SystemUtils.checkMobile(""));
    }
}
