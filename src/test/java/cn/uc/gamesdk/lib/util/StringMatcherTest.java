package cn.uc.gamesdk.lib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringMatcherTest {

    @Test
    public void starMatchesAnyRunAndTheRestMustMatchWholly() {
        assertTrue(StringMatcher.match("http://h/a/page.html", "*/page.html"));
        assertTrue(StringMatcher.match("http://h/x.apk?v=1", "http://*.apk*"));
        // The star must give back text: the first "bc" at index 1 is not the end, so the match has
        // to retry further on.
        assertTrue(StringMatcher.match("abcbc", "*bc"));
        // A star also matches an empty run.
        assertTrue(StringMatcher.match("", "*"));
        assertTrue(StringMatcher.match("exact", "exact"));
        assertFalse(StringMatcher.match("http://h/page.htm", "*/page.html"));
        // The pattern must reach the end of the text; trailing text fails.
        assertFalse(StringMatcher.match("http://h/page.html#x", "*/page.html"));
        assertFalse(StringMatcher.match("exact", "exac"));
    }
}
