/*
 * Drives MainActivity under Robolectric and checks what it visibly does: toasts, started intents,
 * dialogs, drawer state and log lines. The helpers press bottom-bar or drawer menu items by id,
 * take the next started intent, and assert the market-view and share-chooser intents. Robolectric
 * draws no frames, so drawer slides are stepped by hand in settle before drawer state is read. Ad
 * and start-helper calls are checked through the log lines written under their tags.
 */
package com.talrobex.corruptedusbdriverepairguide

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from its own activity that
     * has been created, started and resumed.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val market = "market://details?id=com.talrobex.corruptedusbdriverepairguide"
    private val drawer get() = activity.findViewById<DrawerLayout>(R.id.newmyDrawerLayout)
    private val list get() = activity.findViewById<ListView>(R.id.listView)

    /**
     * performIdentifierAction runs the item's action as if it were tapped. Passing `main` lets a
     * test aim at an activity other than the shared one.
     */
    private fun bottom(id: Int, main: MainActivity = activity) =
        main.findViewById<BottomNavigationView>(R.id.new_menu).menu.performIdentifierAction(id, 0)
    private fun side(id: Int) = activity.findViewById<NavigationView>(R.id.newnavigation_menu).menu.performIdentifierAction(id, 0)
    /**
     * Takes the next intent from Robolectric's record of started activities, or null when none is
     * left.
     */
    private fun started() = shadowOf(activity).nextStartedActivity
    /**
     * innerText joins the text of the dialog's whole view tree, so checks match substrings of
     * everything shown.
     */
    private fun dialogText(dialog: Dialog) = shadowOf(dialog.window!!.decorView).innerText()

    // DrawerLayout slides on frames, which Robolectric does not draw: run them by hand
    private fun settle() {
        // Fifty 20 ms steps give the drawer about a second of animation. Idling the looper then
        // runs the posted callbacks, such as drawer listeners.
        repeat(50) { SystemClock.sleep(20); drawer.computeScroll() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Rate, comment and update each show a toast and then launch ACTION_VIEW on the app's market
     * page.
     */
    private fun assertMarket(toast: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        val intent = started()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse(market), intent.data)
    }

    private fun assertShare(subject: String) {
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's text must be
        // the market link.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(subject, share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(market, share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun homeShowsFourteenCardsAndBothMenus() {
        // There is one card per guide. Position 13 is the last card and must show the talrobex
        // drawable.
        assertEquals(14, list.adapter.count)
        val card = list.adapter.getView(13, null, list)
        assertEquals("How to Unlock a USB Drive", card.findViewById<TextView>(R.id.cardTitle).text)
        assertEquals(R.drawable.talrobex, shadowOf(card.findViewById<ImageView>(R.id.cardImage).drawable).createdFromResId)
        assertEquals(4, activity.findViewById<BottomNavigationView>(R.id.new_menu).menu.size())
        assertEquals(5, activity.findViewById<NavigationView>(R.id.newnavigation_menu).menu.size())
    }

    @Test
    fun eachCardOpensItsGuide() {
        val guides = activity.resources.getStringArray(R.array.guides)
        for (n in 1..14) {
            // Clicking position n-1 must toast and then start TalrobexN. That guide is built from
            // the same intent, and its text must equal guides[n-1].
            list.performItemClick(null, n - 1, 0)
            assertEquals("Thanks for View", ShadowToast.getTextOfLatestToast())
            val intent = started()
            assertEquals("${activity.packageName}.Talrobex$n", intent.component!!.className)
            @Suppress("UNCHECKED_CAST")
            val guide = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // TalrobexGuide sets a ScrollView as its content view, so the ScrollView is the first
            // child of android.R.id.content.
            val scroll = guide.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ScrollView
            assertEquals(guides[n - 1], (scroll.getChildAt(0) as TextView).text.toString())
        }
    }

    @Test
    fun rateAboutAndUpdateOpenTheMarket() {
        bottom(R.id.Rate_talrobex)
        assertMarket("Thanks for Rating.")
        bottom(R.id.about_talrobex)
        val about = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialogText(about).contains("step-by-step"))
        // AlertDialog posts the button's listener to the looper, so the looper is idled before the
        // market intent is checked.
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertMarket("Thanks for Comment")
        side(R.id.talrobex_Update)
        assertMarket("Thanks for checking update!")
        // After checkActivities(true), starting an intent that no activity resolves fails, so the
        // last Rate press must end in the fallback toast.
        shadowOf(activity.application).checkActivities(true)
        bottom(R.id.Rate_talrobex)
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareItemsOpenAChooserAndCloseTheDrawer() {
        bottom(R.id.Share_talrobex)
        assertShare("Nimbus Guides")
        // Both drawer share items must open the chooser with their own subject and must also close
        // the drawer. The drawer is opened without animation first.
        for ((id, subject) in listOf(R.id.talrobex_Share to "Nimbus Guides", R.id.talrobex_Send to "visit Nimbus Guides")) {
            drawer.openDrawer(GravityCompat.START, false)
            side(id)
            assertShare(subject)
            settle()
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        }
    }

    @Test
    fun exitAndBackAskBeforeLeaving() {
        // Back and the Exit item must both show the exit dialog. Each case builds its own activity
        // because the final Exit finishes it.
        for (ask in listOf<(MainActivity) -> Unit>({ it.onBackPressed() }, { bottom(R.id.Exit_talrobex, it) })) {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            ask(main)
            val dialog = ShadowDialog.getLatestDialog()
            // Cancel must dismiss the dialog and keep the activity. A second ask followed by Exit
            // must finish the activity.
            dialog.findViewById<CardView>(R.id.btn_cansel).performClick()
            assertFalse(dialog.isShowing)
            assertFalse(main.isFinishing)
            ask(main)
            ShadowDialog.getLatestDialog().findViewById<CardView>(R.id.btn_exit).performClick()
            assertTrue(main.isFinishing)
        }
    }

    @Test
    fun drawerOpensFromToggleAndClosesOnHomeAndBack() {
        // The Home toggle opens the drawer. The drawer's Home item and Back each close it, and
        // Back on an open drawer must not show the exit dialog.
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        side(R.id.talrobex_Home)
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // getLatestDialog is null when no dialog was ever shown, and that counts as not showing.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }

    @Test
    fun policyShowsThePrivacyPolicy() {
        side(R.id.talrobex_Policy)
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Privacy Policy:"))
    }

    @Test
    fun startHelperLogsAndIgnoresANullIntent() {
        // A null intent must start nothing, while a real one must start. The two calls are
        // expected to write exactly two lines under the helper's log tag.
        MainActivity.safeStartActivity(activity, null)
        assertNull(started())
        MainActivity.safeStartActivity(activity, Intent(activity, Talrobex1::class.java))
        assertEquals(Talrobex1::class.java.name, started().component!!.className)
        assertEquals(2, ShadowLog.getLogsForTag("SafeDK").size)
    }

    @Test
    fun adsLoadOnCreateAndRestartAndShowAfterAGuide() {
        // Keeps only the first word of each log message, which is the method name, so the order of
        // calls can be compared.
        fun ads() = ShadowLog.getLogsForTag("AdsManager").map { it.msg.substringBefore(' ') }
        assertEquals(listOf("load"), ads())
        // Going through stop and restart must trigger a second load. Opening a guide then adds one
        // showNext call and no further load.
        controller.pause().stop().restart().start().resume()
        assertEquals(listOf("load", "load"), ads())
        list.performItemClick(null, 0, 0)
        assertEquals(listOf("load", "load", "showNext"), ads())
    }
}
