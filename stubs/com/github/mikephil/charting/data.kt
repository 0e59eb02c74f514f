// Stand-in for MPAndroidChart's chart data: points and line data sets, kept as given.
package com.github.mikephil.charting.data

open class Entry(val x: Float, val y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

class LineData(vararg val dataSets: LineDataSet)

/**
 * Setters only record flags; the library's renderer reads them to draw lines.
 */
class LineDataSet(val entries: List<Entry>, val label: String) {
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var fillColor = 0
    var lineWidth = 1f
    var mode = Mode.LINEAR
    var color = 0
    val settings = mutableMapOf<String, Boolean>()

    fun setDrawFilled(enabled: Boolean) = settings.put("drawFilled", enabled)
    fun setDrawCircles(enabled: Boolean) = settings.put("drawCircles", enabled)
    fun setDrawValues(enabled: Boolean) = settings.put("drawValues", enabled)
    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) = settings.put("drawHorizontalHighlightIndicator", enabled)
}
