/*
 * Robolectric tests of the activities hub, driving ActivitiesActivity, its tour lists and
 * KomootActivity through their views. Each test seeds the stored Komoot username and theme before
 * launching the hub. The tests check the last-track card and chart, the Komoot sign-in flow, and
 * the recorded and planned lists against expected values. StubServers.start() runs before every
 * test.
 */
package ch.flyer.mobile.application

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import ch.flyer.mobile.application.R.id.*
import ch.flyer.mobile.application.komoot.TourDetailResponse
import ch.flyer.mobile.application.manager.SharedPreferencesManager
import ch.flyer.mobile.application.ui.activities.ActivitiesActivity
import ch.flyer.mobile.application.ui.settings.komoot.KomootActivity
import ch.flyer.mobile.application.viewmodels.TourViewModel
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    @Before
    fun forgetLastTrack() {
        StubServers.start()
        // These LiveData live in TourViewModel's companion object and outlive any one activity, so
        // clearing them keeps one test's track out of the next.
        TourViewModel.lastRecordedTrack.value = null
        TourViewModel.lastRecordedTrackCoordinates.value = null
    }

    /**
     * commit writes synchronously, so the values are in place when setup creates the activity; a
     * null username or theme removes the key, as putString with null does.
     */
    private fun hub(username: String? = "alpine-rider", theme: String? = null, intent: Intent? = null) =
        SharedPreferencesManager.preferences.edit().putString("komootUsername", username).putString("selectedTheme", theme).commit()
            .let { Robolectric.buildActivity(ActivitiesActivity::class.java, intent).setup() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.visibility(id: Int) = findViewById<View>(id).visibility

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun detailTitle() = dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text

    /**
     * The form is the content view's only child. Children 0 and 1 are the email and password
     * fields and child 2 is the button, so the entries fill the fields in order before sign in is
     * tapped.
     */
    private fun signIn(komoot: KomootActivity, vararg entry: String) {
        val form = komoot.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        entry.forEachIndexed { index, text -> (form.getChildAt(index) as TextView).text = text }
        form.getChildAt(2).performClick()
    }

    @Test
    fun themeChoosesTheCardImagesAndACachedTrackWithoutCoordinatesLinkAsksForNoAltitudes() {
        // This cached track has no coordinates link, so the test expects the chart hidden for each
        // theme.
        TourViewModel.lastRecordedTrack.value =
            TourDetailResponse("tour_recorded", "Lake Zurich loop", "public", "2026-05-03T08:15:00Z", 42500.0, 7380, null, null)
        // A "pinion" theme expects the pinion images; with no theme, the fit images.
        for ((theme, images) in mapOf(
            "pinion" to listOf(R.drawable.image_recorded_activities_pinion, R.drawable.image_planned_activities_pinion),
            null to listOf(R.drawable.image_recorded_activities_fit, R.drawable.image_planned_activities_fit)
        )) {
            val hub = hub(theme = theme).get()
            assertEquals(images, listOf(recorded_card_image, hub_fragment_card_view_tutorial_image_view)
                .map { shadowOf(hub.findViewById<ImageView>(it).drawable).createdFromResId })
            assertEquals(View.GONE, hub.visibility(last_track_line_chart))
        }
    }

    @Test
    fun newestRecordedTourFillsTheCardAndItsAltitudeProfileAndOpensItsDetail() {
        val hub = hub().get()
        idleUntil { hub.text(activities_fragment_card_view_last_track_thumbnail_altitude_min).isNotEmpty() }
        assertEquals(View.VISIBLE, hub.visibility(activities_fragment_last_track_layout))
        assertEquals(
            listOf("2026-06-21", "Uetliberg climb", "18.2 km", "1:07 h", "869 m", "420 m"),
            listOf(
                activities_fragment_card_view_last_track_date, activities_fragment_card_view_last_track_name,
                activities_fragment_card_view_last_track_distance, activities_fragment_card_view_last_track_timer,
                activities_fragment_card_view_last_track_thumbnail_altitude_max, activities_fragment_card_view_last_track_thumbnail_altitude_min
            ).map { hub.text(it) }
        )
        val chart = hub.findViewById<LineChart>(last_track_line_chart)
        assertEquals(View.VISIBLE, chart.visibility)
        // The axis maximum is expected at the highest altitude plus a tenth: 869 + 86.9.
        assertEquals(869f + 86.9f, chart.axisLeft.settings["axisMaximum"] as Float, 0.01f)
        // Chart points are the altitudes in order; their least and greatest, 420 and 869, also
        // fill the min and max texts.
        assertEquals(listOf(420f, 610f, 869f, 512f), chart.data!!.dataSets[0].entries.map { it.y })
        idleUntil { hub.findViewById<ImageView>(activities_fragment_card_view_last_track_thumbnail_image).drawable != null }

        hub.click(activities_fragment_card_view_last_track)
        val tapped = dialog()
        assertEquals("Uetliberg climb", detailTitle())
        // Relaunching with the track-detail extra must open a new dialog for the same tour without
        // a tap.
        hub(intent = Intent(hub, ActivitiesActivity::class.java).putExtra("open_activities_track_detail_fragment", true))
        assertNotSame(tapped, dialog())
        assertEquals("Uetliberg climb", detailTitle())
    }

    @Test
    fun komootPromptOpensKomootActivityWhoseSignInHidesIt() {
        // With no username, the test expects the last-track layout hidden and the Komoot prompt
        // usable.
        val controller = hub(username = null)
        val hub = controller.get()
        assertEquals(View.INVISIBLE, hub.visibility(activities_fragment_last_track_layout))
        hub.click(komoot_login_button)
        // The negative button closes the dialog without starting any activity.
        val exit = dialog().apply { getButton(BUTTON_NEGATIVE).performClick() }
        idleUntil { !exit.isShowing }
        assertNull(shadowOf(hub).nextStartedActivity)

        hub.click(komoot_login_button)
        dialog().getButton(BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(hub).peekNextStartedActivity() != null }
        val komoot = Robolectric.buildActivity(KomootActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        // A refused password and an empty form each give a toast and store nothing; the empty form
        // fails before any request is made.
        signIn(komoot, "rider@example.com", "wrong")
        signIn(komoot, "", "")
        idleUntil { ShadowToast.shownToastCount() == 2 }
        assertNull(SharedPreferencesManager.getKomootUsername())
        // Correct credentials store the username and close KomootActivity.
        signIn(komoot, "rider@example.com", "pinion-2026")
        idleUntil { komoot.isFinishing }
        // After a pause and resume, the test expects the prompt gone and the last track shown.
        controller.pause().resume()
        assertEquals(View.GONE, hub.visibility(komoot_login))
        idleUntil { hub.visibility(activities_fragment_last_track_layout) == View.VISIBLE }
    }

    @Test
    fun recordedAndPlannedCardsListTheirTours() {
        val hub = hub().get()
        // The recorded card is expected to list recorded tours and the tutorial card planned ones.
        for ((card, names) in mapOf(
            activities_fragment_card_view_recorded to listOf("Lake Zurich loop", "Uetliberg climb"),
            activities_fragment_card_view_tutorial to listOf("Klausen Pass", "Rhine falls")
        )) {
            hub.click(card)
            // fragments.last() is the ToursFragment just added over the hub; two rows mean its
            // list has loaded.
            idleUntil { (hub.supportFragmentManager.fragments.last().view as? ListView)?.count == 2 }
            val list = hub.supportFragmentManager.fragments.last().view as ListView
            assertEquals(names, names.indices.map { list.getItemAtPosition(it) })
            // Row 1 opens the detail dialog of the second name.
            list.performItemClick(null, 1, 1)
            assertEquals(names[1], detailTitle())
            hub.onBackPressedDispatcher.onBackPressed()
            // Back pops the list, leaving only the hub fragment.
            idleUntil { hub.supportFragmentManager.fragments.size == 1 }
        }
    }
}
