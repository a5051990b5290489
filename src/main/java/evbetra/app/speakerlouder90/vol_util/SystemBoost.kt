package evbetra.app.speakerlouder90.vol_util

import evbetra.app.speakerlouder90.util.SharedPrefManager

class SystemBoost(private val sharedPrefManager: SharedPrefManager) {

    /** The excess over 100 % (10..100 in steps of 10, as MaxBoostDialog lists it); 100 means 200 %. */
    var maxBoost: Int
        get() = sharedPrefManager.getInt("max_boost", 100)
        set(value) = sharedPrefManager.putInt("max_boost", value.coerceIn(10, 100))

    /** Kept within 0..maxBoost, also after maxBoost is lowered. */
    var currentBoost: Int
        get() = sharedPrefManager.getInt("current_boost", 0).coerceAtMost(maxBoost)
        set(value) = sharedPrefManager.putInt("current_boost", value.coerceIn(0, maxBoost))
}
