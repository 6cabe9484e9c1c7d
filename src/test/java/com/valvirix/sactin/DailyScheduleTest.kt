/*
 * Each test gets a fresh portal and app: setUp starts the server, points the base URL at it
 * through the system property, then launches MainActivity. Calls run on OkHttp threads, and
 * Retrofit posts their callbacks to the main looper, which Robolectric holds paused, so the tests
 * pump it with idle and runUntil. The dispatcher logs each report request's path so that tests can
 * check exactly what the screen asked for.
 */
package com.valvirix.sactin

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valvirix.sactin.Common.StackProgressBar
import com.valvirix.sactin.Dailyschedule.Reports.DailyScheduleFragment
import com.valvirix.sactin.Dailyschedule.Reports.DailyScheduleReportFragment
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

/** The jobs as a user runs them: the app started, a MockWebServer on 127.0.0.1 as the portal. */
@RunWith(RobolectricTestRunner::class)
class DailyScheduleTest {
    private val server = MockWebServer()
    /**
     * Reads from the test thread need no lock, and paths stay in arrival order, which the last
     * tests index.
     */
    private val reportRequests = CopyOnWriteArrayList<String>() // added on the server thread
    /**
     * Volatile because the server thread reads it on each report request and a test may swap it.
     * Anna's row is 1 present, 1 late and 2 absent out of 4.
     */
    @Volatile private var reportResponse = MockResponse().setBody(
        """{"data":[{"student_name":"Anna","roll_number":"7","total_attendance":4,"present":1,"late":1,"absent":2},
        {"student_name":"Rahul","roll_number":"8","total_attendance":4,"present":4,"late":0,"absent":0}]}"""
    )
    /**
     * A count of 0 means the gate is already open, so await returns at once; a test installs a
     * latch of 1 to hold the reply back.
     */
    @Volatile private var classListGate = CountDownLatch(0) // the class list is answered once it opens
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server.setDispatcher(object : Dispatcher() {
            // Paths are matched by prefix because the query string follows them; anything else
            // gets a 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                // await blocks the server thread before the reply goes out, holding back only this
                // response and not the test thread.
                request.path.startsWith("/api/class_divisions") -> MockResponse().setBody(
                    """{"data":[{"class_id":1,"division_id":1,"class_name":"5","division_name":"A"},
                    {"class_id":1,"division_id":2,"class_name":"5","division_name":"B"}]}"""
                ).also { classListGate.await() }
                request.path.startsWith("/api/hourly_attendance_report") -> reportResponse.also { reportRequests.add(request.path) }
                else -> MockResponse().setResponseCode(404)
            }
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // server.url("/") ends in a slash, which Retrofit's base URL needs. It is set before the
        // activity starts so that every client built in the test points here.
        System.setProperty("sactin.base_url", server.url("/").toString())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("sactin.base_url")
    }

