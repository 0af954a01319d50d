package com.belraRex.newsagency.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weekly dialog of NewMainActivity shows once per week as getWhichWeek counts it: weeks start on Monday. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    @Test
    public void weekStartsOnMonday() {
        String monday = DateUtils.getWhichWeek("2026年12月14日");
        assertEquals(monday, DateUtils.getWhichWeek("2026年12月20日"));
        assertNotEquals(monday, DateUtils.getWhichWeek("2026年12月13日"));
        assertEquals(monday, DateUtils.getWhichWeek(DateUtils.getAllDate(1797336000000L)));
    }
}
