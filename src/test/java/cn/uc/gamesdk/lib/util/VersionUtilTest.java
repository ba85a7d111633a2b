package cn.uc.gamesdk.lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionUtilTest {

    @Test
    public void comparesDottedNumbersPartByPart() {
        assertEquals(1, VersionUtil.compareVersion("2.1.0", "2.0.9"));
        // Parts compare as numbers, not text: 9 < 10 even though "9" sorts after "10".
        assertEquals(-1, VersionUtil.compareVersion("1.9", "1.10"));
        assertEquals(0, VersionUtil.compareVersion("3.0.1", "3.0.1"));
        // missing parts count as 0
        assertEquals(0, VersionUtil.compareVersion("1.2", "1.2.0"));
        assertEquals(1, VersionUtil.compareVersion("1.2.1", "1.2"));
    }
}
