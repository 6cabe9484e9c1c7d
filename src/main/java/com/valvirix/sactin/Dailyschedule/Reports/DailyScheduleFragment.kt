/*
 * Shows the daily schedule screen: tapping the report card opens the report screen through the
 * navigation graph, and the toolbar's back arrow hands control to the hosting activity. Android
 * calls onCreateView before onActivityCreated, so the toolbar field is already set when its
 * listener is attached.
 */
package com.valvirix.sactin.Dailyschedule.Reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.valvirix.sactin.R

class DailyScheduleFragment : Fragment() {

    /**
     * Both fields are set in onCreateView; reading either one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutReports: CardView
    lateinit var toolbarLayout: Toolbar
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_daily_schedule, container, false)
        // The toolbar id comes from the com.valvirix.sactin.nictmlpm R class, not this module's R.
        toolbarLayout = view.findViewById(com.valvirix.sactin.nictmlpm.R.id.toolbarLayout)
        layoutReports = view.findViewById(R.id.layoutReports)
        layoutReports.setOnClickListener {
            // The action id must exist for the current destination in the navigation graph, or
            // navigate throws.
            findNavController().navigate(R.id.action_dailyScheduleFragment_to_dailyScheduleReportFragment)
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        toolbarLayout.setNavigationOnClickListener {
            // When the fragment is detached, activity is null and the tap does nothing.
            activity?.onBackPressed()
        }
    }
}
