/*
 * Runs CommonMethods.support for the given settings activity whenever invoked, whatever Boolean is
 * passed.
 */
package evbetra.app.speakerlouder90.activities

import evbetra.app.speakerlouder90.util.CommonMethods

internal class SupportCallback(private val activity: SettingActivity) : Function1<Boolean, Unit> {

    override fun invoke(adShown: Boolean) {
        CommonMethods.support(activity)
    }

}
