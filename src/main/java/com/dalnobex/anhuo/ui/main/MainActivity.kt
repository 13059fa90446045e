/*
 * Hosts the app's bottom-tab shell: a radio group drives a navigation controller through four
 * destinations, and a destination listener switches the system bar styling for each one. Publish
 * and feedback buttons open other screens. The socket is connected in initView and released in
 * onDestroy. On first launch a privacy dialog is shown, and every resume asks the view model for
 * user info. The onHome flag is shared by the tab listener and the home button's click listener,
 * so a repeated home tap posts a refresh event on the bus.
 */
package com.dalnobex.anhuo.ui.main

import android.content.Intent
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvovel.base.ext.immersiveSystemUi
import com.welvovel.base.store.SettingsStore
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.bus.Bus
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.base.ActUtil
import com.dalnobex.anhuo.base.BaseContainerActivity
import com.dalnobex.anhuo.ui.publish.PublishActivity
import com.dalnobex.anhuo.util.AHSocket
import com.welvovel.base.util.bus.HOME_REFRESH

class MainActivity : BaseVmActivity<MainViewModel>() {

    /**
     * Cleared by the tab listener below when another tab is chosen, and set by the home tab's
     * click listener after it reads it, which tells a tap on the already-selected home tab from a
     * tab switch (the tab listener runs before the click listener).
     */
    var onHome = true
    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java
    override fun getLayoutId(): Int = R.layout.activity_main
    override fun initView() {
        super.initView()
        val navController = findNavController(R.id.nav_host_fragment)
        // Single-top keeps navigating to the current destination from stacking a duplicate copy.
        // The options are assigned here, before any listener below can read them.
        options = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            .build()

        // The home case leaves onHome alone; the home click listener sets it. For example, on chat
        // (onHome false), tapping home navigates here and the click sees false, so no refresh. A
        // second tap causes no checked change, the click sees true, and a refresh is posted.
        findViewById<RadioGroup>(R.id.rg_navi).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_home -> {
                    navController.navigate(R.id.navigation_home, null, options)
                }
                R.id.rb_chat -> {
                    onHome = false
                    navController.navigate(R.id.navigation_notifications, null, options)
                }
                R.id.rb_tool -> {
                    onHome = false
                    navController.navigate(R.id.navigation_tools, null, options)
                }
                R.id.rb_user -> {
                    onHome = false
                    navController.navigate(R.id.navigation_user, null, options)
                }
            }
        }
        // Home gets light-mode bars and the other three destinations dark; any other destination
        // id leaves the bars unchanged.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            when (destination.id) {
                R.id.navigation_home -> {
                    immersiveSystemUi(lightMode = true)
                }
                R.id.navigation_notifications -> {
                    immersiveSystemUi(lightMode = false)
                }
                R.id.navigation_tools -> {
                    immersiveSystemUi(lightMode = false)
                }
                R.id.navigation_user -> {
                    immersiveSystemUi(lightMode = false)
                }
            }
        }

        // The text and the icon both open the same publish screen.
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            startActivity(Intent(this, PublishActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_publish).setOnClickListener {
            startActivity(Intent(this, PublishActivity::class.java))
        }

        findViewById<FloatingActionButton>(R.id.fab_feedback).setOnClickListener {
            startActivity(ActUtil.getContainerIntent(this, BaseContainerActivity.PAGE_FEEDBACK))
        }

        // Paired with release in onDestroy, so the connection lives as long as this activity.
        AHSocket.connect()
        // Only the privacy dialog's confirm button clears this flag, so the dialog comes back on
        // each launch until confirmed.
        if (SettingsStore.firstLaunch) {
            showPrivate()
        }

        // Tapping the home tab again while on home asks the home page to refresh
        findViewById<RadioButton>(R.id.rb_home).setOnClickListener {
            if (onHome) {
                Bus.observe<Boolean>(HOME_REFRESH).post(true)
            }
            onHome = true
        }

    }

    lateinit var options: NavOptions

    /**
     * Back finishes the activity directly instead of popping the navigation back stack, so it
     * never returns to an earlier tab.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun getLightMode(): Boolean {
        return true
    }

    /**
     * Runs on every resume, including returns from the publish and feedback screens.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.getUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        AHSocket.release()
    }


    /**
     * The tag names the dialog in the fragment manager.
     */
    fun showPrivate() {
        val fragment = PrivateDialogFragment();
        if (!fragment.isAdded) {
            fragment.show(supportFragmentManager, "PrivateDialogFragment")
        }

    }
}
