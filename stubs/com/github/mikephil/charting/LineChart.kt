// Stand-in for MPAndroidChart's LineChart, which no registry serves: a view keeping what it is given.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.*
import com.github.mikephil.charting.data.LineData

/**
 * Unlike the library's LineChart, which draws the chart, this plain View draws nothing.
 */
class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val legend = Legend()
    val description = Description()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val xAxis = XAxis()
    var data: LineData? = null
    val settings = mutableMapOf<String, Boolean>()

    fun setTouchEnabled(enabled: Boolean) = settings.put("touchEnabled", enabled)
    fun setDrawBorders(enabled: Boolean) = settings.put("drawBorders", enabled)
    fun setDoubleTapToZoomEnabled(enabled: Boolean) = settings.put("doubleTapToZoomEnabled", enabled)
    fun setScaleEnabled(enabled: Boolean) = settings.put("scaleEnabled", enabled)
}
