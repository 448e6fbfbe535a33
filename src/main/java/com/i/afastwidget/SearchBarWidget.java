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

/**
 * Search bar with text and voice buttons; any button with no handler is removed.
 */
public final class SearchBarWidget extends BaseWidgetLayout
{
	Context context;

	public SearchBarWidget(Context context)
	{
		super(context);
		LayoutInflater localLayoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.context = context;
		localLayoutInflater.inflate(R.layout.search_bar_layout_widget, this);
		this.searchButton = findViewById(R.id.search_button_container);
		boolean bool2;
		
		// createSearchPendingIntent returns null when no global search activity exists, so the
		// search button is dropped.
		if (createSearchPendingIntent(context) != null)
		{
			searchButton.setOnClickListener(new SearchClickListener(this));
			bool2 = true;
		}
		else
		{
			removeView(this.searchButton);
			bool2 = false;
		}
		this.voiceButton = findViewById(R.id.voice_button_container);
		boolean bool1 = true;
		if (createWebSearchIntent(context) != null)
		{
			this.voiceButton.setOnClickListener(new VoiceClickListener(this));
		}
		else
		{
			removeView(this.voiceButton);
			bool1 = false;
		}
		// Toasts once only when both buttons were removed.
		if (!bool2 && !bool1)
			Toast.makeText(context, R.string.afast_search_widget_no_search_and_voice, 0).show();
	}

	/**
	 * Builds a voice web-search PendingIntent, aimed at the global search package when one is
	 * known; null when no activity handles voice web search.
	 */
	private static PendingIntent createWebSearchIntent(Context context)
	{
		ComponentName localComponentName;
		PendingIntent localPendingIntent;
		Intent localIntent;
		
		if (new Intent("android.speech.action.WEB_SEARCH").resolveActivity(context.getPackageManager()) == null)
			return null;
		try
		{
			localComponentName = ((SearchManager) context.getSystemService("search")).getGlobalSearchActivity();
			localIntent = new Intent("android.speech.action.WEB_SEARCH");
			// 268435456 is FLAG_ACTIVITY_NEW_TASK, needed to start an activity from a non-activity
			// context.
			localIntent.setFlags(268435456);
			if (localComponentName != null)
				localIntent.setPackage(localComponentName.getPackageName());
			localPendingIntent = PendingIntent.getActivity(context, 0, localIntent, 0);
		}
		catch (ActivityNotFoundException localActivityNotFoundException)
		{
			localIntent = new Intent("android.speech.action.WEB_SEARCH");
			localIntent.setFlags(268435456);
			localPendingIntent = PendingIntent.getActivity(context, 0, localIntent, 0);
		}
		return localPendingIntent;
	}

	/**
	 * Any exception, including a null intent when no global search activity exists, makes this
	 * return null.
	 */
	private static PendingIntent createSearchPendingIntent(Context context)
	{
		try
		{
			PendingIntent localPendingIntent = PendingIntent.getActivity(context, 0, createGlobalSearchIntent(context), 0);
			return localPendingIntent;
		}
		catch (Exception localException)
		{
		}
		return null;
	}

	/**
	 * Returns null when the system has no global search activity; callers must check.
	 */
	private static Intent createGlobalSearchIntent(Context context)
	{
		ComponentName localComponentName = ((SearchManager) context.getSystemService("search")).getGlobalSearchActivity();
		if (localComponentName == null)
			return null;
		Intent localIntent1;
		Intent localIntent2 = localIntent1 = new Intent("android.search.action.GLOBAL_SEARCH");
		localIntent1.addFlags(268435456);
		localIntent2.setComponent(localComponentName);
		Bundle localBundle = new Bundle();
		// The bundle is new, so the source key is always added.
		if (!localBundle.containsKey("source"))
			localBundle.putString("source", context.getPackageName());
		localIntent2.putExtra("app_data", localBundle);
		if (!TextUtils.isEmpty(null))
			localIntent2.putExtra("query", (String) null);
		return localIntent2;
	}

	public static Intent getSearchIntent(Context context)
	{
		return createGlobalSearchIntent(context);
	}

	/**
	 * Starts voice search, retrying without a target package if that package has no handler.
	 */
	public final void launchVoiceSearch()
	{
		try
		{
			ComponentName localComponentName = ((SearchManager) this.context.getSystemService("search")).getGlobalSearchActivity();
			Intent localIntent = new Intent("android.speech.action.WEB_SEARCH");
			localIntent.setFlags(268435456);
			if (localComponentName != null)
				localIntent.setPackage(localComponentName.getPackageName());
			startSearchActivity(localIntent, "onClickVoiceButton");
		}
		catch (ActivityNotFoundException localActivityNotFoundException)
		{
			Intent localIntent = new Intent("android.speech.action.WEB_SEARCH");
			localIntent.setFlags(268435456);
			startSearchActivityOrToast(localIntent, "onClickVoiceButton");
		}
	}

	/**
	 * Returns false instead of throwing on SecurityException or NullPointerException;
	 * ActivityNotFoundException still propagates to the caller.
	 */
	private boolean startSearchActivity(Intent paramIntent, Object paramObject)
	{
		boolean isStarted = false;
		paramIntent.addFlags(268435456);
		try
		{
			context.startActivity(paramIntent);
			isStarted = true;
		}
		catch (SecurityException localSecurityException)
		{
			Toast.makeText(this.context, R.string.activity_not_found, 0).show();
			Log.e("SearchWidgetView", "Launcher does not have the permission to launch " + paramIntent + ". Make sure to create a MAIN intent-filter for the corresponding activity or use the exported attribute for this activity. tag=" + paramObject + " intent=" + paramIntent, localSecurityException);
		}
		catch (NullPointerException localNullPointerException)
		{
			localNullPointerException.printStackTrace();
		}
		return isStarted;
	}

	/**
	 * Treats ActivityNotFoundException as failure and shows a toast whenever the launch did not
	 * start.
	 */
	private boolean startSearchActivityOrToast(Intent paramIntent, Object paramObject)
	{
		boolean result = false;
		try{
			result = this.startSearchActivity(paramIntent, paramObject);
		}catch(ActivityNotFoundException fne){}
		if (!result)
		{
			Toast.makeText(this.context, R.string.activity_not_found, 0).show();
		}
		return result;
	}

	private View searchButton;
	private View voiceButton;
}
