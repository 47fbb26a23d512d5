/*
 * Main screen of the guide app, which turns taps into dialogs, toasts and activity launches.
 * onCreate wires three input sources: the bottom navigation bar, the side drawer with its toggle,
 * and a list of fourteen topic cards whose row positions map one-to-one to the classes Talrobex1
 * through Talrobex14. Every outgoing launch goes through safeStartActivity, so a missing target
 * app produces a toast instead of a crash. The lateinit fields dwLayout and abdToggle are set only
 * in onCreate, so onBackPressed and onOptionsItemSelected depend on onCreate having run first.
 * AdsManager.load runs from both onCreate and onRestart.
 */
package com.talrobex.corruptedusbdriverepairguide

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.safedk.android.utils.Logger

import java.util.ArrayList

class MainActivity : AppCompatActivity() {
    /**
     * Store-details URI that is sent as plain text by both share actions and opened by the about
     * dialog's button and the drawer's update item.
     */
    private val shareapps = "market://details?id=com.talrobex.corruptedusbdriverepairguide"
    private lateinit var dwLayout: DrawerLayout
    private lateinit var abdToggle: ActionBarDrawerToggle

    /**
     * Same URI string as shareapps, used only by the bottom bar's rate action.
     */
    private val rateapps = "market://details?id=com.talrobex.corruptedusbdriverepairguide"
    /**
     * Checked before an exit dialog is shown; no shown code assigns it.
     */
    private var exit = false
    private lateinit var nView: NavigationView
    private lateinit var mListView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The !! requires the activity theme to provide an action bar; without one it throws
        // NullPointerException at startup.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        AdsManager.load(this)

