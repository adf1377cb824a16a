/*
 * Splits an integer into decimal digits, right-aligned in an array the caller supplies, so they
 * can be drawn one by one.
 */
package com.melverio.game.util;

/**
 * Number helpers for the digit strips.
 */
public class NumberUtil {

    /**
     * Writes the decimal digits of a non-negative value at the end of the array, last digit last,
     * and returns the index of the first one: 305 in an array of 10 gives 3, 0, 5 at 7 to 9 and
     * returns 7. Zero gives one 0 digit.
     */
    public static int toDigits(int value, int[] digits) {
        int index = digits.length;

        do {
            digits[--index] = value % 10;
            value /= 10;
        } while (value > 0 && index > 0);

        return index;
    }
}
