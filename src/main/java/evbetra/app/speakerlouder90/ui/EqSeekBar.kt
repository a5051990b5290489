package evbetra.app.speakerlouder90.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * Vertical band slider (0..100, 50 = flat, as SystemEq stores it) with its label below.
 */
class EqSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnSeekBarChangeListener {
        fun onProgressChanged(seekBar: EqSeekBar, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: EqSeekBar)
        fun onStopTrackingTouch(seekBar: EqSeekBar)
    }

    private val seekBar = SeekBar(context)
    private val textView = TextView(context)
    private var listener: OnSeekBarChangeListener? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val density = resources.displayMetrics.density
        val length = (180 * density).toInt()
        val thickness = (40 * density).toInt()
        seekBar.max = 100
        // turned a quarter so the low end is at the bottom
        seekBar.rotation = 270f
        val frame = FrameLayout(context)
        frame.addView(seekBar, FrameLayout.LayoutParams(length, thickness, Gravity.CENTER))
        addView(frame, LayoutParams(thickness, length))
        textView.textSize = 11f
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar, progress: Int, fromUser: Boolean) {
                // only the user's moves: EqFragment stores every change it hears
                if (fromUser) listener?.onProgressChanged(this@EqSeekBar, progress, true)
            }

            override fun onStartTrackingTouch(s: SeekBar) {
                listener?.onStartTrackingTouch(this@EqSeekBar)
            }

            override fun onStopTrackingTouch(s: SeekBar) {
                listener?.onStopTrackingTouch(this@EqSeekBar)
            }
        })
    }

    fun setEqText(text: String) {
        textView.text = text
    }

    fun setSProgress(progress: Int) {
        seekBar.progress = progress
    }

    fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener) {
        listener = l
    }
}
