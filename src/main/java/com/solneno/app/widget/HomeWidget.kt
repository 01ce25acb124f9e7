/*
 * Shows the stored business name and today's sales on every placed home widget. `save` writes both
 * values to the private "home_widget" preferences and then redraws at once. `onUpdate` reads them
 * back whenever the system or `save` asks for a redraw. Sales are stored as a Float and widened
 * back to Double only for display.
 */
package com.solneno.app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.solneno.app.R
import com.solneno.app.ui.theme.tr
import com.solneno.app.util.toBdt

/** Home-screen widget showing today's sales of the active business. */
class HomeWidget : AppWidgetProvider() {

    /**
     * Before anything has been saved, the name falls back to the app's own name and sales show as
     * 0.
     */
    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val views = RemoteViews(context.packageName, R.layout.widget_home).apply {
            setTextViewText(R.id.widget_business, prefs.getString(KEY_BUSINESS, null) ?: tr("একখাতা", "SolneNo"))
            setTextViewText(
                R.id.widget_today_sales,
                tr("আজকের বিক্রি: ", "Today's sales: ") + prefs.getFloat(KEY_SALES, 0f).toDouble().toBdt(),
            )
        }
        // One `RemoteViews` is applied to all ids, so every placed widget shows the same figures.
        manager.updateAppWidget(ids, views)
    }

    companion object {
        private const val PREFS = "home_widget"
        private const val KEY_BUSINESS = "business"
        private const val KEY_SALES = "today_sales"

        /** Stores today's figures and redraws every placed widget. */
        fun save(context: Context, business: String, todaySales: Double) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_BUSINESS, business).putFloat(KEY_SALES, todaySales.toFloat()).apply()
            // Without a widget manager the figures stay stored and are drawn on the next system
            // update.
            val manager = AppWidgetManager.getInstance(context) ?: return
            // Calling `onUpdate` on a new instance redraws these ids directly, without waiting for
            // a system broadcast.
            val ids = manager.getAppWidgetIds(ComponentName(context, HomeWidget::class.java))
            // কোনো উইজেট বসানো না থাকলে কিছু করার নেই
            if (ids.isNotEmpty()) HomeWidget().onUpdate(context, manager, ids)
        }
    }
}
