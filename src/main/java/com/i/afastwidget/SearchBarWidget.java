/*
 * Search bar widget with a text search button and a voice button. The constructor keeps each
 * button only if a matching PendingIntent can be built, and removes the button otherwise; it shows
 * a toast when neither button is left. A search tap starts the global search activity directly. A
 * voice tap runs launchVoiceSearch, which first aims the voice web search at the global search
 * package. If no activity is found, it retries without a package and shows a toast when that fails
 * too.
 */
package com.i.afastwidget;

import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.app.launcher.BaseWidgetLayout;
import com.app.launcher.R;

public final class SearchBarWidget extends BaseWidgetLayout
{
	Context context;

	public SearchBarWidget(Context context)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		inflater.inflate(R.layout.search_bar_layout_widget, this);
		this.searchButton = findViewById(R.id.search_button_container);
		boolean hasSearch;
		
		// The PendingIntent is only tested for null here and is never sent.
		if (createSearchPendingIntent(context) != null)
		{
			searchButton.setOnClickListener(new SearchClickListener(this));
			hasSearch = true;
		}
		else
		{
			removeView(this.searchButton);
			hasSearch = false;
		}
		this.voiceButton = findViewById(R.id.voice_button_container);
		boolean hasVoice = true;
		if (createWebSearchPendingIntent(context) != null)
		{
			this.voiceButton.setOnClickListener(new VoiceClickListener(this));
		}
		else
		{
			removeView(this.voiceButton);
			hasVoice = false;
		}
		if (!hasSearch && !hasVoice)
			Toast.makeText(context, R.string.afast_search_widget_no_search_and_voice, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a voice web-search PendingIntent, aimed at the global search package when one is
	 * known; null when no activity handles voice web search.
	 */
	private static PendingIntent createWebSearchPendingIntent(Context context)
	{
		ComponentName componentName;
		PendingIntent pendingIntent;
		Intent intent;
		
		if (new Intent("android.speech.action.WEB_SEARCH").resolveActivity(context.getPackageManager()) == null)
			return null;
		try
		{
			componentName = ((SearchManager) context.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
			intent = new Intent("android.speech.action.WEB_SEARCH");
			// New task, to start an activity from a context that is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With no global search activity the intent stays implicit, and any voice web-search
			// handler may take it.
			if (componentName != null)
				intent.setPackage(componentName.getPackageName());
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		}
		catch (ActivityNotFoundException e)
		{
			// Retries without the package, the same fallback that launchVoiceSearch uses.
			intent = new Intent("android.speech.action.WEB_SEARCH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		}
		return pendingIntent;
	}

	private static PendingIntent createSearchPendingIntent(Context context)
	{
		// Any exception while building makes this return null, and the constructor then removes
		// the search button.
		try
		{
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, createGlobalSearchIntent(context), 0);
			return pendingIntent;
		}
		catch (Exception e)
		{
		}
		return null;
	}

	private static Intent createGlobalSearchIntent(Context context)
	{
		ComponentName componentName = ((SearchManager) context.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
		// There is no intent without a global search activity, so callers must handle null.
		if (componentName == null)
			return null;
		Intent intent = new Intent("android.search.action.GLOBAL_SEARCH");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The explicit component sends the intent to the system's global search activity rather
		// than to any GLOBAL_SEARCH handler.
		intent.setComponent(componentName);
		Bundle bundle = new Bundle();
		if (!bundle.containsKey("source"))
			bundle.putString("source", context.getPackageName());
		// app_data carries a source entry set to this app's package name.
		intent.putExtra("app_data", bundle);
		if (!TextUtils.isEmpty(null))
			intent.putExtra("query", (String) null);
		return intent;
	}

	public static Intent getSearchIntent(Context context)
	{
		// Can return null when no global search activity exists; SearchClickListener passes the
		// result straight to startActivity.
		return createGlobalSearchIntent(context);
	}

	/**
	 * Starts voice web search aimed at the global search package. startSearchActivity lets
	 * ActivityNotFoundException through, so the catch below retries with an implicit intent and
	 * shows a toast if that also fails.
	 */
	public final void launchVoiceSearch()
	{
		try
		{
			ComponentName componentName = ((SearchManager) this.context.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity();
			Intent intent = new Intent("android.speech.action.WEB_SEARCH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (componentName != null)
				intent.setPackage(componentName.getPackageName());
			startSearchActivity(intent, "onClickVoiceButton");
		}
		catch (ActivityNotFoundException e)
		{
			Intent intent = new Intent("android.speech.action.WEB_SEARCH");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startSearchActivityOrToast(intent, "onClickVoiceButton");
		}
	}

	/**
	 * Returns true only when startActivity returns normally. A SecurityException shows a toast and
	 * logs; a NullPointerException prints its trace. Both give false, while
	 * ActivityNotFoundException is not caught here and reaches the caller.
	 */
	private boolean startSearchActivity(Intent intent, Object tag)
	{
		boolean isStarted = false;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
			isStarted = true;
		}
		catch (SecurityException e)
		{
			Toast.makeText(this.context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e("SearchWidgetView", "Launcher does not have the permission to launch " + intent + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity. tag=" + tag + " intent=" + intent, e);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
		return isStarted;
	}

	/**
	 * Works like startSearchActivity but also catches ActivityNotFoundException, and shows the
	 * not-found toast whenever the start failed.
	 */
	private boolean startSearchActivityOrToast(Intent intent, Object tag)
	{
		boolean result = false;
		try{
			result = this.startSearchActivity(intent, tag);
		}catch(ActivityNotFoundException fne){}
		if (!result)
		{
			Toast.makeText(this.context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	private View searchButton;
	private View voiceButton;
}
