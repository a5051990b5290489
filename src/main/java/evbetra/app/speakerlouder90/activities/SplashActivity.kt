/*
 * A splash screen that shows the version name and sets up ads. It starts a remote config fetch
 * and, on first run, seeds a default list of selected packages. It then starts the sound service
 * and opens HomeActivity after three seconds. Since onPause calls finish, opening HomeActivity or
 * leaving the app during the wait ends the splash.
 */
package evbetra.app.speakerlouder90.activities

import android.content.Intent
import android.os.Bundle
import com.google.android.gms.tasks.Task
import evbetra.app.speakerlouder90.ApplicationGlobal
import com.lorlefen.flashalerts.databinding.ActivitySplashBinding
import evbetra.app.speakerlouder90.util.AppMethods
import evbetra.app.speakerlouder90.util.CommonMethods
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    override var className = "SplashActivity"

    override fun getViewBinding() = ActivitySplashBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log("onCreate")
        firebaseEvent("splash_screen")
        binding.tvVersionName.text = CommonMethods.getVersionName(this)
        adMobManager.setUp(this)

        // The fetch runs asynchronously and onCreate does not wait for it; each listener only logs
        // the outcome.
        ApplicationGlobal.instance.firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task: Task<Boolean?> ->
                log("onCreate : addOnCompleteListener : isSuccessful = ${task.isSuccessful} : all = ${ApplicationGlobal.instance.firebaseRemoteConfig.all}")
            }
            .addOnSuccessListener {
                log("onCreate : addOnSuccessListener : result = $it")
            }
            .addOnFailureListener {
                log("onCreate : addOnFailureListener : message = ${it.message}", it)
            }
            .addOnCanceledListener {
                log("onCreate : addOnCanceledListener")
            }

        // The defaults are written only when the key is absent, so a list already saved under it
        // is kept.
        if (!sharedPrefManager.contain("selected_packages")) {
            val list = ArrayList<String>()
            list.add("com.google.android.youtube")
            list.add("com.whatsapp")
            list.add("com.skype.raider")
            list.add("us.zoom.videomeetings")
            list.add("com.netflix.mediaclient")
            list.add("com.spotify.music")
            sharedPrefManager.putListString("selected_packages", list)
        }

        AppMethods.startSoundService(this, systemVol)

        // The wait runs off the main thread, then switches to Main so the activity calls run on
        // the UI thread. The isDestroyed check skips navigation if the splash was torn down
        // meanwhile.
        GlobalScope.launch(Dispatchers.Default) {
            delay(3000)
            withContext(Dispatchers.Main) {
                log("onCreate : after 3000 millis : goNext : isDestroyed = $isDestroyed : isFinishing = $isFinishing")
                if (!isDestroyed)
                    startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        log("onPause")
        finish()
    }

}
