/*
 * Draws a horizontal bar split into three consecutive colored segments (green, yellow and red)
 * whose lengths are the present, late and absent shares of a total, each labeled beneath its
 * midpoint. The constructors call init to configure the four paints once. onMeasure sizes the
 * height from stroke width, offset and text height, and onDraw lays the segments end to end so
 * each begins where the previous one stops. The getters and setters expose the counts, sizes and
 * labels as plain fields.
 */
package com.valvirix.sactin.Common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StackProgressBar extends View {
    /**
     * The three segment values are divided by this total, so they should add up to it for the bar
     * to span exactly the view width; because this is float division, a total of zero gives
     * infinite or NaN coordinates rather than an exception.
     */
    float total_Progress=10;
    float present_progress=3;
    float late_progress=3;
    float absent_progress=4;
    /**
     * Used both as the line thickness and as the label text size; init copies it into the paints
     * when the view is constructed.
     */
    float STROKE_WIDTH=20;
    /**
     * Added to the stroke width to give the label baseline y in onDraw and the reserved height in
     * onMeasure.
     */
    float OFFSET=20;
    String strPresent="PRESENT";
    String strAbsent="ABSENT";
    String strLate="LATE";


    private Paint presentPaint=new Paint();
    private Paint latePaint=new Paint();
    private Paint absentPaint=new Paint();
    private Paint textPaint=new Paint();
    private Canvas canvas=new Canvas();
    private Bitmap bitmap;

    public StackProgressBar(Context context) {
        super(context);
        init();
    }

    public StackProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StackProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // present progress

        float beginPresent = 0;
        // With the defaults (3 of 10) and a width of 300, the present segment runs from 0 to 90
        // with its label centered at 45; late then covers 90 to 180 (label at 135) and absent
        // covers 180 to 300 (label at 240).
        float endPresent = beginPresent + (present_progress / total_Progress) * getWidth();
        canvas.drawLine(beginPresent, 0, endPresent, 0, presentPaint);
        // All three labels share one baseline below the bars.
        canvas.drawText(strPresent, beginPresent + (present_progress / total_Progress) * getWidth() / 2, STROKE_WIDTH + OFFSET, textPaint);


        // Each segment starts at the previous segment's end, so the left-to-right order present,
        // late, absent comes from this drawing order.
        float beginLate = endPresent;
        float endLate = beginLate + (late_progress / total_Progress) * getWidth();
        canvas.drawLine(beginLate, 0, endLate, 0, latePaint);
        canvas.drawText(strLate, beginLate + (late_progress / total_Progress) * getWidth() / 2, STROKE_WIDTH + OFFSET, textPaint);


        float beginAbsent = endLate ;
        float endAbsent = beginAbsent + (absent_progress / total_Progress) * getWidth();
        canvas.drawLine(beginAbsent, 0, endAbsent, 0, absentPaint);
        canvas.drawText(strAbsent, beginAbsent + (absent_progress / total_Progress) * getWidth() / 2, STROKE_WIDTH + OFFSET, textPaint);
    }

    private void init() {
        presentPaint.setColor(Color.GREEN);
        presentPaint.setStrokeWidth(STROKE_WIDTH);
        presentPaint.setAntiAlias(true);
        presentPaint.setDither(true);
        presentPaint.setStrokeJoin(Paint.Join.ROUND);
        presentPaint.setStrokeCap(Paint.Cap.ROUND);
        presentPaint.setStyle(Paint.Style.STROKE);

        latePaint.setColor(Color.YELLOW);
        latePaint.setStrokeWidth(STROKE_WIDTH);
        latePaint.setAntiAlias(true);
        latePaint.setDither(true);
        latePaint.setStrokeJoin(Paint.Join.ROUND);
        latePaint.setStrokeCap(Paint.Cap.ROUND);
        latePaint.setStyle(Paint.Style.STROKE);


        absentPaint.setColor(Color.RED);
        absentPaint.setStrokeWidth(STROKE_WIDTH);
        absentPaint.setAntiAlias(true);
        absentPaint.setDither(true);
        absentPaint.setStrokeJoin(Paint.Join.ROUND);
        absentPaint.setStrokeCap(Paint.Cap.ROUND);
        absentPaint.setStyle(Paint.Style.STROKE);

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(textPaint);
        textPaint.setColor(Color.BLACK);
        // Center alignment makes the x passed to drawText in onDraw the middle of the label rather
        // than its left edge.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(STROKE_WIDTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as offered by the parent, whatever the measure mode; only the height
        // is computed.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float  textHeight=fontMetrics.descent - fontMetrics.ascent;
        // Example: with stroke width and offset both 20 and a text height of 23.4, the height is
        // 40 + 23.4 = 63.4, truncated to 63.
        int height = (int) ((int) (STROKE_WIDTH + OFFSET) + textHeight);

        setMeasuredDimension(width, height);
    }

    public float getTotal_Progress() {
        return total_Progress;
    }

    /**
     * The setters only store the value; onDraw reads the fields the next time the view draws.
     */
    public void setTotal_Progress(float total_Progress) {
        this.total_Progress = total_Progress;
    }

    public float getPresent_progress() {
        return present_progress;
    }

    public void setPresent_progress(float present_progress) {
        this.present_progress = present_progress;
    }

    public float getLate_progress() {
        return late_progress;
    }

    public void setLate_progress(float late_progress) {
        this.late_progress = late_progress;
    }

    public float getAbsent_progress() {
        return absent_progress;
    }

    public void setAbsent_progress(float absent_progress) {
        this.absent_progress = absent_progress;
    }

    public float getSTROKE_WIDTH() {
        return STROKE_WIDTH;
    }

    public void setSTROKE_WIDTH(float STROKE_WIDTH) {
        this.STROKE_WIDTH = STROKE_WIDTH;
    }

    public float getOFFSET() {
        return OFFSET;
    }

    public void setOFFSET(float OFFSET) {
        this.OFFSET = OFFSET;
    }

    public String getStrPresent() {
        return strPresent;
    }

    public void setStrPresent(String strPresent) {
        this.strPresent = strPresent;
    }

    public String getStrAbsent() {
        return strAbsent;
    }

    public void setStrAbsent(String strAbsent) {
        this.strAbsent = strAbsent;
    }

    public String getStrLate() {
        return strLate;
    }

    public void setStrLate(String strLate) {
        this.strLate = strLate;
    }
}
