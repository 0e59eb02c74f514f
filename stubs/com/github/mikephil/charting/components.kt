// Stand-in for MPAndroidChart's chart parts: each keeps what it is given.
package com.github.mikephil.charting.components

open class ComponentBase {
    var isEnabled = true
    val settings = mutableMapOf<String, Any>()
}

class Legend : ComponentBase()

class Description : ComponentBase()

class XAxis : ComponentBase()

/**
 * Setters only record values; the library's YAxis applies them when drawing.
 */
class YAxis : ComponentBase() {
    fun setDrawLabels(enabled: Boolean) = settings.put("drawLabels", enabled)
    fun setDrawAxisLine(enabled: Boolean) = settings.put("drawAxisLine", enabled)
    fun setDrawGridLines(enabled: Boolean) = settings.put("drawGridLines", enabled)
    fun setDrawZeroLine(enabled: Boolean) = settings.put("drawZeroLine", enabled)
    fun setAxisMinimum(minimum: Float) = settings.put("axisMinimum", minimum)
    fun setAxisMaximum(maximum: Float) = settings.put("axisMaximum", maximum)
}
