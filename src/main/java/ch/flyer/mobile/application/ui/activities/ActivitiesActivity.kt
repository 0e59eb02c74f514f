/*
 * Hosts the activities hub and the tour lists shown over it. onCreate puts ActivitiesFragment in
 * the content area, addFragment stacks a ToursFragment for recorded or planned tours, and
 * onTourClick shows a tapped tour in a dialog. ToursFragment shares the activity's TourViewModel,
 * filters its tours by the type passed in its arguments, and loads the list only when none is held
 * yet.
 */
package ch.flyer.mobile.application.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ch.flyer.mobile.application.models.TrackObj
import ch.flyer.mobile.application.ui.activities.activities.ActivitiesFragment
import ch.flyer.mobile.application.viewmodels.TourViewModel
import com.bumptech.glide.Glide

class ActivitiesActivity : AppCompatActivity() {
    /**
     * Each type carries the TourDetailResponse.type value that its list keeps.
     */
    enum class FragmentType(val tourType: String) {
        ACTIVITIES_TOURS_RECORDED(TourViewModel.TOUR_RECORDED),
        ACTIVITIES_TOURS_PLANNED(TourViewModel.TOUR_PLANNED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the hub itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, ActivitiesFragment()).commit()
        }
    }

    /** Shows the user's tours of [type] over the hub until back. */
    fun addFragment(type: FragmentType) {
        val tours = ToursFragment().apply { arguments = bundleOf("type" to type.tourType) }
        // The list is added on top rather than replacing the hub, so the hub stays underneath; the
        // back stack entry lets back remove the list.
        supportFragmentManager.beginTransaction().add(android.R.id.content, tours).addToBackStack(null).commit()
    }

    /** Shows [track]'s name, date, distance, time and image. */
    fun onTourClick(track: TrackObj) {
        val image = ImageView(this)
        // Glide fills the image asynchronously, so the dialog can show before the image loads.
        Glide.with(this).load(track.imageLargeUrl).into(image)
        AlertDialog.Builder(this).setTitle(track.nameFull).setView(image)
            .setMessage("${track.date}\n${track.distance}\n${track.totalTime}").show()
    }

    class ToursFragment : Fragment() {
        private val tourViewModel: TourViewModel by activityViewModels()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val list = ListView(requireContext()).apply { setBackgroundColor(Color.WHITE) }
            tourViewModel.trackList.observe(viewLifecycleOwner) { tracks ->
                val tours = tracks.filter { it.type == requireArguments().getString("type") }
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, tours.map { it.name })
                // The listener captures this emission's filtered list, so a position maps to the
                // same tour the adapter shows.
                list.setOnItemClickListener { _, _, position, _ ->
                    (requireActivity() as ActivitiesActivity).onTourClick(TrackObj.from(tours[position]))
                }
            }
            // The view model is shared across the activity, so one fetch serves both types. With
            // no stored Komoot user, loadTracks returns, the observer never fires and the list
            // stays empty.
            if (tourViewModel.trackList.value == null) tourViewModel.loadTracks()
            return list
        }
    }
}
