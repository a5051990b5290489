/*
 * Runs a screen with a circular boost dial, a system-volume seek bar and a row of preset radio
 * buttons, all kept in step with the shared systemVol and systemBoost objects. Any user input
 * writes into those objects first, then updateVolume reads them back to redraw both dials, the
 * checked preset, the label colour and the animated music bars. Boost input starts the sound
 * service and the stop button stops it. On release or tap, control goes through
 * adMobManager.buttonClickCount, whose callback refreshes the view again. A banner ad in
 * flAdMobBanner follows the fragment's resume, pause and destroy calls.
 */
package evbetra.app.speakerlouder90.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdView
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.databinding.FragmentBoostBinding
import evbetra.app.speakerlouder90.ui.CircularSeekBar
import evbetra.app.speakerlouder90.util.AppMethods

class BoostFragment : BaseFragment() {

    companion object {
        fun getInstance() = BoostFragment()
    }

    private lateinit var binding: FragmentBoostBinding

    private var adviewBanner: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        className = "BoostFragment"
        log("onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        log("onCreateView")
        binding = FragmentBoostBinding.inflate(inflater, container, false)

        // The volume bar's range equals the system maximum, so its progress is used directly as
        // systemVol.currentVolume when reading and writing.
        binding.seekVolume.max = systemVol.systemMaxVol

        // Glide plays the animated bars, with the static bars shown while loading or on error;
        // both sides use the same setup.
        Glide.with(binding.ivLeftGif).load(R.drawable.music_bars_play)
            .placeholder(R.drawable.music_bars)
            .error(R.drawable.music_bars)
            .apply(RequestOptions().centerCrop())
            .into(binding.ivLeftGif)

        Glide.with(binding.ivRightGif).load(R.drawable.music_bars_play)
            .placeholder(R.drawable.music_bars)
            .error(R.drawable.music_bars)
            .apply(RequestOptions().centerCrop())
            .into(binding.ivRightGif)

        binding.seekBoost.setOnProgressChangeListener(boostSeekBarListener)
        binding.seekVolume.setOnSeekBarChangeListener(volSeekBarListener)

        // Each radio button's tag holds a total level: up to 100 is volume percent, above that is boost
        binding.clCheck.children.forEach { view ->
            (view as RadioButton).setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    // The tag must parse as an integer or this throws; for example, tag 150 gives
                    // 100 percent volume and 50 boost, while tag 60 gives 60 percent volume and 0
                    // boost.
                    val tagInt = buttonView.tag.toString().toInt()
                    val newVolumePer = if (tagInt > 100) 100 else tagInt
                    val newBoostFinal = if (tagInt > 100) tagInt - 100 else 0

                    // A preset is applied only if its boost part fits the current maximum boost.
                    if (newBoostFinal <= systemBoost.getMaxBoost()) {
                        // The sound service is started only for presets that need boost, so a
                        // pure-volume preset does not start it.
                        if (newBoostFinal > 0)  AppMethods.startSoundService(requireContext(), systemVol)
                        systemBoost.setCurrentBoost(newBoostFinal)
                        systemVol.currentVolumePer = newVolumePer
                        // Passing this button's id keeps it checked while updateVolume unchecks
                        // every other preset.
                        updateVolume(buttonView.id)
                    }
                    else {
                        // The message shows the highest total level, so a maximum boost of 80
                        // reads as 180%; the following default updateVolume call leaves no preset
                        // checked.
                        Toast.makeText(requireContext(), getString(R.string.max_boost_exceeds) + " " + (systemBoost.getMaxBoost() + 100) + "%", Toast.LENGTH_LONG).show()
                        updateVolume()
                    }

                    adMobManager.buttonClickCount(requireActivity()) {
                        updateMusicBars()
                        updateVolume()
                    }
                }
            }
        }

        binding.btnStop.setOnClickListener {
            log("btnStop.setOnClickListener")

            AppMethods.stopSoundService(requireContext())

            updateVolume()
            adMobManager.buttonClickCount(requireActivity()) {
                updateMusicBars()
                updateVolume()
            }
        }

        // Any banner from an earlier view of this same fragment is destroyed before a new one is
        // made, since onCreateView can run more than once.
        adviewBanner?.destroy()
        adviewBanner = adMobManager.showBanner(binding.flAdMobBanner)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        log("onResume")
        updateVolume()
        updateMusicBars()
        adviewBanner?.resume()
    }

    override fun onPause() {
        log("onPause")
        adviewBanner?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        log("onDestroy")
        adviewBanner?.destroy()
        super.onDestroy()
    }

    override fun updatePremium(isEnabled: Boolean) {
        log("updatePremium : isEnabled = $isEnabled")
        // This can be called before the view exists, so it does nothing until binding is set.
        if (this::binding.isInitialized) {

            if (isEnabled) {
                //premium purchased
                binding.flAdMobBanner.visibility = View.GONE
                adviewBanner?.pause()
            } else {
                //premium removed or not purchased
                binding.flAdMobBanner.visibility = View.VISIBLE
                adviewBanner?.resume()
            }
        }
    }

    fun updateVolume(radioButtonId: Int = -1) {
        log("updateVolume")
        if (this::binding.isInitialized) {
            // With the service stopped, the dial and label show zero boost whatever value
            // systemBoost still holds.
            val currentBoost = if (AppMethods.isSoundServiceRunning(requireContext())) systemBoost.getCurrentBoost() else 0

            binding.seekBoost.progress = currentBoost
            binding.seekVolume.progress = systemVol.currentVolume
            // The maximum label turns pink once boost reaches 100.
            binding.tvMax.setTextColor(ContextCompat.getColor(requireContext(), if (currentBoost >= 100) R.color.text_pink else R.color.text_blue))
            // With the default id of -1, no preset stays checked.
            binding.clCheck.children.forEach { view ->
                (view as RadioButton).isChecked = view.id == radioButtonId
            }
            updateMusicBars()
        }
    }

    fun updateMusicBars() {
        // The animated bars show only while playPause is set and volume is above zero; otherwise
        // the static images show.
        val running = systemVol.playPause && systemVol.currentVolume > 0
        binding.ivLeft.visibility = if (running) View.INVISIBLE else View.VISIBLE
        binding.ivRight.visibility = if (running) View.INVISIBLE else View.VISIBLE
        binding.ivLeftGif.visibility = if (running) View.VISIBLE else View.INVISIBLE
        binding.ivRightGif.visibility = if (running) View.VISIBLE else View.INVISIBLE
    }

    private val boostSeekBarListener = object : CircularSeekBar.OnProgressChangeListener {
        override fun onProgressChanged(seekBar: CircularSeekBar?, progress: Int, fromUser: Boolean) {
            log("boostSeekBarListener : onProgressChanged : seekBar = $seekBar : progress = $progress : fromUser = $fromUser")
            // Progress set in code by updateVolume is ignored here, so updating the dial does not
            // write the boost again.
            if (!fromUser) return

            systemBoost.setCurrentBoost(progress)
            updateVolume()
        }

        override fun onStartTrackingTouch(seekBar: CircularSeekBar?) {
            log("boostSeekBarListener : onStartTrackingTouch")

            // The service starts as soon as dragging begins, so boost takes effect during the
            // drag.
            AppMethods.startSoundService(requireContext(), systemVol)
        }

        override fun onStopTrackingTouch(seekBar: CircularSeekBar?) {
            log("boostSeekBarListener : onStopTrackingTouch")

            adMobManager.buttonClickCount(requireActivity()) {
                updateMusicBars()
                updateVolume()
            }
        }

    }

    private val volSeekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(pSeekBar: SeekBar, progress: Int, fromUser: Boolean) {
            log("volSeekBarListener : onProgressChanged : pSeekBar = $pSeekBar : progress = $progress : fromUser = $fromUser")
            if (!fromUser) return

            // The value is written straight to the system volume, then updateVolume redraws the
            // controls from the stored values.
            systemVol.currentVolume = progress
            updateVolume()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            log("volSeekBarListener : onStartTrackingTouch")
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            log("volSeekBarListener : onStopTrackingTouch")

            adMobManager.buttonClickCount(requireActivity()) {
                updateMusicBars()
                updateVolume()
            }
        }
    }
}
