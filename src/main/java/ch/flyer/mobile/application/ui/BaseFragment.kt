package ch.flyer.mobile.application.ui

import androidx.fragment.app.Fragment

/** A fragment that shows the layout [layoutId]. */
abstract class BaseFragment : Fragment() {
    abstract val layoutId: Int
}
