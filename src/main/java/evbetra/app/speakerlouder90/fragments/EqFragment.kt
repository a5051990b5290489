/*
 * Shows a five-band equalizer screen with an on/off switch, animated music bars and a native ad.
 * onCreateView inflates the binding, labels the five EqSeekBars from systemEq, attaches the shared
 * listeners and requests the ad. onResume then copies state from systemEq and systemVol into the
 * switch, sliders and bars. User input flows the other way: the switch and sliders write to
 * systemEq, may start the sound service, then call updateEq to re-sync the views. binding is only
 * set in onCreateView, so the update methods rely on it running first.
 */
package evbetra.app.speakerlouder90.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.nativead.NativeAd
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.databinding.FragmentEqBinding
import evbetra.app.speakerlouder90.ui.EqSeekBar
import evbetra.app.speakerlouder90.util.AppMethods

class EqFragment : BaseFragment() {

    companion object {
        fun getInstance() = EqFragment()
    }

    private lateinit var binding: FragmentEqBinding
    /**
     * Filled by the ad callback and released in onDestroy; stays null if no ad is delivered.
     */
    private var nativeAd: NativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        className = "EqFragment"
        log("onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        log("onCreateView")

        binding = FragmentEqBinding.inflate(inflater, container, false)

        // Both sides load the same animated drawable and fall back to the static music_bars image
        // while loading or on error; updateMusicBars picks whether the static or animated views
        // are shown.
        Glide.with(binding.ivLeftGif)
            .load(R.drawable.music_bars_play)
            .placeholder(R.drawable.music_bars)
            .error(R.drawable.music_bars)
            .apply(RequestOptions().centerCrop())
            .into(binding.ivLeftGif)

        Glide.with(binding.ivRightGif)
            .load(R.drawable.music_bars_play)
            .placeholder(R.drawable.music_bars)
            .error(R.drawable.music_bars)
            .apply(RequestOptions().centerCrop())
            .into(binding.ivRightGif)

        // Band indices 0..4 map to seekEq1..seekEq5 here, in updateEq and in the listener's when
        // block, so adding a band means changing all three.
        binding.seekEq1.setEqText(systemEq.getText(0))
        binding.seekEq2.setEqText(systemEq.getText(1))
        binding.seekEq3.setEqText(systemEq.getText(2))
        binding.seekEq4.setEqText(systemEq.getText(3))
        binding.seekEq5.setEqText(systemEq.getText(4))

        binding.switchEq.setOnCheckedChangeListener(switchListener)
        binding.seekEq1.setOnSeekBarChangeListener(seekBarListener)
        binding.seekEq2.setOnSeekBarChangeListener(seekBarListener)
        binding.seekEq3.setOnSeekBarChangeListener(seekBarListener)
        binding.seekEq4.setOnSeekBarChangeListener(seekBarListener)
        binding.seekEq5.setOnSeekBarChangeListener(seekBarListener)

        // The callback keeps the ad so onDestroy can destroy it.
        adMobManager.showNativeAd(binding.flAdMob) {
            nativeAd = it
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        log("onResume")

        updateEq()
        updateMusicBars()
    }

    override fun onDestroy() {
        log("onDestroy")

        nativeAd?.destroy()

        super.onDestroy()
    }

    override fun updatePremium(isEnabled: Boolean) {
        log("updatePremium : isEnabled = $isEnabled")

        // updatePremium can arrive before onCreateView sets binding; without this check the
        // lateinit access would throw.
        if (!this::binding.isInitialized)
            return

        if (isEnabled)
            binding.flAdMob.visibility = View.GONE
        else
            binding.flAdMob.visibility = View.VISIBLE
    }

    private fun onSwitchChanged(sw: CompoundButton, isEnabled: Boolean) {
        // Runs on any change to checked, including one set by updateEq, not only on presses.
        if (isEnabled)
            AppMethods.startSoundService(requireContext(), systemVol)

        // Only user presses change the mute state; programmatic updates from updateEq are ignored
        if (sw.isPressed) {
            systemEq.mute = !isEnabled
            updateEq()
            adMobManager.buttonClickCount(requireActivity())
        }
    }

    private fun updateEq() {
        log("updateEq")

        // The switch is on only when not muted and the service is running; for example mute false
        // with the service stopped gives eqOff true, so the switch shows off.
        val eqOff = if (systemEq.mute) true else !AppMethods.isSoundServiceRunning(requireContext())
        binding.switchEq.isChecked = !eqOff

        binding.seekEq1.setSProgress(systemEq.getCurrentEq(0))
        binding.seekEq2.setSProgress(systemEq.getCurrentEq(1))
        binding.seekEq3.setSProgress(systemEq.getCurrentEq(2))
        binding.seekEq4.setSProgress(systemEq.getCurrentEq(3))
        binding.seekEq5.setSProgress(systemEq.getCurrentEq(4))
    }

    private fun updateMusicBars() {
        // Bars animate only when playPause is true and currentVolume is above 0; playing at volume
        // 0 shows the static images.
        val isMusicBarsVisible = !(!systemVol.playPause || systemVol.currentVolume <= 0)

        // INVISIBLE rather than GONE keeps each static and animated pair occupying the same space
        // when they swap.
        binding.ivLeft    .visibility = if (isMusicBarsVisible) View.INVISIBLE else View.VISIBLE
        binding.ivRight   .visibility = if (isMusicBarsVisible) View.INVISIBLE else View.VISIBLE
        binding.ivLeftGif .visibility = if (isMusicBarsVisible) View.VISIBLE   else View.INVISIBLE
        binding.ivRightGif.visibility = if (isMusicBarsVisible) View.VISIBLE   else View.INVISIBLE
    }

    /**
     * A property initializer, so it is set at construction, before onCreateView attaches it.
     */
    private val switchListener = CompoundButton.OnCheckedChangeListener { sw, isEnabled -> onSwitchChanged(sw, isEnabled) }

    private val seekBarListener = object : EqSeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: EqSeekBar) {
            log("seekBarListener : onStartTrackingTouch")
        }

        override fun onStopTrackingTouch(seekBar: EqSeekBar) {
            log("seekBarListener : onStopTrackingTouch")
        }

        override fun onProgressChanged(seekBar: EqSeekBar, progress: Int, fromUser: Boolean) {
            log("seekBarListener : onProgressChanged : seekBar = $seekBar : progress = $progress : fromUser = $fromUser")

            // Every progress change starts the service and unmutes, whatever fromUser is; fromUser
            // is only logged.
            AppMethods.startSoundService(requireContext(), systemVol)
            systemEq.mute = false

            // Bars are matched by view id; an id not listed leaves the bands unchanged but still
            // unmutes and refreshes.
            when (seekBar.id) {
                binding.seekEq1.id -> systemEq.setCurrentEq(0, progress)
                binding.seekEq2.id -> systemEq.setCurrentEq(1, progress)
                binding.seekEq3.id -> systemEq.setCurrentEq(2, progress)
                binding.seekEq4.id -> systemEq.setCurrentEq(3, progress)
                binding.seekEq5.id -> systemEq.setCurrentEq(4, progress)
            }

            // Re-syncs the switch and all five bars, so after unmuting the switch shows on if the
            // service is running.
            updateEq()
        }
    }
}
