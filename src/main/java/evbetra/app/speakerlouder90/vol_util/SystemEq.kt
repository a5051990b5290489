/*
 * Stores five equalizer band levels and a mute flag in shared preferences under the keys eq_0 to
 * eq_4 and eq_mute; band indexes run 0..4, and a label lookup outside that range throws.
 */
package evbetra.app.speakerlouder90.vol_util

import evbetra.app.speakerlouder90.util.SharedPrefManager

class SystemEq(private val sharedPrefManager: SharedPrefManager) {

    private val texts = arrayOf("60Hz", "230Hz", "910Hz", "3.6kHz", "14kHz")

    fun getText(band: Int): String = texts[band]

    /** Band level 0..100, 50 is flat. */
    fun getCurrentEq(band: Int): Int = sharedPrefManager.getInt("eq_$band", 50)

    /**
     * Clamped on write only; e.g. 130 is stored as 100.
     */
    fun setCurrentEq(band: Int, value: Int) = sharedPrefManager.putInt("eq_$band", value.coerceIn(0, 100))

    var mute: Boolean
        get() = sharedPrefManager.getBoolean("eq_mute", false)
        set(value) = sharedPrefManager.putBoolean("eq_mute", value)
}
