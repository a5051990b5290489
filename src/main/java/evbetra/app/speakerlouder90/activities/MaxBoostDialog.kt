/*
 * Shows a single-choice dialog of maximum boost levels from 110% up to the max entry. Picking one
 * saves it through the activity's systemBoost, refreshes the activity's max label, closes the
 * dialog and counts a button click with adMobManager.
 */
package evbetra.app.speakerlouder90.activities

import android.app.AlertDialog
import android.content.DialogInterface
import evbetra.app.speakerlouder90.R

internal class MaxBoostDialog(
    private val activity: SettingActivity
) : Function1<Boolean, Unit> {

    override fun invoke(adShown: Boolean) {
        val boostLabels = arrayOf(
            "110%", "120%", "130%", "140%", "150%", "160%",
            "170%", "180%", "190%", activity.getString(R.string.max)
        )
        // Turns the stored offset into a list index. For example, a stored 40 gives 40 / 10 - 1 =
        // 3, which is the 140% item.
        val selectedValue = (activity.systemBoost.getMaxBoost() / 10) - 1
        AlertDialog.Builder(activity)
            .setTitle(activity.resources.getString(R.string.maximum_allowed_boost))
            .setSingleChoiceItems(
                boostLabels, selectedValue
            ) { dialog: DialogInterface, which: Int ->
                // the last item stands for the maximum of 200%
                val maxPercent = if (which == boostLabels.size - 1) 200
                else boostLabels[which].replace("%", "").toInt()
                // Saves only the part above 100%, so 130% is stored as 30 and the max item as 100.
                activity.systemBoost.setMaxBoost(maxPercent - 100)
                activity.setTextMax()
                dialog.dismiss()
                activity.adMobManager.buttonClickCount(activity)
            }
            .setNegativeButton(activity.getString(R.string.cancel)) { _, _ -> }
            .create().show()
    }

}
