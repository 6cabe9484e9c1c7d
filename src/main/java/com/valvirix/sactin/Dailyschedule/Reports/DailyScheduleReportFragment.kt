/*
 * Shows hourly attendance records for a chosen date range, optionally narrowed to one class
 * division. onCreateView binds the views and wires the search button. onActivityCreated attaches
 * date pickers to the two date fields and starts loading the class divisions into the spinner. The
 * pickers write day-month-year text, which getHourlyAttendanceReport reads back, reformats to
 * yyyy-MM-dd and sends along with the selected division's ids. classDivisionList is shared by the
 * spinner loader and the search, and its order must match the spinner entries that follow the
 * placeholder at position 0.
 */
package com.valvirix.sactin.Dailyschedule.Reports

import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valvirix.sactin.Api.APIClient
import com.valvirix.sactin.Api.APIInterface
import com.valvirix.sactin.Api.APIInterface.Model.GetClassDivisionsResult
import com.valvirix.sactin.Api.APIInterface.Model.GetHourlyAttendanceResult
import com.valvirix.sactin.Common.SMSUtils
import com.valvirix.sactin.Homework.Admin.ClassDivisionModel
import com.valvirix.sactin.R

import es.dmoral.toasty.Toasty

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DailyScheduleReportFragment : Fragment() {

    lateinit var toolbarLayout: androidx.appcompat.widget.Toolbar
    lateinit var recyclerView: RecyclerView
    lateinit var editTextFromDate: EditText
    lateinit var editTextToDate: EditText
    var spinnerClass: Spinner? = null
    lateinit var buttonSearch: AppCompatButton
    /**
     * Today's date with a 1-based month, refreshed on every tap of a date field and used only to
     * open the dialog on the current day.
     */
    var year = 0
    var month = 0
    var day = 0
    /**
     * Last picked date with a 1-based month, shared by both listeners, so it holds whichever
     * picker ran last; the search reads the field text, not these values.
     */
    var myYear = 0
    var myMonth = 0
    var myDay = 0
    /**
     * Empty until the division list arrives, then replaced wholesale by the response data.
     */
    var classDivisionList = ArrayList<ClassDivisionModel>()
    /**
     * Nullable so the report request can carry null when no class is chosen.
     */
    var classid: Int? = null
    var divisionid: Int? = null
    var mAdapter: DailyScheduleReportAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_daily_schedule_report, container, false)
        toolbarLayout = view.findViewById(com.valvirix.sactin.nictmlpm.R.id.toolbarLayout)
        buttonSearch = view.findViewById(R.id.buttonSearch)
        recyclerView = view.findViewById(com.valvirix.sactin.nictmlpm.R.id.recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        editTextFromDate = view.findViewById(R.id.editTextFromDate)
        editTextToDate = view.findViewById(R.id.editTextToDate)
        spinnerClass = view.findViewById(R.id.spinner_class)
        // Each click reads the current field and spinner state, so repeated searches pick up any
        // edits.
        buttonSearch.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                getHourlyAttendanceReport()
            }

        })

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbarLayout.setNavigationOnClickListener {
            if (activity != null) activity!!.onBackPressed()
        }
        editTextFromDate.setOnClickListener{
            val calendar = Calendar.getInstance()
            day = calendar[Calendar.DAY_OF_MONTH]
            // Calendar.MONTH is zero-based, so in March it yields 2, stored here as 3.
            month = calendar[Calendar.MONTH] + 1
            year = calendar[Calendar.YEAR]
            // the dialog expects a zero-based month
            val datePickerDialog: DatePickerDialog? = context?.let { it1 ->
                DatePickerDialog(
                    it1,
                    fromDateListener,
                    year,
                    month - 1,
                    day
                )
            }
            datePickerDialog?.show()
        }
        editTextToDate.setOnClickListener{
            val calendar = Calendar.getInstance()
            day = calendar[Calendar.DAY_OF_MONTH]
            month = calendar[Calendar.MONTH] + 1
            year = calendar[Calendar.YEAR]
            // the dialog expects a zero-based month
            val datePickerDialog: DatePickerDialog? = context?.let { it1 ->
                DatePickerDialog(
                    it1,
                    toDateListener,
                    year,
                    month - 1,
                    day
                )
            }
            datePickerDialog?.show()
        }
        // Fires once each time the activity is created; until it answers, the spinner has no
        // items.
        addClassesOnSpinner()
    }

    /**
     * The dialog reports a zero-based month, so picking 5 March 2024 gives month 2, stored as 3,
     * and writes "5-3-2024" with no zero padding. Clearing the error removes any earlier
     * validation mark on the field.
     */
    var fromDateListener =
        DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            myDay = dayOfMonth
            myYear = year
            myMonth = month + 1
            editTextFromDate.setText(
                myDay.toString() + "-" + myMonth + "-" + myYear
            )
            editTextFromDate.error = null

        }
    /**
     * Mirrors fromDateListener for the end date and overwrites the same shared myDay, myMonth and
     * myYear.
     */
    var toDateListener =
        DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            myDay = dayOfMonth
            myYear = year
            myMonth = month + 1
            editTextToDate.setText(
                myDay.toString() + "-" + myMonth + "-" + myYear
            )
            editTextToDate.error = null
        }

    /**
     * Builds the report request from the two date fields and the spinner, then fills the list when
     * the answer arrives.
     */
    fun getHourlyAttendanceReport() {
        val startDate = editTextFromDate.text.toString().trim()
        val endDate = editTextToDate.text.toString().trim()
        // The source pattern is given as "dd-M-yyyy" to match the text the date listeners write.
        val fromDateM: String =
            SMSUtils.changeDateFormat("dd-M-yyyy", "yyyy-MM-dd", startDate)
        val toDateM: String =
            SMSUtils.changeDateFormat("dd-M-yyyy", "yyyy-MM-dd", endDate)

        // position 0 is the "Select class" placeholder, and -1 an empty spinner
        if (spinnerClass!!.getSelectedItemPosition() > 0) {
            // Subtracting 1 skips the placeholder: spinner position 3 reads list index 2.
            classid = classDivisionList[spinnerClass!!.getSelectedItemPosition() - 1].class_id
            divisionid =
                classDivisionList[spinnerClass!!.getSelectedItemPosition() - 1].division_id
        } else {
            // Choosing the placeholder sends no class or division.
            classid = null
            divisionid = null
        }
        // Stays null when the fragment has no activity, in which case no request is sent.
        var service: Call<APIInterface.Model.GetHourlyAttendanceResult>? = null
        val activity: FragmentActivity? = activity
        if (activity != null) {
            service = APIClient.getInstance()!!.getClient(activity)!!.create(
                APIInterface::class.java
            ).getHourlyAttendanceReport(fromDateM, toDateM, classid, divisionid,null)
        }

        if (service != null) {
            service.enqueue(object : Callback<GetHourlyAttendanceResult?> {
                override fun onResponse(
                    call: Call<GetHourlyAttendanceResult?>,
                    response: Response<GetHourlyAttendanceResult?>
                ) {
                    if (response.isSuccessful) {

                        val result: GetHourlyAttendanceResult? = response.body()

                        // A new adapter is built for every response, replacing the previous list
                        // instead of updating it in place.
                        mAdapter = DailyScheduleReportAdapter(result!!.data)
                        recyclerView.adapter = mAdapter
                    }
                }
                override fun onFailure(call: Call<GetHourlyAttendanceResult?>, t: Throwable) {
                    // The failure message is logged under the tag "data" before the user sees a
                    // toast.
                    Log.d("data", t.message.toString())
                    // The toast is shown only while the fragment is attached, since requireContext
                    // throws otherwise.
                    if (context != null) {
                        Toasty.error(requireContext(), R.string.no_network_message, Toast.LENGTH_SHORT, true).show()
                    }
                    call.cancel()
                }
            })
        }
    }
    /**
     * Requests every class division and shows them in the spinner behind a placeholder entry.
     */
    fun addClassesOnSpinner() {
        val service: Call<GetClassDivisionsResult>? =
            activity?.let { APIClient.getInstance()!!.getClient(it) }
                ?.create(APIInterface::class.java)!!.getClassDivisionList()

        service!!.enqueue(object : Callback<GetClassDivisionsResult?> {
            override fun onResponse(
                call: Call<GetClassDivisionsResult?>,
                response: Response<GetClassDivisionsResult?>
            ) {
                // The response can arrive after the fragment has detached, when requireContext
                // below would throw.
                if (response.isSuccessful && context != null) {
                    val result: GetClassDivisionsResult? = response.body()
                    // Replacing the list here sets the order that the index lookup in
                    // getHourlyAttendanceReport depends on.
                    classDivisionList = result!!.data

                    val listSpinner = ArrayList<String>()
                    for (classmodel in classDivisionList) {
                        // Class and division names are joined with no separator, so "10" and "A"
                        // show as "10A".
                        listSpinner.add(classmodel.class_name.plus(classmodel.division_name))
                    }
                    // Inserting at index 0 shifts every division one position down, which is why
                    // the search subtracts 1 from the selection.
                    listSpinner.add(0, "Select class")
                    val adapter = ArrayAdapter(
                        requireContext(),
                        android.R.layout.simple_spinner_item, listSpinner
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Setting a new adapter resets the selection to the placeholder at position 0.
                    spinnerClass!!.adapter = adapter
                }
            }

            override fun onFailure(call: Call<GetClassDivisionsResult?>, t: Throwable) {
                // Mirrors the report failure path and shows the toast only while a context exists.
                if (context != null) {
                    Toasty.error(requireContext(), R.string.no_network_message, Toast.LENGTH_SHORT, true).show()
                }
                call.cancel()
            }
        })
    }
}
