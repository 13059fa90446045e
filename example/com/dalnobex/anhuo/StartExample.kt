/*
 * Runs the app's start inside Robolectric with native graphics so views really draw. The stub
 * server starts first. SplashActivity is then set up and the main looper's clock is moved on two
 * seconds. The intent Splash started is read back and used to build MainActivity. The main looper
 * is then pumped in real time, after which the texts that are shown are printed and the decor view
 * is drawn to a PNG.
 */
package com.dalnobex.anhuo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.anhuo.ui.main.MainActivity
import com.dalnobex.anhuo.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * Not a test: starts the app as a user does (stub server up, SplashActivity, two seconds later
 * MainActivity), prints the main screen's visible texts and draws it to target/main-screen.png.
 * Run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    @Test
    fun start() {
        val server = StubServer().apply { start() }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // idleFor moves the Robolectric clock forward, so posts delayed up to two seconds run at
        // once without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Fifty rounds of idle plus a 20 ms sleep give about one second of real time, so replies
        // from other threads, such as stub server calls, can post back and be handled on the main
        // looper.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val root = main.window.decorView
        println("== ${main.javaClass.simpleName}: visible texts")
        printTexts(root)
        // Uses the decor view's laid-out size; a width or height of 0 makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist, or outputStream throws FileNotFoundException.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen drawn to target/main-screen.png")
        server.stop()
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
