package com.i.afastwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.app.launcher.R;
import com.app.launcher.BaseWidgetLayout;
import com.welrovan.widget.RecyclingImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Widget showing four pick images that rotate through handler posts of rotateTask. It stops
 * rotating when the screen is off, focus is lost or it is detached.
 */
public final class PicksWidget extends BaseWidgetLayout {

	public static final View.OnTouchListener touchListener = new PicksTouchListener();
	BroadcastReceiver screenReceiver;
	RecyclingImageView picture1;
	RecyclingImageView picture2;
	RecyclingImageView picture3;
	RecyclingImageView picture4;
	Context context;
	Handler handler;
	Runnable rotateTask;
	Animation picksAnimation;
	int rotation;
	int pageCount;
	int pageIndex;
	int currentIndex;
	/**
	 * Static, and replaced with a new list by each new widget, so all instances share whichever
	 * list was created last.
	 */
	static ArrayList pickList;
	private ImageView clickOverlay;

	public PicksWidget(Context context) {
		super(context);
		screenReceiver = new ScreenStateReceiver(this);
		currentIndex = 0;
		pageIndex = 0;
		pageCount = 0;
		handler = new Handler();
		rotateTask = new AdRotateTask(this);
		rotation = -1;
		this.context = context;
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.picks_widget, this);
		pickList = new ArrayList();
		picture1 = (RecyclingImageView) findViewById(R.id.img_1);
		picture2 = (RecyclingImageView) findViewById(R.id.img_2);
		picture3 = (RecyclingImageView) findViewById(R.id.img_3);
		picture4 = (RecyclingImageView) findViewById(R.id.img_4);
		clickOverlay = (ImageView) findViewById(R.id.img_down_onclick_5);
		picture1.setOnTouchListener(touchListener);
		picture2.setOnTouchListener(touchListener);
		picture3.setOnTouchListener(touchListener);
		picture4.setOnTouchListener(touchListener);
		clickOverlay.setOnClickListener(new DownButtonClickListener(this));
		picksAnimation = AnimationUtils.loadAnimation(context,
				R.anim.picks_anim);
		new RefreshRunnable(this).run();
	}

	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			if ((handler != null) && (rotateTask != null)) {
				// rotation counts restarts; it is reset to -1 on detach.
				rotation += 1;
				handler.post(rotateTask);
			}
		} else if ((handler != null) && (rotateTask != null))
			handler.removeCallbacks(rotateTask);
	}

	@Override
	protected final void onAttachedToWindow() {
		if ((handler != null) && (rotateTask != null))
			handler.post(rotateTask);
		IntentFilter screenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		IntentFilter screenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
		// One receiver registered twice with two filters; the single unregister in
		// onDetachedFromWindow removes both.
		context.registerReceiver(screenReceiver, screenOn);
		context.registerReceiver(screenReceiver, screenOff);
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {
		if ((handler != null) && (rotateTask != null))
			handler.removeCallbacks(rotateTask);
		context.unregisterReceiver(screenReceiver);
		rotation = -1;
		super.onDetachedFromWindow();
	}

	// 按位置（1-4）加载对应图片
	void showImage(int index, String iconName, String packageName) {
		if (index == 1) {
			loadImage(picture1, iconName, packageName);
		} else if (index == 2) {
			loadImage(picture2, iconName, packageName);
		} else if (index == 3) {
			loadImage(picture3, iconName, packageName);
		} else if (index == 4) {
			loadImage(picture4, iconName, packageName);
		}
	}

	final void loadImage(RecyclingImageView view, String iconName, String packageName) {
		new LoadIconTask(this, view, iconName, packageName).execute(new String[0]);
	}

	/**
	 * Appends one AppInfo for each complete data element in the picks_config raw resource.
	 */
	public static void loadConfig(Context context, ArrayList list) {
		Resources r = context.getResources();
		// getIdentifier returns 0 if the resource is missing, and openRawResource then throws
		// rather than returning null.
		int configId = r.getIdentifier("picks_config",
				"raw", context.getPackageName());
		InputStream inputStream = r
				.openRawResource(configId);
		if (inputStream == null)
			return;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "UTF-8");
			AppInfo config = null;
			int eventType = parser.getEventType();

			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				String tagName;
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if (tagName == null)
						break;
					else if (tagName.equals("data")) {
						config = new AppInfo();
						break;
					} else if (tagName.equals("title")) {
						// Child tags that appear before any data element are skipped.
						if (config == null)
							break;
						else
							config.title = parser.nextText();
						break;
					} else if (tagName.equals("iconName")) {
						if (config == null)
							break;
						else
							config.iconName = parser.nextText();
						break;
					} else if (tagName.equals("pkgName")) {
						if (config == null)
							break;
						else
							config.packageName = parser.nextText();
						break;
					} else if (tagName.equals("marketUrl")) {
						if (config == null)
							break;
						else
							config.marketUrl = parser.nextText();
						break;
					} else if (tagName.equals("summaryName")) {
						if (config == null)
							break;
						else
							config.summaryName = parser.nextText();
						break;
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = parser.getName();
					// Each data start creates a fresh object, so an entry is added only once per
					// closing tag. Parse errors are logged and keep the entries already added.
					if (tagName.equals("data") && config != null) {
						list.add(config);
					}
					break;
				default:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
	}
}
