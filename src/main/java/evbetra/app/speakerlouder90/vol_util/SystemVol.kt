/*
 * Wraps the platform AudioManager to control the music stream: raw and percentage volume, single
 * volume steps, mute, and play, pause and skip through media key events. Every read goes to
 * AudioManager, and no volume or playback state is cached in this class.
 */
package evbetra.app.speakerlouder90.vol_util

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.view.KeyEvent
import kotlin.math.roundToInt

class SystemVol(val context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    val systemMaxVol get() = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    /**
     * Moves the music stream one step; flags of 0 show no system volume panel and play no sound.
     */
    fun increaseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0)
    }

    fun decreaseVolume() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0)
    }

    var currentVolume: Int
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        set(volume) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        }

    /**
     * Scales against the current maximum, e.g. max 15 and volume 7 read as 46.67, rounded to 47;
     * writing 47 gives 7.05, rounded back to 7.
     */
    var currentVolumePer: Int
        get() = (100f / systemMaxVol * currentVolume).roundToInt()
        set(volume) {
            currentVolume = (systemMaxVol / 100f * volume).roundToInt()
        }

    /**
     * Below API 23 (M), mute is read as volume at or below zero and written with setStreamMute.
     */
    private var mute: Boolean
        get() = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
            else -> currentVolume <= 0
        }
        set(mute) = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> if (mute) audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0) else audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0)
            else -> audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute)
        }

    /**
     * Reads whether any music is playing, and writes by sending a single ACTION_DOWN play or pause
     * key event.
     */
    var playPause: Boolean get() = audioManager.isMusicActive
        set(playPause) = audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, if (playPause)KeyEvent.KEYCODE_MEDIA_PLAY else KeyEvent.KEYCODE_MEDIA_PAUSE))

    fun previous() = audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_MEDIA_PREVIOUS))

    fun next() = audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_MEDIA_NEXT))
}
