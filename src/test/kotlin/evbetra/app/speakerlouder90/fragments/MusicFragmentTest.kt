/*
 * Opens the music tab and checks how it reflects media playback with and without
 * notification-listener access. The first test grants access by writing the listener component to
 * the enabled_notification_listeners secure setting. It then registers a media controller with
 * Robolectric's media session manager, so the page has an active session to read.
 */
package evbetra.app.speakerlouder90.fragments

import android.content.ComponentName
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.provider.Settings
import evbetra.app.speakerlouder90.ApplicationGlobal
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.databinding.FragmentMusicBinding
import evbetra.app.speakerlouder90.idleMain
import evbetra.app.speakerlouder90.launchHome
import evbetra.app.speakerlouder90.page
import evbetra.app.speakerlouder90.select
import evbetra.app.speakerlouder90.services.NotificationListener
import evbetra.app.speakerlouder90.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MusicFragmentTest {
    private val app get() = ApplicationGlobal.instance

    private fun music() = FragmentMusicBinding.bind(launchHome().get().select(2).page<MusicFragment>())

    @Test
    fun withNotificationAccessFollowsTheActiveSession() {
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationListener::class.java).flattenToString())
        // The session's controller is kept so its metadata and playback state can be driven
        // through its shadow.
        val controller = MediaSession(app, "player").controller
        shadowOf(controller).setMetadata(MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").build())
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)

        val b = music()
        // Title and artist are joined as Song - Band. The toggle stays unchecked until a playing
        // state is delivered, and idling lets that callback update the view.
        assertEquals("Song - Band", b.tvMusicName.text.toString())
        assertFalse(b.togglePlay.isChecked)
        shadowOf(controller).executeOnPlaybackStateChanged(
            PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        idleMain()
        assertTrue(b.togglePlay.isChecked)
    }

    @Test
    fun withoutAccessPlayAsksForItAndFollowsTheSystemState() {
        val toggle = music().togglePlay
        // Without access, tapping play shows the notification-access dialog and leaves the toggle
        // unchecked.
        toggle.tap()
        assertEquals(app.getString(R.string.pm_notification), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertFalse(toggle.isChecked)
    }
}
