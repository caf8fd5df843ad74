/*
 * Inflates fragment_circle with attachToRoot false, because the fragment manager adds the returned
 * view to the container itself; newInstance takes no arguments.
 */
package com.melvitra.tehuichangandroid

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * The Circle tab.
 */
class CircleFragment : Fragment() {
    companion object {
        fun newInstance() = CircleFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_circle, container, false)
    }
}