    /**
     * The activity's primary navigation fragment is the NavHostFragment, and inside it the
     * navigator marks the shown destination as primary.
     */
    private fun screen(): Fragment =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Runs up to 50 rounds of 10ms of main-looper time and 20ms of real sleep, about a second in
     * all, and leaves early once done holds. Timing out fails nothing, so the asserts that follow
     * decide, and runUntil { false } simply waits the whole time.
     */
    private fun runUntil(done: () -> Boolean) {
        for (i in 1..50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun backArrow() = activity.findViewById<Toolbar>(R.id.toolbarLayout).let { toolbar ->
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }
    }

    private fun openReport(): DailyScheduleReportFragment {
        activity.findViewById<View>(R.id.layoutReports).performClick()
        // The click's navigation is posted, so the looper is idled before the new screen is read.
        shadowOf(getMainLooper()).idle()
        val report = screen() as DailyScheduleReportFragment
        // A toast also ends the wait, so a failed class list returns too.
        runUntil { report.spinnerClass!!.count > 0 || ShadowToast.shownToastCount() > 0 }
        return report
    }

    private fun search(report: DailyScheduleReportFragment, classPosition: Int): RecyclerView {
        // The dates are typed in the form the pickers write, with day and month unpadded.
        report.editTextFromDate.setText("5-3-2026")
        report.editTextToDate.setText("6-3-2026")
        // Position 0 is Select class, 1 is 5A and 2 is 5B.
        report.spinnerClass!!.setSelection(classPosition)
        // Counted first so that the wait needs a new request as well as rows. With old rows
        // already shown, the wait can end before the reply's callback.
        val requests = reportRequests.size
        report.buttonSearch.performClick()
        runUntil { reportRequests.size > requests && report.recyclerView.childCount > 0 }
        return report.recyclerView
    }

    @Test
    fun startShowsDailyScheduleWithBackArrowAndReportsCard() {
        assertTrue(screen() is DailyScheduleFragment)
        assertNotNull(activity.findViewById<Toolbar>(R.id.toolbarLayout).navigationIcon)
        assertTrue(activity.findViewById<View>(R.id.layoutReports).isShown)
    }

    @Test
    fun reportsCardOpensReportScreen() {
        openReport()
        assertTrue(screen() is DailyScheduleReportFragment)
    }

    @Test
    fun backArrowGoesBackThenClosesApp() {
        openReport()
        backArrow().performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(screen() is DailyScheduleFragment)
        backArrow().performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingReportBeforeClassListArrivesKeepsAppRunning() {
        // Set before the click, so the dispatcher, which reads the field when the request comes,
        // holds the class list back.
        classListGate = CountDownLatch(1)
        activity.findViewById<View>(R.id.layoutReports).performClick()
        shadowOf(getMainLooper()).idle()
        val report = screen()
        backArrow().performClick()
        shadowOf(getMainLooper()).idle()
        // Opened only after leaving, so the reply reaches a screen that is gone; a null context
        // shows it was detached.
        classListGate.countDown()
        runUntil { false } // the class list's callback has come by now
        assertNull(report.context)
        assertTrue(screen() is DailyScheduleFragment)
    }

    @Test
    fun classSpinnerListsClassesWithDivisions() {
        val spinner: Spinner = openReport().spinnerClass!!
        assertEquals(listOf("Select class", "5A", "5B"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
    }

    @Test
    fun dateFieldsOpenOnTodayAndShowPickedDate() {
        val report = openReport()
        val today = Calendar.getInstance()
        for (field: EditText in listOf(report.editTextFromDate, report.editTextToDate)) {
            field.performClick()
            val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
            assertEquals(
                listOf(today[Calendar.YEAR], today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH]),
                dialog.datePicker.run { listOf(year, month, dayOfMonth) }
            )
            // DatePicker months count from 0, so (2026, 2, 5) is 5 March, written 5-3-2026.
            dialog.updateDate(2026, 2, 5)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(getMainLooper()).idle()
            assertEquals("5-3-2026", field.text.toString())
        }
    }

    @Test
    fun searchAsksForChosenClassAndDatesAndListsStudents() {
        val rows = search(openReport(), 2)
        assertEquals(
            "/api/hourly_attendance_report?from_date=2026-03-05&to_date=2026-03-06&class_id=1&division_id=2",
            reportRequests.single()
        )
        assertEquals(2, rows.adapter!!.itemCount)
    }

    @Test
    fun rowShowsPictureNameRollNumberAndAttendanceBar() {
        val row = search(openReport(), 1).getChildAt(0)
        assertNotNull(row.findViewById<ImageView>(R.id.imageViewProfile).drawable)
        assertEquals("Anna", row.findViewById<TextView>(R.id.textViewStudentName).text.toString())
        assertEquals("7", row.findViewById<TextView>(R.id.textViewRollNumber).text.toString())
        val bar = row.findViewById<StackProgressBar>(R.id.progressBar)
        assertEquals(listOf(4f, 1f, 1f, 2f), listOf(bar.total_Progress, bar.present_progress, bar.late_progress, bar.absent_progress))
        assertEquals("Absent : 2", bar.strAbsent)
    }

    @Test
    fun networkFailureShowsErrorToast() {
        // Shut down before the screen opens, so the class list call fails. openReport returns on
        // the first toast, and the search click must add the second.
        server.shutdown()
        val report = openReport()
        report.buttonSearch.performClick()
        runUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(activity.getString(R.string.no_network_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun searchOnSelectClassSendsNoClassOrDivision() {
        val report = openReport()
        // Request 1 carries 5B, while requests 0 and 2 must both leave class and division out, so
        // going back to Select class clears the earlier choice.
        search(report, 0)
        search(report, 2)
        search(report, 0)
        val noClass = "/api/hourly_attendance_report?from_date=2026-03-05&to_date=2026-03-06"
        assertEquals(listOf(noClass, noClass), listOf(reportRequests[0], reportRequests[2]))
    }

    @Test
    fun unsuccessfulReportLeavesListAsItWas() {
        val report = openReport()
        val adapter = search(report, 1).adapter
        reportResponse = MockResponse().setResponseCode(500)
        search(report, 1)
        runUntil { false } // the 500's callback has come by now
        assertEquals(2, reportRequests.size)
        // The same adapter with 2 items means the failed reply replaced nothing.
        assertSame(adapter, report.recyclerView.adapter)
        assertEquals(2, adapter!!.itemCount)
        assertNull(ShadowToast.getLatestToast())
    }
}
