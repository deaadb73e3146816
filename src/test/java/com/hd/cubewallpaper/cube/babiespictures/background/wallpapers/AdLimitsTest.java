/*
 * Checks how AdLimits parses its comma-separated input. One case is a well-formed string of eight
 * or more fields with stray spaces. The others are strings that are too short or have a
 * non-numeric or blank numeric field, which must leave every field at its zero or empty default.
 */
package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdLimitsTest {

    @Test
    public void eightOrMoreFieldsAreParsedWithoutSpaces() {
        // Nine fields: the ninth is ignored, spaces inside the last two are dropped, and the
        // interval of 0 comes back as 1.
        AdLimits limits = new AdLimits(" 3, 10 ,5,2, 0,4, Ad Mob , un it ,extra");
        assertEquals(3, limits.clickLimit);
        assertEquals(10, limits.delay);
        assertEquals(5, limits.impressionLimit);
        assertEquals(2, limits.countdown);
        assertEquals(1, limits.every);
        assertEquals(4, limits.capping);
        assertEquals("admob", limits.networkName);
        assertEquals("unit", limits.adUnitId);
    }

    @Test
    public void shortOrMalformedStringsLeaveEveryLimitAtZero() {
        // The cases are seven fields only, a letter in the first or fourth field, a blank fourth
        // field that strips to empty, and an empty sixth field; each sum below is zero only if no
        // field was set.
        for (String text : new String[] {"", "3,10,5,2,1,4,admob", "x,10,5,2,1,4,admob,unit", "3,10,5, ,1,4,admob,unit",
                "3,10,5,x,1,4,admob,unit", "3,10,5,2,1,,admob,unit"}) {
            AdLimits limits = new AdLimits(text);
            assertEquals(text, 0, limits.clickLimit + limits.delay + limits.impressionLimit
                    + limits.countdown + limits.every + limits.capping);
            assertEquals(text, "", limits.networkName + limits.adUnitId);
        }
    }
}
