package com.valvirix.sactin.Dailyschedule.Reports

/** One student's attendance marks between the report's dates. */
class DailyScheduleReportModel(
    val student_name: String,
    val roll_number: String,
    val total_attendance: Float,
    val present: Float,
    val late: Float,
    val absent: Float
)
