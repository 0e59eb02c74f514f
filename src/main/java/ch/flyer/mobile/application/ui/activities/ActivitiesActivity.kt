package ch.flyer.mobile.application.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ch.flyer.mobile.application.models.TrackObj
import ch.flyer.mobile.application.ui.activities.activities.ActivitiesFragment
import ch.flyer.mobile.application.viewmodels.TourViewModel
import com.bumptech.glide.Glide

/** The activities hub: [ActivitiesFragment], with the tour lists and a track's detail above it. */
class ActivitiesActivity : AppCompatActivity() {
    enum class FragmentType(val tourType: String) {
        ACTIVITIES_TOURS_RECORDED(TourViewModel.TOUR_RECORDED),
        ACTIVITIES_TOURS_PLANNED(TourViewModel.TOUR_PLANNED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, ActivitiesFragment()).commit()
        }
    }

    fun addFragment(type: FragmentType) = show(ToursFragment().apply { arguments = bundleOf("type" to type.tourType) })

    fun onTourClick(track: TrackObj) = show(TrackDetailFragment().apply { arguments = bundleOf("track" to track) })

    /** Adds [fragment] over the hub, which stays as it is; back removes it. */
    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
    }

    /** The user's tours of one type, by name; a tap opens the tour's detail. */
    class ToursFragment : Fragment() {
        private val tourViewModel: TourViewModel by activityViewModels()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val list = ListView(requireContext()).apply { setBackgroundColor(Color.WHITE) }
            tourViewModel.trackList.observe(viewLifecycleOwner) { tracks ->
                val tours = tracks.filter { it.type == requireArguments().getString("type") }
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, tours.map { it.name })
                list.setOnItemClickListener { _, _, position, _ ->
                    (requireActivity() as ActivitiesActivity).onTourClick(TrackObj.from(tours[position]))
                }
            }
            tourViewModel.loadTracks()
            return list
        }
    }

    /** One track: its name, date, distance, time and image. */
    class TrackDetailFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            @Suppress("DEPRECATION")
            val track = requireArguments().getSerializable("track") as TrackObj
            val image = ImageView(requireContext())
            Glide.with(this).load(track.imageLargeUrl).into(image)
            return LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                isClickable = true
                for (text in listOf(track.nameFull, track.date, track.distance, track.totalTime)) {
                    addView(TextView(context).also { it.text = text })
                }
                addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600))
            }
        }
    }
}
