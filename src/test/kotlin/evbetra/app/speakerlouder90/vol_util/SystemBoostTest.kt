/*
 * Checks the clamping of the shared SystemBoost: a max of 150 is cut to 100 and 0 is raised to 10,
 * while the current boost stays between 0 and the max.
 */
package evbetra.app.speakerlouder90.vol_util

import evbetra.app.speakerlouder90.ApplicationGlobal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemBoostTest {

    @Test
    fun boostStaysWithinMaxBoost() {
        val boost = ApplicationGlobal.instance.systemBoost
        boost.setMaxBoost(150)
        assertEquals(100, boost.getMaxBoost())
        boost.setMaxBoost(0)
        assertEquals(10, boost.getMaxBoost())
        boost.setMaxBoost(50)
        boost.setCurrentBoost(80)
        assertEquals(50, boost.getCurrentBoost())
        // Lowering the max from 50 to 30 also drops the stored current boost of 50 to 30.
        boost.setMaxBoost(30)
        assertEquals(30, boost.getCurrentBoost())
        boost.setCurrentBoost(-5)
        assertEquals(0, boost.getCurrentBoost())
    }
}
