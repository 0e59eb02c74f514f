/*
 * Gives typed references to the views of the fragment_activities layout. inflate creates the view
 * tree, and the constructor, which only inflate can call, looks every id up once, so callers read
 * fields instead of searching the tree. The ids come from the R.id.* star import, so each bare
 * name is a layout id.
 */
package ch.flyer.mobile.application.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ch.flyer.mobile.application.R
import ch.flyer.mobile.application.R.id.*
import com.github.mikephil.charting.charts.LineChart

/** View binding of fragment_activities, written out: no Gradle plugin generates it here. */
class FragmentActivitiesBinding private constructor(val root: View) {
    /**
     * Each lookup runs during construction, after root exists; a view of the wrong class for a
     * TextView, ImageView or LineChart field fails here rather than at first use.
     */
    val komootLogin: View = root.findViewById(komoot_login)
    val komootLoginButton: View = root.findViewById(komoot_login_button)
    val activitiesFragmentLastTrackLayout: View = root.findViewById(activities_fragment_last_track_layout)
    val activitiesFragmentLastTrackHeaderDate: TextView = root.findViewById(activities_fragment_last_track_header_date)
    val activitiesFragmentCardViewLastTrack: View = root.findViewById(activities_fragment_card_view_last_track)
    val activitiesFragmentCardViewLastTrackThumbnailImage: ImageView = root.findViewById(activities_fragment_card_view_last_track_thumbnail_image)
    val activitiesFragmentCardViewLastTrackDate: TextView = root.findViewById(activities_fragment_card_view_last_track_date)
    val activitiesFragmentCardViewLastTrackName: TextView = root.findViewById(activities_fragment_card_view_last_track_name)
    val activitiesFragmentCardViewLastTrackDistance: TextView = root.findViewById(activities_fragment_card_view_last_track_distance)
    val activitiesFragmentCardViewLastTrackTimer: TextView = root.findViewById(activities_fragment_card_view_last_track_timer)
    val activitiesFragmentCardViewLastTrackThumbnailAltitudeMax: TextView = root.findViewById(activities_fragment_card_view_last_track_thumbnail_altitude_max)
    val activitiesFragmentCardViewLastTrackThumbnailAltitudeMin: TextView = root.findViewById(activities_fragment_card_view_last_track_thumbnail_altitude_min)
    val lastTrackLineChart: LineChart = root.findViewById(last_track_line_chart)
    val activitiesFragmentCardViewRecorded: View = root.findViewById(activities_fragment_card_view_recorded)
    val recordedCardImage: ImageView = root.findViewById(recorded_card_image)
    val activitiesFragmentCardViewTutorial: View = root.findViewById(activities_fragment_card_view_tutorial)
    val hubFragmentCardViewTutorialImageView: ImageView = root.findViewById(hub_fragment_card_view_tutorial_image_view)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentActivitiesBinding {
            // Inflating with attach set to false returns the layout root, not parent, and still
            // gives it layout params from parent. The root is then added by hand only when
            // attachToParent is set; with a null parent nothing is attached.
            val root = inflater.inflate(R.layout.fragment_activities, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentActivitiesBinding(root)
        }
    }
}
