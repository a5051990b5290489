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
        boost.maxBoost = 150
        assertEquals(100, boost.maxBoost)
        boost.maxBoost = 0
        assertEquals(10, boost.maxBoost)
        boost.maxBoost = 50
        boost.currentBoost = 80
        assertEquals(50, boost.currentBoost)
        boost.maxBoost = 30
        assertEquals(30, boost.currentBoost)
        boost.currentBoost = -5
        assertEquals(0, boost.currentBoost)
    }
}
