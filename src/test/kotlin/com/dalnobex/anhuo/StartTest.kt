package com.dalnobex.anhuo

import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.dalnobex.anhuo.ui.main.MainActivity
import com.dalnobex.anhuo.ui.splash.SplashActivity
import com.welvovel.base.store.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {
    private fun privacyDialog(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("PrivateDialogFragment") as DialogFragment?

    @Test
    fun splashOpensMainWithFourTabs() {
        val splash = launch<SplashActivity>()
        assertNull(nextStarted())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val intent = nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val nav = host.navController
        assertEquals(R.id.navigation_home, nav.currentDestination!!.id)
        val tabs = main.findViewById<RadioGroup>(R.id.rg_navi)
        for ((button, destination) in listOf(R.id.rb_chat to R.id.navigation_notifications,
            R.id.rb_tool to R.id.navigation_tools, R.id.rb_user to R.id.navigation_user, R.id.rb_home to R.id.navigation_home)) {
            tabs.check(button)
            idle()
            assertEquals(destination, nav.currentDestination!!.id)
        }
    }

    @Test
    fun privacyAcceptedOnceIsNotShownAgain() {
        val main = launch<MainActivity>()
        val dialog = privacyDialog(main)!!
        dialog.dialog!!.findViewById<TextView>(R.id.sure).performClick()
        idle()
        assertFalse(SettingsStore.firstLaunch)
        assertNull(privacyDialog(launch<MainActivity>()))
    }

    @Test
    fun privacyDeclinedClosesTheApp() {
        val main = launch<MainActivity>()
        privacyDialog(main)!!.dialog!!.findViewById<TextView>(R.id.cancel).performClick()
        idle()
        assertTrue(main.isFinishing)
        assertTrue(SettingsStore.firstLaunch)
        assertNotNull(privacyDialog(launch<MainActivity>()))
    }
}
