package nl.daldevio.android.cameras.privacymode.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import nl.daldevio.android.cameras.R

/**
 * Walkthrough page 1: what privacy mode does (the camera stops streaming and recording).
 */
class PrivacyWalkthrough : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_privacy_walkthrough_page, container, false)
        view.findViewById<TextView>(R.id.tvTitle).setText(R.string.privacy_walkthrough_privacy_title)
        view.findViewById<TextView>(R.id.tvDescription).setText(R.string.privacy_walkthrough_privacy_message)
        return view
    }
}
