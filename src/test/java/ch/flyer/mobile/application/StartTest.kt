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

/** The app's start: the launcher shows the hub, and each declared screen is written to target/screens/. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private fun launch(name: String) = Robolectric.buildActivity(Class.forName(name) as Class<Activity>).setup().get()

    @Test
    fun launcherShowsTheHubAndEveryScreenIsWritten() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        val hub = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        assertNotNull(hub.findViewById<View>(R.id.recorded_card_image))
        File("target/screens").mkdirs()
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!) {
            val view = launch(info.name).window.decorView
            val end = System.currentTimeMillis() + 2_000
            idleUntil { System.currentTimeMillis() > end }
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screens/${info.name.substringAfterLast('.')}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
