package evbetra.app.speakerlouder90.util

import android.Manifest

object Constants {

    object IAP {
        /** Every product the apps buy: the booster's lifetime pass and the flash app's ad removal. */
        val PRODUCTS_LIST = listOf("com.smoothmobile.loudvolumeboost.lifetimepass", "remove_ads")
    }

    object Permissions {
        val PERMISSIONS_WORTISE = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }
}
