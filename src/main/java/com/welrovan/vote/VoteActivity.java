/*
 * Shows a shuffled single-choice list of reasons, with a free-text field below, and logs the
 * answer on submit. onCreate builds the views, and loadVotes then reads the reasons and posts a
 * message that VoteHandler answers by attaching a VoteAdapter. The adapter, the handler and the
 * listeners all read and write this activity's package-private fields.
 */
package com.welrovan.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.app.launcher.R;
import com.i.launcher.util.EventLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoteActivity extends Activity {

	ListView listView;
	EditText reasonInput;

 	private Button okButton;
 	private Button cancelButton;

	VoteAdapter adapter;

	/**
	 * VoteItem objects in display order, filled once by loadVotes and read by position.
	 */
	List items;
	// Indices into items of the chosen reasons
	List selected;

	private int version;

	LayoutInflater inflater;

	private Handler handler;
	/**
	 * Looper of the worker thread started in onCreate, quit in onDestroy to end that thread.
	 */
	private volatile Looper looper;

	boolean reportEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.activity_vote);
	
		HandlerThread thread = new HandlerThread("kk_VoteActivity");
		thread.start();
		this.looper = thread.getLooper();
		// VoteHandler takes the looper of the thread calling its constructor, so its messages run
		// on the thread running onCreate.
		this.handler = new VoteHandler(this);

		listView = (ListView) findViewById(R.id.list);

		okButton = (Button) findViewById(R.id.ok);
	 	cancelButton = (Button) findViewById(R.id.cancel);
		

		items = new ArrayList();
		selected = new ArrayList();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		reasonInput = new EditText(this);
		reasonInput.setLines(2);
		// Typed reasons are capped at 200 characters.
		final InputFilter[] filters = {new InputFilter.LengthFilter(200)};
		reasonInput.setFilters(filters);
		reasonInput.setHint(getString(R.string.vote_other_reason));
		reasonInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LinearLayout editContainer = new LinearLayout(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = getResources().getDimensionPixelOffset(
				R.dimen.vote_edit_margin);
		editContainer.setPadding(margin, margin, margin, margin);
		editContainer.addView(reasonInput, params);

		// The input sits in a list footer, added before any adapter is set, as older ListView
		// versions require.
		listView.addFooterView(editContainer);
		loadVotes();

		okButton.setOnClickListener(new SubmitClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));


	}

	private void loadVotes() {

		// A JSON string passed in the intent takes precedence over the bundled resource.
		String content = getIntent().getStringExtra("extra_vote_show_string");
		if (content == null) {
			try {
				content = readVoteJson(this);
			} catch (Exception e) {
			}
		}

		// With no content, the list stays empty and no adapter is ever attached.
		if (content == null || content.isEmpty()) {
			return;
		}

		JSONObject json;
		try {

			// Expects a shape like {"vote_version":1,"vote":{"value":["a","b"]}}, and a missing
			// vote object or value array throws and is caught, so no adapter is attached.
			json = new JSONObject(content);

			version = json.optInt("vote_version");

			JSONObject vote = json.optJSONObject("vote");
			JSONArray values = vote.optJSONArray("value");

			for (int i = 0; i < values.length(); i++) {
				String text = values.optString(i);
				items.add(new VoteItem(this, text));
			}

			// Order is randomized on each load, so positions differ between openings.
			Collections.shuffle(items);

			Message msg = this.handler.obtainMessage();
			msg.what = 20;
			msg.sendToTarget();

		} catch (Exception e) {
			return;
		}

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
		EventLogger.logEvent("uninstallReasonVoteActivity", "VoteActivity onStart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.looper.quit();
	}

	/**
	 * Decodes the raw resource as GBK and adds a newline after each line, and a read error yields
	 * whatever was read so far.
	 */
	private static String readVoteJson(Context ctx) {

		Resources res = ctx.getResources();

		InputStream in = null;
		BufferedReader bufReader = null;

		StringBuffer result = new StringBuffer();

		try {
			in = res.openRawResource(R.raw.vote_json);
			bufReader = new BufferedReader(new InputStreamReader(in, "GBK"));

			String line = "";
			while ((line = bufReader.readLine()) != null)
				result.append(line + "\n");

		} catch (Exception e) {
		} finally {
			try {
				if (in != null)
					in.close();
				if (bufReader != null)
					bufReader.close();
			} catch (Exception e2) {
			}
		}

		return result.toString();
	}

	/**
	 * Failures to start the activity are swallowed, so callers get no signal.
	 */
	public static void openVote(Context ctx) {

		final Intent intent = new Intent(ctx, VoteActivity.class);
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
		}

	}

}
