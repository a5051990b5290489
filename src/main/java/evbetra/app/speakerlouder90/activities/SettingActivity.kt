/*
 * A settings screen that inflates its binding through the base activity and shows the current
 * maximum boost. It wires each row to an action: going back, a boost dialog or support screen
 * shown through the ad manager's click counter, the apps list, share, rate, more apps and purchase
 * restore.
 */
package evbetra.app.speakerlouder90.activities

import android.content.Intent
import android.os.Bundle
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.databinding.ActivitySettingBinding
import evbetra.app.speakerlouder90.util.CommonMethods

class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    override var className: String = "SettingActivity"

    override fun getViewBinding(): ActivitySettingBinding = ActivitySettingBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate")
        setTextMax()

        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.llMaxBoost.setOnClickListener { adMobManager.buttonClickCount(this, MaxBoostDialog(this)) }
        binding.tvAppsList.setOnClickListener { startActivity(Intent(this, AppsListActivity::class.java)) }
        binding.tvSupport.setOnClickListener { adMobManager.buttonClickCount(this, SupportCallback(this)) }
        binding.tvShare.setOnClickListener { CommonMethods.invite(this) }
        binding.tvRate.setOnClickListener { CommonMethods.rateUs(this) }
        binding.tvMoreApps.setOnClickListener { CommonMethods.moreApps(this) }
        binding.tvRestore.setOnClickListener { reStorePurchase() }
    }

    fun setTextMax() {
        // maxBoost is the excess over 100 %
        val max = systemBoost.getMaxBoost() + 100
        // With getMaxBoost returning 60, the text reads 160%. At 100 or more the total reaches 200
        // and the label switches to the max string.
        binding.tvMaxBoost.text = if (max >= 200) getString(R.string.max) else "$max%"
    }
}
