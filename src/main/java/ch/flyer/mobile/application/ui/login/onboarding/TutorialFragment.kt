/*
 * Shows one tutorial page: a title, a description and an image taken from the fragment's arguments
 * under the "title", "description" and "image" keys. Glide loads the image from the argument
 * string and shows a reduced-size thumbnail request while the full image loads.
 */
package ch.flyer.mobile.application.ui.login.onboarding

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ch.flyer.mobile.application.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

class TutorialFragment : Fragment() {

    // Tutorial UI
    lateinit var title: TextView
    lateinit var description: TextView
    lateinit var icon: ImageView
    lateinit var image: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_tutorial, container, false)

        title = view.findViewById(R.id.tv_tutorial_title)
        description = view.findViewById(R.id.tv_tutorial_description)
        image = view.findViewById(R.id.iv_tutorial)

        // requireArguments throws if the fragment was created without arguments. A missing key
        // yields null, which leaves the matching text view empty.
        val titleArgument = requireArguments().get("title") as String?
        val descArgument = requireArguments().get("description") as String?
        val imageArgument = requireArguments().get("image") as String?

        title.text = titleArgument
        description.text = descArgument

        // enable low resolution image for fast loadings
        val thumbnailRequest: RequestBuilder<Drawable> =
            Glide.with(this).asDrawable().sizeMultiplier(0.1f)

        Glide
            .with(requireActivity())
            .load(imageArgument)
            .thumbnail(thumbnailRequest)
            .into(image)

        return view
    }
}
