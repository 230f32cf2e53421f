/*
 * Checks that replaceNewlines maps each line break to a single space and leaves null as null.
 */
package com.jalnelix.android.wdb.goods.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLineUtilsTest {

    @Test
    public void eachLineBreakBecomesOneSpace() {
        // The \r\n pair counts as one break, so it yields one space, not two.
        assertEquals("a b c d", TextLineUtils.replaceNewlines("a\r\nb\nc\rd"));
        assertNull(TextLineUtils.replaceNewlines(null));
    }
}
