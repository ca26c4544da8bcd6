/*
 * Checks EnumUtil.in, which tells whether a value is one of the constants in an array, against a
 * two-element TimeUnit array.
 */
package com.brivomex.commons.lang;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class EnumUtilTest {

    private static final TimeUnit[] UNITS = { TimeUnit.SECONDS, TimeUnit.MINUTES };

    @Test
    void findsMembersOnly() {
        assertTrue(EnumUtil.in(TimeUnit.MINUTES, UNITS));
        assertFalse(EnumUtil.in(TimeUnit.HOURS, UNITS));
    }

    @Test
    void emptyArrayAndNullActualGiveFalse() {
        assertFalse(EnumUtil.in(TimeUnit.SECONDS, new TimeUnit[0]));
        // A null actual gives false instead of throwing.
        assertFalse(EnumUtil.in(null, UNITS));
    }

}
