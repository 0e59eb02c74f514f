/*
 * Renders every activity declared in the manifest with native graphics and saves each as a PNG. It
 * also checks that the launcher activity contains the recorded card image view. Each activity is
 * set up and then idled on the main looper for two seconds before its decor view is drawn into a
 * bitmap.
 */
package ch.flyer.mobile.application

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The start: each screen of the manifest as a PNG in target/screens/. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun everyScreenIsWrittenAndTheLauncherShowsTheHub() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        File("target/screens").mkdirs()
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!) {
            val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>).setup().get()
            if (info.name == launcher) assertNotNull(activity.findViewById<View>(R.id.recorded_card_image))
            // The only condition is the clock, so the looper idles for two seconds, under
            // idleUntil's ten-second limit.
            val end = System.currentTimeMillis() + 2_000
            idleUntil { System.currentTimeMillis() > end }
            val view = activity.window.decorView
            // The bitmap is sized to the laid-out decor view, and NATIVE mode makes drawing
            // produce real pixels.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screens/${activity.javaClass.simpleName}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
