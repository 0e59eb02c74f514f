package ch.flyer.mobile.application

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The app's start: the README runs it to write a PNG of each screen under target/screens/. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun launcherShowsTheHubAndEveryScreenIsWritten() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val hub = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup().get()
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.activities_fragment_card_view_recorded).visibility)
        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.komoot_login).visibility)

        val screens = File("target/screens").apply { mkdirs() }
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!) {
            val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>).setup().get()
            val end = System.currentTimeMillis() + 2_000
            idleUntil { System.currentTimeMillis() > end }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File(screens, "${activity.javaClass.simpleName}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        assertEquals(4, screens.list()!!.size)
    }
}
