/*
 * Tests SystemMusic against a media session built inside the test. The session side is a
 * MediaController backed by a dynamic proxy that logs each call, added as an active controller to
 * the shadow MediaSessionManager. The test reads the track text from the controller's metadata and
 * sends play. It then fires a playing state and checks that SystemMusic reports playing and has
 * called its change callback once.
 */
package evbetra.app.speakerlouder90.vol_util

import android.app.Activity
import android.media.MediaMetadata
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Looper
import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class SystemMusicTest {

    @Test
    fun activeSessionGivesTrackNameAndTakesPlay() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The session side of the controller records the calls that reach it.
        val calls = mutableListOf<String>()
        val binder = Binder()
        // The proxy answers asBinder with one fixed Binder and routes hashCode, equals and
        // toString to it; any other method returns null after its name is added to calls.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { _, method, args ->
            when (method.name) {
                "asBinder" -> binder
                "hashCode", "equals", "toString" -> method.invoke(binder, *args.orEmpty())
                else -> null.also { calls += method.name }
            }
        } as ISessionController
        val controller = MediaController(activity, MediaSession.Token(Process.myUid(), session))
        shadowOf(controller).setMetadata(
            MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band")
                .build()
        )
        shadowOf(activity.getSystemService(MediaSessionManager::class.java)).addController(controller)
        var changes = 0
        // changes counts the calls to the callback SystemMusic is given.
        val music = SystemMusic(activity) { changes++ }

        // The title Song and artist Band set above come back joined as "Song - Band".
        assertEquals("Song - Band", music.getText())
        music.setPlayPause(true)
        // A recorded play shows that setPlayPause(true) reached the session side through the
        // controller.
        assertTrue("play" in calls)

        shadowOf(controller).executeOnPlaybackStateChanged(
            PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build()
        )
        // Idling the main looper first lets any posted callback run before getPlayPause is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(music.getPlayPause())
        // Exactly one change is counted by this point, so the text read and the play call above
        // added none.
        assertEquals(1, changes)
    }
}
