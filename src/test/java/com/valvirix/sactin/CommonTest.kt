/*
 * Draws the custom views into bitmaps under Robolectric and checks single pixels; the draw helper
 * lays a view out at a fixed size without measuring it. The last test checks the date rewriting in
 * SMSUtils.
 */
package com.valvirix.sactin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.View.MeasureSpec
import com.valvirix.sactin.Common.CircleImageView
import com.valvirix.sactin.Common.SMSUtils
import com.valvirix.sactin.Common.StackProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommonTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun draw(view: View, width: Int, height: Int): Bitmap {
        view.layout(0, 0, width, height)
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    @Test
    fun stackProgressBarDrawsPresentLateAbsentInTurnAndMeasuresItsLabel() {
        val bar = StackProgressBar(context)
        bar.total_Progress = 4f
        bar.present_progress = 1f
        bar.late_progress = 1f
        bar.absent_progress = 2f
        val bitmap = draw(bar, 400, 70)
        // With a total of 4, the test expects shares of 1, 1 and 2 across 400px: green from 0 to
        // 100, yellow from 100 to 200 and red from 200 to 400. Each sample sits inside one band.
        assertEquals(listOf(Color.GREEN, Color.YELLOW, Color.RED), listOf(50, 150, 300).map { bitmap.getPixel(it, 4) })

        bar.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(400, bar.measuredWidth)
        // the label's baseline at 40, then its whole line of 20px text
        assertTrue(bar.measuredHeight in 61..70)
    }

    @Test
    fun circleImageViewLeavesItsCornersEmpty() {
        val image = CircleImageView(context, null)
        image.setImageDrawable(ColorDrawable(Color.BLUE))
        val bitmap = draw(image, 100, 100)
        // The circle has radius 50 about (50, 50). (50, 2) lies 48 from the centre and is inside,
        // while (2, 2) and (97, 97) lie about 68 and 66 away and stay clear.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 50))
        assertEquals(Color.BLUE, bitmap.getPixel(50, 2))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(2, 2))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(97, 97))
    }

    @Test
    fun changeDateFormatRewritesListenerDatesAndGivesEmptyForOtherText() {
        // 5-3-2026 is the form that the report's date fields show.
        assertEquals("2026-03-05", SMSUtils.changeDateFormat("dd-M-yyyy", "yyyy-MM-dd", "5-3-2026"))
        assertEquals("", SMSUtils.changeDateFormat("dd-M-yyyy", "yyyy-MM-dd", ""))
    }
}
