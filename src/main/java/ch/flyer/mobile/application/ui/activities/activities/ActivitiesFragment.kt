package ch.flyer.mobile.application.ui.activities.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import ch.flyer.mobile.application.R
import ch.flyer.mobile.application.databinding.FragmentActivitiesBinding
import ch.flyer.mobile.application.komoot.TourDetailResponse
import ch.flyer.mobile.application.manager.SharedPreferencesManager
import ch.flyer.mobile.application.models.KomootListOfCoordinates
import ch.flyer.mobile.application.models.TrackObj
import ch.flyer.mobile.application.type.BikeThemes
import ch.flyer.mobile.application.ui.BaseFragment
import ch.flyer.mobile.application.ui.activities.ActivitiesActivity
import ch.flyer.mobile.application.ui.settings.komoot.KomootActivity
import ch.flyer.mobile.application.utils.GeneralUtils
import ch.flyer.mobile.application.utils.logger.FlyerLogFactory
import ch.flyer.mobile.application.viewmodels.TourViewModel
import com.bumptech.glide.Glide
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.Locale

/**
 * Shows the activities hub: the recorded and planned cards, a Komoot login prompt, and a card for
 * the last recorded track. The last-track card is filled in two stages: first the track details,
 * then an altitude chart once its coordinates arrive.
 */
class ActivitiesFragment : BaseFragment() {
    private val logger = FlyerLogFactory.getLogger(ActivitiesFragment::class.java)
    override val layoutId: Int = R.layout.fragment_activities
    private lateinit var binding: FragmentActivitiesBinding

    /**
     * Scoped to the host activity, so this fragment and the activity share the same TourViewModel
     * instance.
     */
    private val tourViewModel: TourViewModel by activityViewModels()

    /**
     * Only logs the size of the track list and does not change the UI.
     */
    private val trackObserver: Observer<ArrayList<TourDetailResponse>> = Observer {
        if (it.isEmpty()) {
            logger.debug("trackObserver - empty data")
        } else {
            logger.debug("trackObserver - data changed: ${it.size}")
        }
    }

    /**
     * A null value leaves the layout as it is, so it stays hidden if onResume hid it. A non-null
     * track makes the layout visible, fills the card from a TrackObj, loads the thumbnail and,
     * when the track has a coordinates link, asks the view model for its coordinate list.
     */
    private val lastTrackObserver: Observer<TourDetailResponse?> = Observer {
        if (it != null) {
            binding.activitiesFragmentLastTrackLayout.visibility = View.VISIBLE
            logger.debug("Last Track updated")
            val trackObj = TrackObj.from(it)

            // cardview last training
            binding.activitiesFragmentLastTrackHeaderDate.text = trackObj.date
            binding.activitiesFragmentCardViewLastTrackDate.text = trackObj.date
            binding.activitiesFragmentCardViewLastTrackName.text = trackObj.nameFull
            binding.activitiesFragmentCardViewLastTrackDistance.text = trackObj.distance
            binding.activitiesFragmentCardViewLastTrackTimer.text = trackObj.totalTime
            // sizeMultiplier(0.6f) makes Glide load the image at 60% of the target view's size.
            val requestBuilder = Glide.with(requireContext()).load(trackObj.imageLargeUrl)
                .sizeMultiplier(0.6f)
            requestBuilder.into(binding.activitiesFragmentCardViewLastTrackThumbnailImage)
            val coordinatesLink = trackObj.coordinatesLink
            val status = trackObj.status

            // Without a coordinates link no coordinates are requested, so the altitude labels and
            // chart are not filled.
            if (coordinatesLink != null) {
                tourViewModel.getLastTrackCoordinatesList(
                    coordinatesLink,
                    status
                )
            }
        }
    }

