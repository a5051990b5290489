package com.lorlefen.flashalerts.utils

import android.content.Context

import evbetra.app.speakerlouder90.util.SharedPrefManager

/**
 * The flash-alerts app's view of the one preferences file that SharedPrefManager keeps.
 */
class SessionManager private constructor(context: Context) : SharedPrefManager(context) {

    companion object {
        // Android caches the preferences file itself, so each call may hand out a new view of it.
        fun getInstance(context: Context): SessionManager = SessionManager(context)
    }
}
