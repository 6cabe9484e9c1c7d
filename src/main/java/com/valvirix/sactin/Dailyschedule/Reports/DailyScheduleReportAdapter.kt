/*
 * Binds each DailyScheduleReportModel in the list to one row with a profile picture, a student
 * name, a roll number and a stacked attendance bar. RecyclerView builds rows through
 * onCreateViewHolder, whose ViewHolder keeps the child views. It then calls onBindViewHolder for
 * positions below getItemCount, which is the list size.
 */
package com.valvirix.sactin.Dailyschedule.Reports

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valvirix.sactin.Api.APIClient
import com.valvirix.sactin.Common.CircleImageView
import com.valvirix.sactin.Common.StackProgressBar
import com.valvirix.sactin.R

class DailyScheduleReportAdapter(private val mValues: ArrayList<DailyScheduleReportModel>) : RecyclerView.Adapter<DailyScheduleReportAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_daily_schedule_report, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The index stays in range only while changes to the list are reported to the adapter.
        val updateModel: DailyScheduleReportModel = mValues[position]

        // Glide shows the placeholder drawable in the image view while the load is in progress.
        Glide.with(holder.itemView.context)
            .load(APIClient.BASE_URL)
            .apply(RequestOptions()
                .placeholder(R.drawable.empty_profile)).into(holder.imageViewProfile!!)
        holder.textViewStudentName!!.text=updateModel.student_name
        holder.textViewRollNumber!!.text=updateModel.roll_number

        val attendanceProgress=holder.progressBar!!
        attendanceProgress.setTotal_Progress(updateModel.total_attendance)
        attendanceProgress.setAbsent_progress(updateModel.absent)
        attendanceProgress.setLate_progress(updateModel.late)
        attendanceProgress.setPresent_progress(updateModel.present)
        attendanceProgress.setStrAbsent("Absent : "+updateModel.absent.toInt())
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    /**
     * Each holder looks up its child views once and reuses them every time the row is rebound. The
     * fields are nullable, so the !! calls in onBindViewHolder throw NullPointerException if the
     * row layout lacks one of these ids.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val imageViewProfile: ImageView? = mView.findViewById<CircleImageView>(R.id.imageViewProfile)
        val textViewStudentName: TextView? = mView.findViewById(R.id.textViewStudentName)
        val textViewRollNumber: TextView? = mView.findViewById(R.id.textViewRollNumber)
        val progressBar: StackProgressBar? = mView.findViewById(R.id.progressBar)
    }

    // click listener interface
    interface OnListClickListener {
        fun onlistclicked(item: DailyScheduleReportModel)
    }
}