        val newnavView = findViewById<BottomNavigationView>(R.id.new_menu)
        // Each branch handles one bottom-bar item id, and item ids not listed fall through with no
        // action.
        newnavView.setOnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.Rate_talrobex -> {
                    Toast.makeText(this@MainActivity, "Thanks for Rating.", Toast.LENGTH_SHORT).show()
                    // A market: URI resolves only if some installed app handles that scheme;
                    // otherwise safeStartActivity shows its "No app can open this link" toast.
                    safeStartActivity(this@MainActivity, Intent(Intent.ACTION_VIEW, Uri.parse(rateapps)))
                }
                R.id.Share_talrobex -> {
                    // Builds an ACTION_SEND intent of type text/plain whose text is the store URI,
                    // then wraps it in a chooser so the user picks the target app each time.
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    val shareMessage = shareapps
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Nimbus Guides")
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                    safeStartActivity(this@MainActivity, Intent.createChooser(shareIntent, "Share Via"))
                }
                // Same exit dialog that onBackPressed builds, so a change to the exit flow must be
                // made in both places.
                R.id.Exit_talrobex -> if (!exit) {
                    val dialog = Dialog(this@MainActivity)
                    dialog.setContentView(R.layout.appexit)
                    // A non-cancelable dialog ignores back presses and outside taps, so only the
                    // two cards below can close it.
                    dialog.setCancelable(false)
                    // The transparent window background lets the appexit layout's own card shapes
                    // show without the default dialog frame.
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                    val exitButton = dialog.findViewById<CardView>(R.id.btn_exit)
                    val noexit = dialog.findViewById<CardView>(R.id.btn_cansel)
                    // finish closes only this activity; the dialog is not dismissed first.
                    exitButton.setOnClickListener { finish() }
                    noexit.setOnClickListener { v: View? -> dialog.dismiss() }
                }
                R.id.about_talrobex -> {
                    val alert: AlertDialog.Builder = AlertDialog.Builder(this)
                    alert.setView(R.layout.fertyappstoreactivity_about)
                    // The neutral button opens the store URI after a thank-you toast; the dialog
                    // and which parameters are unused.
                    alert.setNeutralButton(R.string.alert) { dialog1: DialogInterface?, which: Int ->
                        Toast.makeText(this@MainActivity, "Thanks for Comment", Toast.LENGTH_SHORT).show()
                        safeStartActivity(this@MainActivity, Intent(Intent.ACTION_VIEW, Uri.parse(shareapps)))
                    }
                    alert.show()
                }
            }
            // Returning true marks the tapped item as handled for every id, including ids not
            // matched above.
            true
        }
        dwLayout = findViewById(R.id.newmyDrawerLayout)
        // The two string resources are the accessibility descriptions announced when the drawer
        // opens or closes.
        abdToggle = ActionBarDrawerToggle(this, dwLayout, R.string.open, R.string.close)
        // Registering the toggle as a drawer listener keeps the action-bar icon state in step with
        // drawer slides.
        dwLayout.addDrawerListener(abdToggle)
        // syncState sets the icon to match the drawer's current open or closed state at creation
        // time.
        abdToggle.syncState()

        nView = findViewById(R.id.newnavigation_menu)
        // Drawer items: Home only closes the drawer; Policy shows a dialog and leaves the drawer
        // open; Update opens the store URI; Send and Share both send the store URI as text and
        // then close the drawer.
        nView.setNavigationItemSelectedListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.talrobex_Home -> {
                    dwLayout.closeDrawer(Gravity.START)
                }
                R.id.talrobex_Policy -> {
                    val PolicyAlert = AlertDialog.Builder(this@MainActivity)
                    PolicyAlert.setView(R.layout.fertyappstorepolicy)
                    PolicyAlert.show()
                }
                R.id.talrobex_Update -> {
                    val duration = Toast.LENGTH_LONG
                    val upd = Toast.makeText(this@MainActivity, "Thanks for checking update!", duration)
                    upd.show()
                    safeStartActivity(this@MainActivity, Intent(Intent.ACTION_VIEW, Uri.parse(shareapps)))
                }
                R.id.talrobex_Send -> {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    val body = shareapps
                    share.putExtra(Intent.EXTRA_SUBJECT, "visit Nimbus Guides")
                    share.putExtra(Intent.EXTRA_TEXT, body)
                    safeStartActivity(this@MainActivity, Intent.createChooser(share, "Share Via"))
                    // Closing runs right after the chooser is requested, so the drawer is already
                    // shut when the user returns.
                    dwLayout.closeDrawer(GravityCompat.START)
                }
                R.id.talrobex_Share -> {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    val shareMessage = shareapps
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Nimbus Guides")
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                    safeStartActivity(this@MainActivity, Intent.createChooser(shareIntent, "Share Via"))
                    dwLayout.closeDrawer(GravityCompat.START)
                }
            }
            // True makes the drawer highlight the selected item.
            true
        }
        mListView = findViewById(R.id.listView)
        // Row order here defines the list positions that the click listener below maps to
        // activities; inserting or reordering a card requires shifting the position checks to
        // match.
        val mFertyappstorelist: MutableList<TalrobexCard> = ArrayList()

        //Add cards to our listView
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "USB  Drive Common Problems solve"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "Repair Physically Broken USB Drive"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "How to Keep Data on USB Drive Safe"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "Tips To Protect USB Flash Drive"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "How to Repair a USB Drive"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "Recover Files From a Logically Damaged USB Stick"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "How to Fix USB Drive Not Formatted Error"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "Fix/Repair Corrupted USB Drive Without Formatting"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "CHKDSK CMD-Fix Corrupted File System Error on USB"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "Format damaged pendrive to fat32/ntfs"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "How Recover Files from Corrupted USB?"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "How to Fix an Undetectable USB Drive"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "How to Configure USB Drives"))
        mFertyappstorelist.add(TalrobexCard("drawable://" + R.drawable.talrobex, "How to Unlock a USB Drive"))

        //Sets the custom list adapter on our listView
        val adapter = TalrobexCustomListAdapter(this@MainActivity, R.layout.fertyappstoreactivity_cardview, mFertyappstorelist)
        // The adapter receives the row layout and the list; rows are built from TalrobexCard
        // entries in list order.
        mListView.setAdapter(adapter)
        // Positions 0 to 13 each start one activity, for example position 4 starts Talrobex5. Each
        // check is a separate if, so a position outside that range does nothing.
        mListView.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            if (position == 0) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex1::class.java))
                // Inside this lambda, this is MainActivity and intent is the activity's own
                // launching intent, not the Intent just passed to safeStartActivity.
                AdsManager.showNext(this, intent)
            }
            if (position == 1) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex2::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 2) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex3::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 3) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex4::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 4) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex5::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 5) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex6::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 6) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex7::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 7) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex8::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 8) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex9::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 9) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex10::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 10) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex11::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 11) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex12::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 12) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex13::class.java))
                AdsManager.showNext(this, intent)
            }
            if (position == 13) {
                Toast.makeText(this@MainActivity, "Thanks for View", Toast.LENGTH_SHORT).show()
                safeStartActivity(this@MainActivity, Intent(this@MainActivity, Talrobex14::class.java))
                AdsManager.showNext(this, intent)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes the home or up tap to open or close the drawer; any other item goes
        // to the default handling.
        return if (abdToggle.onOptionsItemSelected(item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // A back press while the drawer is open only closes the drawer; the exit dialog appears on
        // the next press.
        if (dwLayout.isDrawerOpen(GravityCompat.START)) {
            dwLayout.closeDrawer(GravityCompat.START)
        } else if (!exit) {
            val dialog = Dialog(this@MainActivity)
            dialog.setContentView(R.layout.appexit)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Unlike the bottom-bar version, this sets cancelable after the background, but both
            // calls come before show, so the result is the same.
            dialog.setCancelable(false)
            dialog.show()
            val dialogbutton = dialog.findViewById<CardView>(R.id.btn_exit)
            val nobutton = dialog.findViewById<CardView>(R.id.btn_cansel)
            // Exiting calls finish instead of super.onBackPressed, so leaving the screen always
            // goes through this dialog.
            dialogbutton.setOnClickListener { finish() }
            nobutton.setOnClickListener { v: View? -> dialog.dismiss() }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Runs again when the activity comes back from the stopped state, for example after
        // returning from a topic screen.
        AdsManager.load(this)
    }

    companion object {
        // Logs the call and starts the activity; a null intent is ignored, a link that no app opens shows a toast
        @JvmStatic
        fun safeStartActivity(mainActivity: MainActivity?, intent: Intent?) {
            // The fixed log message is written before the null check, so even calls with a null
            // intent are logged.
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/talrobex/corruptedusbdriverepairguide/MainActivity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            try {
                // The activity must not be null, because !! throws NullPointerException and the
                // catch below does not handle it.
                mainActivity!!.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Only ActivityNotFoundException is caught; any other exception from startActivity
                // propagates to the caller.
                Toast.makeText(mainActivity, "No app can open this link", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