    /**
     * Draws the elevation profile of the last track from the altitude of each coordinate, in list
     * order.
     */
    private val lastTrackCoordinatesObserver: Observer<KomootListOfCoordinates?> =
        Observer { komootListOfCoordinates ->
            if (komootListOfCoordinates != null) {

                // The items list must hold at least one point, because maxOrNull and minOrNull
                // return null on an empty list and the !! below would then throw.
                var values = mutableListOf<Double>()
                for (value in komootListOfCoordinates.items) {
                    values.add(value.alt)
                }

                binding.activitiesFragmentCardViewLastTrackThumbnailAltitudeMax.text =
                    GeneralUtils.convertToDistance(
                        values.maxOrNull()!!
                    )

                binding.activitiesFragmentCardViewLastTrackThumbnailAltitudeMin.text =
                    GeneralUtils.convertToDistance(
                        values.minOrNull()!!
                    )

                binding.lastTrackLineChart.visibility = View.VISIBLE
                binding.lastTrackLineChart.setTouchEnabled(false)
                binding.lastTrackLineChart.setDrawBorders(false)


                // remove legend
                val legend: Legend = binding.lastTrackLineChart.legend
                legend.isEnabled = false

                // remove everything from y-axis
                val left: YAxis = binding.lastTrackLineChart.axisLeft
                left.setDrawLabels(false)
                left.setDrawAxisLine(false)
                left.setDrawGridLines(false)
                left.setDrawZeroLine(true)
                // The axis starts at 0 rather than at the lowest altitude, so the filled area
                // reaches down to zero.
                left.setAxisMinimum(0f)
                // Adds 10% headroom above the highest point. For example, a maximum of 800 gives
                // an axis top of 880.
                left.setAxisMaximum((values.maxOrNull()!! + values.maxOrNull()!!/10).toFloat())

                // hide right y-axis and x-axis
                val rightY: YAxis = binding.lastTrackLineChart.axisRight
                rightY.isEnabled = false
                val x = binding.lastTrackLineChart.xAxis
                x.isEnabled = false

                // hide description and disable interactions from user
                binding.lastTrackLineChart.description.isEnabled = false
                binding.lastTrackLineChart.setDoubleTapToZoomEnabled(false)
                binding.lastTrackLineChart.setScaleEnabled(false)

                // The x value is the point's index, not the distance travelled. For example,
                // altitudes [500, 520] become entries (0, 500) and (1, 520). BarEntry is a
                // subclass of Entry, so LineDataSet accepts it.
                val y = ArrayList<BarEntry>()
                for (i in values.indices) {
                    y.add(BarEntry(i.toFloat(), values[i].toFloat()))
                }
                val valuesToAdd = y.toList()
                val set1 = LineDataSet(valuesToAdd, "")
                set1.setDrawFilled(true)
                set1.fillColor = ContextCompat.getColor(
                    requireContext(),
                    R.color.activities_detail_fragment_chart_fill_under_line
                )

                set1.lineWidth = 3f
                set1.setDrawCircles(false)
                set1.mode = LineDataSet.Mode.CUBIC_BEZIER
                set1.color = ContextCompat.getColor(
                    requireContext(),
                    R.color.colorSecondary
                )
                set1.setDrawValues(false)
                set1.setDrawHorizontalHighlightIndicator(false)

                val data = LineData(set1)
                binding.lastTrackLineChart.data = data
                // Forces a redraw so the new data replaces what was shown before.
                binding.lastTrackLineChart.invalidate() // refresh
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentActivitiesBinding.inflate(inflater, container, false)

        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Registers the shared view model as an observer of this fragment's lifecycle, so it gets
        // this fragment's lifecycle events.
        lifecycle.addObserver(tourViewModel)
        super.onViewCreated(view, savedInstanceState)
        // The host must be an ActivitiesActivity; any other host makes this cast throw
        // ClassCastException.
        val activity = requireActivity() as ActivitiesActivity

        //check selected theme
        when (SharedPreferencesManager.getSelectedTheme()?.uppercase(Locale.ROOT)) {
            BikeThemes.PINION.rawValue -> {
                binding.recordedCardImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.image_recorded_activities_pinion
                    )
                )
                binding.hubFragmentCardViewTutorialImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.image_planned_activities_pinion
                    )
                )
            }
            else -> {
                binding.recordedCardImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.image_recorded_activities_fit
                    )
                )
                binding.hubFragmentCardViewTutorialImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.image_planned_activities_fit
                    )
                )
            }
        }

        binding.activitiesFragmentCardViewRecorded.setOnClickListener {
            activity.addFragment(ActivitiesActivity.FragmentType.ACTIVITIES_TOURS_RECORDED)
        }
        binding.activitiesFragmentCardViewTutorial.setOnClickListener {
            activity.addFragment(ActivitiesActivity.FragmentType.ACTIVITIES_TOURS_PLANNED)
        }
        binding.activitiesFragmentCardViewLastTrack.setOnClickListener {
            // Reads the track held on the TourViewModel type itself, not on the instance. Tapping
            // does nothing until a last track is loaded.
            if (TourViewModel.lastRecordedTrack.value != null) {
                activity.onTourClick(TrackObj.from(TourViewModel.lastRecordedTrack.value!!))
            }
        }

        // When the host was started with this flag, the fragment opens the last-track detail
        // through the card's own click listener. This only works if a last track is already
        // present when the view is created.
        if (activity.intent.hasExtra("open_activities_track_detail_fragment") &&
            activity.intent.getBooleanExtra("open_activities_track_detail_fragment", false)
        ) {
            binding.activitiesFragmentCardViewLastTrack.performClick()
        }
    }

    /**
     * Builds a dialog asking the user to connect Komoot. Continue opens KomootActivity, and the
     * other button just closes the dialog.
     */
    private fun showAccountInfoPopUp(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.komoot_title_connector)
            setMessage(R.string.komoot_subtitle_connector)

            setPositiveButton(
                R.string.tutorial_continue
            ) { dialog, _ ->
                startActivity(Intent(requireActivity(), KomootActivity::class.java))
                dialog.dismiss()
            }
            setNegativeButton(
                R.string.bluetooth_popup_exit
            ) { dialog, _ ->
                dialog.dismiss()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // A null or empty stored username counts as not logged in, which shows the login prompt
        // and wires its button.
        if(SharedPreferencesManager.getKomootUsername()?.isNotEmpty() == true){
            binding.komootLogin.visibility = View.GONE
        }else{
            binding.komootLogin.visibility = View.VISIBLE
            binding.komootLoginButton.setOnClickListener {
                showAccountInfoPopUp()
            }
        }
        // INVISIBLE hides the card but keeps its space. lastTrackObserver sets it back to VISIBLE
        // when a track arrives.
        if (TourViewModel.lastRecordedTrack.value == null) {
            binding.activitiesFragmentLastTrackLayout.visibility = View.INVISIBLE
        }
        // Observers are added on each resume and removed in onPause, so they only react while the
        // fragment is resumed. Because the owner is at least started here, LiveData delivers the
        // current value right away, which refills the card on every return to this screen.
        TourViewModel.lastRecordedTrack.observe(
            viewLifecycleOwner,
            lastTrackObserver
        )
        TourViewModel.lastRecordedTrackCoordinates.observe(
            viewLifecycleOwner,
            lastTrackCoordinatesObserver
        )
        tourViewModel.trackList.observe(
            viewLifecycleOwner,
            trackObserver
        )
        // Tracks are only loaded when no last track is held yet. That value lives on the
        // TourViewModel type, so it persists between fragment instances.
        if (TourViewModel.lastRecordedTrack.value == null) {
            tourViewModel.loadTracks()
        }
    }

    /**
     * Removes the observers added in onResume, so the next resume does not leave duplicate
     * callbacks in place.
     */
    override fun onPause() {
        super.onPause()
        TourViewModel.lastRecordedTrack.removeObserver(lastTrackObserver)
        TourViewModel.lastRecordedTrackCoordinates.removeObserver(lastTrackCoordinatesObserver)
        tourViewModel.trackList.removeObserver(trackObserver)
    }
}
