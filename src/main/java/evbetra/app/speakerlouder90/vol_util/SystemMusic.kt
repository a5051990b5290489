/*
 * Follows the first active media session that the notification-listener component may see. It
 * reports that session's title, artist and play state and sends it play, pause and skip commands.
 * Every call goes through current(), which queries the sessions again and moves the single
 * controller callback to the current first session. Changes in playback state, in metadata or in
 * the session list all reach onChange.
 */
package evbetra.app.speakerlouder90.vol_util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import evbetra.app.speakerlouder90.services.NotificationListener

class SystemMusic(activity: Activity, private val onChange: () -> Unit) {
    private val mediaSessionManager = activity.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
    private val component = ComponentName(activity, NotificationListener::class.java)
    private var controller: MediaController? = null
    private var listening = false

    private val callback = object : MediaController.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackState?) = onChange()
        override fun onMetadataChanged(metadata: MediaMetadata?) = onChange()
    }

    private val sessionsListener = MediaSessionManager.OnActiveSessionsChangedListener { onChange() }

    /** The first active session; null when there is none or notification access is missing. */
    private fun current(): MediaController? {
        val active = try {
            // Registered lazily and once; if notification access is missing, the SecurityException
            // skips setting the flag, so the next call tries again.
            if (!listening) {
                mediaSessionManager.addOnActiveSessionsChangedListener(sessionsListener, component)
                listening = true
            }
            mediaSessionManager.getActiveSessions(component).firstOrNull()
        } catch (e: SecurityException) {
            null
        }
        // When the first session changes, the callback moves from the old controller to the new
        // one; two nulls compare equal, so nothing happens then.
        if (active?.sessionToken != controller?.sessionToken) {
            controller?.unregisterCallback(callback)
            active?.registerCallback(callback)
            controller = active
        }
        return active
    }

    fun getText(): String {
        // E.g. title "Song" with no artist gives "Song", both give "Song - Artist", and no session
        // or metadata gives "".
        val metadata = current()?.metadata ?: return ""
        return listOfNotNull(
            metadata.getString(MediaMetadata.METADATA_KEY_TITLE),
            metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
        ).joinToString(" - ")
    }

    /**
     * Only STATE_PLAYING counts, so buffering or no session reads as paused.
     */
    fun getPlayPause(): Boolean = current()?.playbackState?.state == PlaybackState.STATE_PLAYING

    fun setPlayPause(play: Boolean) {
        // With no session no command is sent.
        current()?.transportControls?.apply { if (play) play() else pause() }
    }

    fun previous() {
        current()?.transportControls?.skipToPrevious()
    }

    fun next() {
        current()?.transportControls?.skipToNext()
    }
}
