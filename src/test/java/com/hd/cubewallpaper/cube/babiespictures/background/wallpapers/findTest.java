package com.hd.cubewallpaper.cube.babiespictures.background.wallpapers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class findTest {

    @Test
    public void eightOrMoreFieldsAreParsedWithoutSpaces() {
        find limits = new find(" 3, 10 ,5,2, 0,4, Ad Mob , un it ,extra");
        assertEquals(3, limits.admireLimit);
        assertEquals(10, limits.inspectionId);
        assertEquals(5, limits.showersLimit);
        assertEquals(2, limits.corporateFirst);
        assertEquals(1, limits.corporateSecond);
        assertEquals(4, limits.corporateThird);
        assertEquals("admob", limits.karanKey);
        assertEquals("unit", limits.inspectionKey);
    }

    @Test
    public void shortOrMalformedStringsLeaveEveryLimitAtZero() {
        for (String text : new String[] {"", "3,10,5,2,1,4,admob", "x,10,5,2,1,4,admob,unit", "3,10,5, ,1,4,admob,unit",
                "3,10,5,x,1,4,admob,unit", "3,10,5,2,1,,admob,unit"}) {
            find limits = new find(text);
            assertEquals(text, 0, limits.admireLimit + limits.inspectionId + limits.showersLimit
                    + limits.corporateFirst + limits.corporateSecond + limits.corporateThird);
            assertEquals(text, "", limits.karanKey + limits.inspectionKey);
        }
    }
}
