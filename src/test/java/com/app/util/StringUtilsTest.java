package com.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * isStrIsNum decides whether an answer such as the asking state is read as a number.
 */
public class StringUtilsTest {

    @Test
    public void numbersOfOneOrMoreDigitsAreNumeric() {
        assertTrue(StringUtils.isStrIsNum("7"));
        assertTrue(StringUtils.isStrIsNum("12"));
        assertFalse(StringUtils.isStrIsNum("1a"));
        assertFalse(StringUtils.isStrIsNum(""));
    }
}
