/*
 * Home-screen widget that shows on or off from the ENABLE_REDIAL preference. It redraws on the
 * system's widget updates and on the custom UPDATE_ACTION broadcast, which the settings screen
 * sends after the enable switch changes.
 */
package com.garlator;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

/**
 * Home-screen widget that shows whether auto redial is on.
 */
public class RedialWidget extends AppWidgetProvider {
	public static final String UPDATE_ACTION = "com.garlator.UPDATE_WIDGET";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class routes the standard widget broadcasts to onUpdate, so only the custom
		// action needs handling here.
		super.onReceive(context, intent);
		if (UPDATE_ACTION.equals(intent.getAction())) {
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// The custom broadcast carries no widget ids, so every placed instance of this
			// provider is looked up and redrawn.
			onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, RedialWidget.class)));
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		// With no stored value the widget reads false and shows the off text.
		boolean enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.ENABLE_REDIAL, false);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.redial_widget);
		views.setTextViewText(R.id.widgetStatus, context.getString(enabled ? R.string.widget_on : R.string.widget_off));
		manager.updateAppWidget(appWidgetIds, views);
	}
}
