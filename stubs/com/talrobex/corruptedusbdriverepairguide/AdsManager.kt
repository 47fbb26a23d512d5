// Stand-in for the ad network, which no registry serves: it fetches and shows no ad, it only logs the calls.
package com.talrobex.corruptedusbdriverepairguide

import android.app.Activity
import android.content.Intent
import android.util.Log

object AdsManager {
    fun load(activity: Activity) {
        Log.d("AdsManager", "load for ${activity.localClassName}")
    }

    fun showNext(activity: Activity, intent: Intent) {
        Log.d("AdsManager", "showNext for ${activity.localClassName}: $intent")
    }
}
