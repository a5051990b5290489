package evbetra.app.speakerlouder90.vol_util

import evbetra.app.speakerlouder90.util.SharedPrefManager

class SystemBoost(private val sharedPrefManager: SharedPrefManager) {

    /** The excess over 100 % (10..100 in steps of 10, as MaxBoostDialog lists it); 100 means 200 %. */
    fun getMaxBoost(): Int = sharedPrefManager.getInt("max_boost", 100)

    fun setMaxBoost(value: Int) = sharedPrefManager.putInt("max_boost", value.coerceIn(10, 100))

    /** Kept within 0..maxBoost, also after maxBoost is lowered. */
    fun getCurrentBoost(): Int = sharedPrefManager.getInt("current_boost", 0).coerceAtMost(getMaxBoost())

    fun setCurrentBoost(value: Int) = sharedPrefManager.putInt("current_boost", value.coerceIn(0, getMaxBoost()))
}
