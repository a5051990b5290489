/*
 * Shows a music control screen with a play/pause toggle, previous and next buttons, a track title
 * and a native ad. Each control first goes through permissionManager.requestNotificationListen for
 * NotificationListener. Only when that returns true does the control act on the lazily built
 * SystemMusic. updateMusic then copies the player state back into the views. Every permission
 * request uses code 104, which permissionCallback matches to refresh the views once a result
 * arrives.
 */
package evbetra.app.speakerlouder90.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAd
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.databinding.FragmentMusicBinding
import evbetra.app.speakerlouder90.services.NotificationListener
import evbetra.app.speakerlouder90.util.PermissionManager
import evbetra.app.speakerlouder90.vol_util.SystemMusic

class MusicFragment : BaseFragment() {
    companion object {
        fun getInstance() = MusicFragment()
    }

    private lateinit var binding: FragmentMusicBinding
    private var nativeAd: NativeAd? = null

    /**
     * Lazy, so requireActivity is called only on first use from a listener or updateMusic, after
     * the fragment is attached. The lambda lets SystemMusic trigger a refresh of the views.
     */
    private val systemMusic: SystemMusic by lazy {
        SystemMusic(
            requireActivity(),
            { updateMusic() }
        )
    }

    // --------------------------------------------------------------------------------------------

    // LifeCycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        className = "MusicFragment"
        log("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        log("onCreateView")
        binding = FragmentMusicBinding.inflate(inflater, container, false)

        binding.apply {
            // A TextView with marquee ellipsizing scrolls only while it is selected.
            tvMusicName.isSelected = true

            tvMusicName.setOnClickListener {
                if (
                    permissionManager.requestNotificationListen(
                        requireActivity(),
                        getString(R.string.pm_notification),
                        104,
                        NotificationListener::class.java,
                        permissionCallback
                    )
                ) updateMusic()
            }

            // ---------------------------------------------------------------------------------

            // Music

            togglePlay.setOnCheckedChangeListener { toggleButton, isChecked ->
                log("toggleListener : isChecked = " + isChecked)
                // updateMusic also sets isChecked from code, which fires this listener. Acting
                // only on pressed changes keeps that refresh from toggling playback again in a
                // loop.
                if (toggleButton.isPressed) {
                    // AdMob
                    adMobManager.buttonClickCount(requireActivity())

                    if (
                        permissionManager.requestNotificationListen(
                            requireActivity(),
                            getString(R.string.pm_notification),
                            104,
                            NotificationListener::class.java,
                            permissionCallback
                        )
                    ) systemMusic.setPlayPause(isChecked)
                    // Runs even when the request returns false, so the toggle is reset to the real
                    // state instead of the unconfirmed tap.
                    updateMusic()
                }
            }

            btnPrevious.setOnClickListener {
                // AdMob
                adMobManager.buttonClickCount(requireActivity()) {
                    // Unlike the toggle, the track step runs inside the buttonClickCount callback,
                    // so the skip happens only when that callback is invoked.
                    if (
                        permissionManager.requestNotificationListen(
                            requireActivity(),
                            getString(R.string.pm_notification),
                            104,
                            NotificationListener::class.java,
                            permissionCallback
                        )
                    ) systemMusic.previous()
                    updateMusic()
                }
            }

            btnNext.setOnClickListener {
                // AdMob
                adMobManager.buttonClickCount(requireActivity()) {
                    if (
                        permissionManager.requestNotificationListen(
                            requireActivity(),
                            getString(R.string.pm_notification),
                            104,
                            NotificationListener::class.java,
                            permissionCallback
                        )
                    ) systemMusic.next()
                    updateMusic()
                }
            }

            // ---------------------------------------------------------------------------------

            // AdMob
            adMobManager.showNativeAd(flAdMob) {
                // Kept so onDestroy can release it.
                nativeAd = it
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        log("onResume")
        // Picks up any track or play state change made while the fragment was not resumed.
        updateMusic()
    }

    override fun onDestroy() {
        log("onDestroy")
        // Null when no ad was delivered, so nothing is destroyed in that case.
        nativeAd?.destroy()
        super.onDestroy()
    }

    override fun updatePremium(isEnabled: Boolean) {
        log("updatePremium : isEnabled = $isEnabled")
        // updatePremium can arrive before onCreateView has built the binding; touching it then
        // would throw.
        if (this::binding.isInitialized) {
            if (isEnabled) binding.flAdMob.visibility = View.GONE
            else binding.flAdMob.visibility = View.VISIBLE
        }
    }

    // --------------------------------------------------------------------------------------------

    // Listener

    val permissionCallback = object : PermissionManager.PermissionCallback {
        override fun onRequestPermissionsResult(requestCode: Int, grantResult: Boolean) {
            log("onRequestPermissionsResult : requestCode = " + requestCode +
                " : grantResult = " + grantResult)
            // 104 is the code every control in this fragment passes to requestNotificationListen.
            // Results with any other code are ignored.
            when (requestCode) {
                104 -> updateMusic()
            }
        }
    }

    // --------------------------------------------------------------------------------------------

    @Suppress("KotlinConstantConditions")
    private fun updateMusic() {
        log("updateMusic")
        // Skips the refresh while the fragment is hidden, being removed or not visible. This
        // covers callbacks that arrive after the views stop showing.
        if (!isHidden && !isRemoving && isVisible) {
            if (
                permissionManager.checkNotificationListen(
                    requireContext(),
                    NotificationListener::class.java
                )
            ) {
                // Music
                binding.togglePlay.isChecked = systemMusic.getPlayPause()
                // An empty title from SystemMusic shows the R.string.e_music_name text instead.
                binding.tvMusicName.text =
                    systemMusic.getText().ifEmpty { getString(R.string.e_music_name) }
            } else binding.togglePlay.isChecked = systemVol.playPause
        }
    }
}
