/*
 * Shows the splash layout in light mode, then after 2000 ms opens MainActivity and closes itself.
 */
package com.dalnobex.anhuo.ui.splash

import android.content.Intent
import android.os.Bundle

import com.welvovel.base.ui.AbsActivity
import com.dalnobex.anhuo.R
import com.dalnobex.anhuo.ui.main.MainActivity

class SplashActivity : AbsActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun getLightMode(): Boolean {
        return true
    }

    override fun main(savedInstanceState: Bundle?) {
        window.decorView.postDelayed(Runnable {
            // If the activity is already finishing, for example because the user pressed back,
            // this skips opening MainActivity.
            if (isFinishing){
                return@Runnable
            }
            startActivity(Intent(this,MainActivity::class.java))
            // Finishing removes the splash from the back stack, so pressing back in MainActivity
            // does not return here.
            finish()
        },2000)
    }
}
