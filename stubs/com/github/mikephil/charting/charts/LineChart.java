// A stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart), so the app runs on the JVM under
// Robolectric. Only the members the app calls are here.

package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws each data set as a line through its entries, with an optional fill below it, circles at the
 * points and their values, scaled to the ranges of the x axis and the left axis. A tap highlights
 * the nearest entry and shows the marker view above it.
 */
public class LineChart extends BarLineChartBase {
    private static final float AXIS_TEXT_DP = 10f;
    private static final float OFFSET_DP = 8f;
    private static final int FILL_ALPHA = 85;

    private LineData mData;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private float mMinX, mMaxX, mMinY, mMaxY, mStepX, mStepY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        // Redraws at once, both here and in notifyDataSetChanged, while the library leaves the
        // redraw to a later call of invalidate.
        invalidate();
    }

    /**
     * Redraws after the entries of the data changed.
     */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        mHighlight = null;
        invalidate();
    }

    public MarkerView getMarkerView() {
        return mMarker;
    }

    public void setMarkerView(MarkerView marker) {
        mMarker = marker;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * A label step of 1, 2, 5 or 10 times a power of ten that covers the range in count labels, no
     * smaller than the granularity.
     */
    private static float step(float range, int count, float granularity) {
        double raw = range / Math.max(1, count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) Math.max(granularity, nice * magnitude);
    }

    private void computeRanges() {
        mMinX = mXAxis.isAxisMinimumCustom() ? mXAxis.getAxisMinimum() : mData.getXMin();
        mMaxX = mXAxis.isAxisMaximumCustom() ? mXAxis.getAxisMaximum() : mData.getXMax();
        if (mMaxX <= mMinX) {
            mMaxX = mMinX + 1;
        }
        mStepX = step(mMaxX - mMinX, mXAxis.getLabelCount(), mXAxis.getGranularity());

        mMinY = mAxisLeft.isAxisMinimumCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        mMaxY = mAxisLeft.isAxisMaximumCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + 1;
        }
        mStepY = step(mMaxY - mMinY, mAxisLeft.getLabelCount(), mAxisLeft.getGranularity());
        // Unlike the library, which by default adds ten percent of the range above the highest
        // value, this stub raises the top only up to the next label step.
        if (!mAxisLeft.isAxisMaximumCustom()) {
            // the top is raised to the next label, so the highest point sits below it
            mMaxY = mMinY + mStepY * (float) Math.ceil((mMaxY - mMinY) / mStepY);
        }
    }

    private float xPixel(float x) {
        return mContent.left + (x - mMinX) / (mMaxX - mMinX) * mContent.width();
    }

    private float yPixel(float y) {
        return mContent.bottom - (y - mMinY) / (mMaxY - mMinY) * mContent.height();
    }

    private static String label(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(dp(AXIS_TEXT_DP));
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        computeRanges();

        float offset = dp(OFFSET_DP);
        float left = offset;
        if (mAxisLeft.isEnabled()) {
            left += mTextPaint.measureText(label(mMaxY)) + offset / 2;
        }
        float right = getWidth() - offset;
        float top = offset + (mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? dp(AXIS_TEXT_DP) : 0);
        float bottom = getHeight() - offset - (mXAxis.isEnabled() && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? dp(AXIS_TEXT_DP) : 0);
        mContent.set(left, top, right, bottom);

        // The legend, the description and the right axis are never drawn and take no room here,
        // even when enabled, unlike the library, which draws each enabled one.
        drawAxes(canvas);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, mData.getDataSetByIndex(i));
        }
        drawMarker(canvas);
    }

    private void drawAxes(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled()) {
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float lineY = bottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float textY = bottom ? mContent.bottom + dp(AXIS_TEXT_DP) + dp(2) : mContent.top - dp(2);
            for (float x = (float) Math.ceil(mMinX / mStepX) * mStepX; x <= mMaxX; x += mStepX) {
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(xPixel(x), mContent.top, xPixel(x), mContent.bottom, mPaint);
                }
                canvas.drawText(label(x), xPixel(x), textY, mTextPaint);
            }
        }
        if (mAxisLeft.isEnabled()) {
            for (float y = mMinY; y <= mMaxY + mStepY / 2; y += mStepY) {
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(mContent.left, yPixel(y), mContent.right, yPixel(y), mPaint);
                }
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(y), mContent.left - dp(4), yPixel(y) + dp(AXIS_TEXT_DP) / 3, mTextPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = xPixel(entries.get(i).getX());
            float y = yPixel(entries.get(i).getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xPixel(entries.get(entries.size() - 1).getX()), mContent.bottom);
            fill.lineTo(xPixel(entries.get(0).getX()), mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(FILL_ALPHA);
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(line, mPaint);

        float radius = dp(set.getCircleRadius());
        mPaint.setStyle(Paint.Style.FILL);
        ValueFormatter formatter = set.getValueFormatter();
        for (Entry entry : entries) {
            float x = xPixel(entry.getX());
            float y = yPixel(entry.getY());
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                String text = formatter != null ? formatter.getFormattedValue(entry.getY()) : label(entry.getY());
                canvas.drawText(text, x, y - radius - dp(2), mTextPaint);
            }
        }
    }

    private void drawMarker(Canvas canvas) {
        if (mMarker == null || mHighlight == null) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null) {
            return;
        }
        for (Entry entry : set.getValues()) {
            if (entry.getX() == mHighlight.getX() && entry.getY() == mHighlight.getY()) {
                mMarker.refreshContent(entry, mHighlight);
                mMarker.draw(canvas, xPixel(entry.getX()), yPixel(entry.getY()));
                return;
            }
        }
    }

    /**
     * A tap highlights the entry nearest to it along the x axis; tapping it again clears it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getEntryCount() == 0 || mContent.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight nearest = null;
            float distance = Float.MAX_VALUE;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                for (Entry entry : mData.getDataSetByIndex(i).getValues()) {
                    // Only the horizontal distance counts, and a tie keeps the earlier data set,
                    // while the library also weighs the vertical distance when choosing among data
                    // sets.
                    float d = Math.abs(xPixel(entry.getX()) - event.getX());
                    if (d < distance) {
                        distance = d;
                        nearest = new Highlight(entry.getX(), entry.getY(), i);
                    }
                }
            }
            boolean same = mHighlight != null && nearest != null && mHighlight.getX() == nearest.getX()
                    && mHighlight.getDataSetIndex() == nearest.getDataSetIndex();
            mHighlight = same ? null : nearest;
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
