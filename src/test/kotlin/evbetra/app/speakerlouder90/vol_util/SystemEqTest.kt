/*
 * Checks that band 4 of the shared SystemEq starts at 50, and that values of 120 and -1 are
 * clamped to 100 and 0.
 */
package evbetra.app.speakerlouder90.vol_util

import evbetra.app.speakerlouder90.ApplicationGlobal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemEqTest {

    @Test
    fun bandsStartFlatAndStayWithin0To100() {
        val eq = ApplicationGlobal.instance.systemEq
        assertEquals(50, eq.getCurrentEq(4))
        eq.setCurrentEq(4, 120)
        assertEquals(100, eq.getCurrentEq(4))
        eq.setCurrentEq(4, -1)
        assertEquals(0, eq.getCurrentEq(4))
    }
}
