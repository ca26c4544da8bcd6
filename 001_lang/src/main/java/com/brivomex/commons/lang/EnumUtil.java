package com.brivomex.commons.lang;

/**
 * Enum Utility
 *
 */
public class EnumUtil {

    /**
     * Check whether a specific enum array contains the actual enum value or not.
     *
     * @param <T>           Enum Generic Type
     * @param actual        Actual enum value
     * @param expectedArray Enum values for comparing
     * @return <b>true</b> if enum values contains actual value, or <b>false</b>
     */
    public static <T extends Enum<T>> boolean in(T actual, T[] expectedArray) {
        for (Enum<?> expected : expectedArray) {
            // Enum equality is identity, so a null actual yields false, but a null array element
            // throws.
            if (expected.equals(actual))
                return true;
        }
        // An empty array returns false.
        return false;
    }

}
