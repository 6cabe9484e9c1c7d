/*
 * Retrofit turns these annotated methods into unstarted Calls that the caller executes or
 * enqueues. Gson fills the Model classes, so each response must be a JSON object whose data field
 * holds the list.
 */
package com.valvirix.sactin.Api

import com.valvirix.sactin.Dailyschedule.Reports.DailyScheduleReportModel
import com.valvirix.sactin.Homework.Admin.ClassDivisionModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface APIInterface {

    /**
     * Joined to the base URL; a leading slash would drop any path the base has.
     */
    @GET("api/class_divisions")
    fun getClassDivisionList(): Call<Model.GetClassDivisionsResult>

    /** Dates are yyyy-MM-dd; a null id leaves its filter out. */
    @GET("api/hourly_attendance_report")
    fun getHourlyAttendanceReport(
        @Query("from_date") fromDate: String,
        @Query("to_date") toDate: String,
        @Query("class_id") classId: Int?,
        @Query("division_id") divisionId: Int?,
        @Query("student_id") studentId: Int?
    ): Call<Model.GetHourlyAttendanceResult>

    class Model {
        class GetClassDivisionsResult(val data: ArrayList<ClassDivisionModel>)
        class GetHourlyAttendanceResult(val data: ArrayList<DailyScheduleReportModel>)
    }
}
