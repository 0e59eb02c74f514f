package ch.flyer.mobile.application

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import ch.flyer.mobile.application.komoot.TourDetailResponse
import ch.flyer.mobile.application.manager.SharedPreferencesManager
import ch.flyer.mobile.application.models.TrackObj
import ch.flyer.mobile.application.ui.activities.ActivitiesActivity
import ch.flyer.mobile.application.ui.settings.komoot.KomootActivity
import ch.flyer.mobile.application.viewmodels.TourViewModel
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    @Before
    fun clearLastTrack() {
        StubServers.start()
        TourViewModel.lastRecordedTrack.value = null
        TourViewModel.lastRecordedTrackCoordinates.value = null
    }

    private fun hub(username: String? = "alpine-rider", theme: String? = null, intent: Intent? = null): ActivityController<ActivitiesActivity> {
        SharedPreferencesManager.preferences.edit().putString("komootUsername", username).putString("selectedTheme", theme).commit()
        return Robolectric.buildActivity(ActivitiesActivity::class.java, intent).setup()
    }

    private fun <T : View> ActivityController<ActivitiesActivity>.view(id: Int): T = get().findViewById(id)

    private fun ActivityController<ActivitiesActivity>.text(id: Int) = view<TextView>(id).text.toString()

    private fun ActivityController<ActivitiesActivity>.shown() = get().supportFragmentManager.fragments.last().view as ViewGroup

    private fun signIn(komoot: KomootActivity, email: String, password: String) {
        val form = komoot.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as TextView).text = email
        (form.getChildAt(1) as TextView).text = password
        form.getChildAt(2).performClick()
    }

    @Test
    fun selectedThemeChoosesTheCardImages() {
        for ((theme, images) in mapOf(
            "pinion" to listOf(R.drawable.image_recorded_activities_pinion, R.drawable.image_planned_activities_pinion),
            "FIT" to listOf(R.drawable.image_recorded_activities_fit, R.drawable.image_planned_activities_fit),
            null to listOf(R.drawable.image_recorded_activities_fit, R.drawable.image_planned_activities_fit)
        )) {
            val hub = hub(theme = theme)
            val shown = listOf(R.id.recorded_card_image, R.id.hub_fragment_card_view_tutorial_image_view)
                .map { shadowOf(hub.view<ImageView>(it).drawable).createdFromResId }
            assertEquals(images, shown)
        }
    }

    @Test
    fun newestRecordedTourFillsTheCardAndItsAltitudeProfile() {
        val hub = hub()
        idleUntil { hub.text(R.id.activities_fragment_card_view_last_track_thumbnail_altitude_min).isNotEmpty() }
        assertEquals(View.VISIBLE, hub.view<View>(R.id.activities_fragment_last_track_layout).visibility)
        assertEquals(
            listOf("21.06.2026", "Uetliberg climb", "18.2 km", "1:07 h", "869 m", "420 m"),
            listOf(
                R.id.activities_fragment_card_view_last_track_date, R.id.activities_fragment_card_view_last_track_name,
                R.id.activities_fragment_card_view_last_track_distance, R.id.activities_fragment_card_view_last_track_timer,
                R.id.activities_fragment_card_view_last_track_thumbnail_altitude_max,
                R.id.activities_fragment_card_view_last_track_thumbnail_altitude_min
            ).map { hub.text(it) }
        )
        val chart = hub.view<LineChart>(R.id.last_track_line_chart)
        assertEquals(View.VISIBLE, chart.visibility)
        assertEquals(955.9f, chart.axisLeft.settings["axisMaximum"] as Float, 0.01f)
        assertEquals(listOf(420f, 610f, 869f, 512f), chart.data!!.dataSets[0].entries.map { it.y })
        idleUntil { hub.view<ImageView>(R.id.activities_fragment_card_view_last_track_thumbnail_image).drawable != null }
    }

    @Test
    fun trackWithoutCoordinatesLinkAsksForNoAltitudes() {
        val tour = TourDetailResponse(1104, "tour_recorded", "Commute", "private", "2026-04-11T07:05:00.000Z", 9400.0, 1500, null, null)
        assertNull(TrackObj.from(tour).coordinatesLink)
        TourViewModel.lastRecordedTrack.value = tour
        val hub = hub()
        assertEquals("Commute", hub.text(R.id.activities_fragment_card_view_last_track_name))
        assertEquals("", hub.text(R.id.activities_fragment_card_view_last_track_thumbnail_altitude_max))
        assertNull(TourViewModel.lastRecordedTrackCoordinates.value)
    }

    @Test
    fun komootPromptSignsInAndDisappears() {
        val hub = hub(username = null)
        assertEquals(View.INVISIBLE, hub.view<View>(R.id.activities_fragment_last_track_layout).visibility)
        assertEquals(View.VISIBLE, hub.view<View>(R.id.komoot_login).visibility)
        hub.view<View>(R.id.komoot_login_button).performClick()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idleUntil { !exit.isShowing }
        assertNull(shadowOf(hub.get()).nextStartedActivity)

        hub.view<View>(R.id.komoot_login_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(hub.get()).peekNextStartedActivity() != null }
        val intent = shadowOf(hub.get()).nextStartedActivity
        assertEquals(KomootActivity::class.java.name, intent.component!!.className)
        val komoot = Robolectric.buildActivity(KomootActivity::class.java, intent).setup().get()
        signIn(komoot, "rider@example.com", "pinion-2026")
        idleUntil { komoot.isFinishing }
        hub.pause().resume()
        assertEquals(View.GONE, hub.view<View>(R.id.komoot_login).visibility)
        idleUntil { hub.view<View>(R.id.activities_fragment_last_track_layout).visibility == View.VISIBLE }
    }

    @Test
    fun refusedOrEmptySignInStoresNothing() {
        val komoot = Robolectric.buildActivity(KomootActivity::class.java).setup().get()
        signIn(komoot, "rider@example.com", "wrong")
        idleUntil { ShadowToast.shownToastCount() == 1 }
        signIn(komoot, "", "")
        idleUntil { ShadowToast.shownToastCount() == 2 }
        assertFalse(komoot.isFinishing)
        assertNull(SharedPreferencesManager.getKomootUsername())
    }

    @Test
    fun recordedAndPlannedCardsListTheirTours() {
        val hub = hub()
        for ((card, names) in mapOf(
            R.id.activities_fragment_card_view_recorded to listOf("Lake Zurich loop", "Uetliberg climb", "Commute"),
            R.id.activities_fragment_card_view_tutorial to listOf("Klausen Pass", "Rhine falls")
        )) {
            hub.view<View>(card).performClick()
            idleUntil { hub.shown() is ListView && (hub.shown() as ListView).count > 0 }
            val list = hub.shown() as ListView
            assertEquals(names, (0 until list.count).map { list.getItemAtPosition(it) })
            list.performItemClick(null, 1, 1)
            idleUntil { hub.shown() !is ListView }
            assertEquals(names[1], (hub.shown().getChildAt(0) as TextView).text)
            hub.get().onBackPressedDispatcher.onBackPressed()
            hub.get().onBackPressedDispatcher.onBackPressed()
            idleUntil { hub.get().supportFragmentManager.fragments.size == 1 }
        }
    }

    @Test
    fun lastTrackCardAndLaunchExtraOpenTheDetail() {
        val hub = hub()
        idleUntil { TourViewModel.lastRecordedTrack.value != null }
        hub.view<View>(R.id.activities_fragment_card_view_last_track).performClick()
        idleUntil { hub.get().supportFragmentManager.fragments.size == 2 }
        assertEquals("Uetliberg climb", (hub.shown().getChildAt(0) as TextView).text)

        val extra = Intent(hub.get(), ActivitiesActivity::class.java).putExtra("open_activities_track_detail_fragment", true)
        val launched = hub(intent = extra)
        idleUntil { launched.get().supportFragmentManager.fragments.size == 2 }
        assertEquals("Uetliberg climb", (launched.shown().getChildAt(0) as TextView).text)
    }
}
