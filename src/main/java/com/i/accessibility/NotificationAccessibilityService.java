package com.i.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.app.launcher.R;
import com.welrovan.tools.HibernateActivity;

/**
 * Accessibility service that turns window and notification events into launcher broadcasts and,
 * while HibernateActivity.isHibernating is set, walks each event's node tree to click through
 * force-stop, its OK dialog and the navigate-up button.
 */
public class NotificationAccessibilityService extends AccessibilityService {

	/**
	 * Static flag also set and cleared by startListening and stopListening, so it tracks the last
	 * request as well as the real binding.
	 */
	public static boolean connected = false;
	
	/**
	 * Clickable navigate-up node remembered from a leaf scan; force stop is clicked only once one
	 * has been seen.
	 */
	public AccessibilityNodeInfo pendingNode;
	/**
	 * Set after a successful force-stop click, so the next navigate-up match is clicked to leave
	 * the screen instead of being stored.
	 */
	private boolean clickAwaitingReturn;
	
	private String language;
	private String forceStopText;
	private String okText;
	private String navigateUpDesc;
	private String appInfoDesc;
	private String backText;
	
	@Override
	public boolean onUnbind(Intent intent) {
		connected = false;
		return super.onUnbind(intent);
	}

	@Override
	protected void onServiceConnected() {
		connected = true;
	}
	
	private boolean skipPhoneNotification = false;

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		AccessibilityNodeInfo source = event.getSource();
		
		// Labels are rebuilt only when the locale language changes. For any language other than zh
		// or en the previous labels stay, and they stay null if none were ever set, so nothing
		// matches.
		String currentLang = getResources().getConfiguration().locale.getLanguage();
		if (!currentLang.equals(language)) {
			if (currentLang.endsWith("zh")) {
				forceStopText = "强行停止";
				okText = "确定";
				navigateUpDesc = "向上导航";
				appInfoDesc = "应用信息：向上导航";
				backText = "返回";
			} else if (currentLang.endsWith("en")) {
				forceStopText = "Force stop";
				okText = "OK";
				navigateUpDesc = "Navigate up";
				appInfoDesc = "App info, Navigate up";
				backText = "Back";
			}
			language = currentLang;
		}
		
		if (source != null && HibernateActivity.isHibernating) { //休眠时自动点击“强行停止”

			// API 19 gets its own walk, which checks inner nodes and more back-button
			// descriptions; API 16 to 18 and 20 and above check leaves only.
			if (android.os.Build.VERSION.SDK_INT == 19) {
				clickButtonTreeApi19(source);
			} else if (android.os.Build.VERSION.SDK_INT >= 16) {
				clickButtonTree(source);
			}
		}
		
		
		if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) { //清除通知

			try {
				// The cast and the call below throw on a null package name; the empty catch drops
				// the event.
				String packageName = (String) event.getPackageName();

				// A phone window that follows a notification with the launcher's own icon is
				// swallowed once, and the toggle clears the flag.
				if (packageName.equals("com.android.phone") && skipPhoneNotification) {
					skipPhoneNotification  = !skipPhoneNotification;
				} else {
					Intent notifyIntent = new Intent("com.i.launcher.accessibility.CHANGE_NOTIFICATION");
					notifyIntent.putExtra("extra_notification_package", packageName);
					notifyIntent.putExtra("extra_notification_icon_clean", true);
					notifyIntent.setPackage(getPackageName());
					getApplicationContext().sendBroadcast(notifyIntent);
				}
			} catch (Exception e) {
			}			

		} else if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
			String packageName = (String) event.getPackageName();

			Parcelable parcelable = event.getParcelableData();
			
			// Only Notification parcels are forwarded; a null or different parcel is ignored.
			if (parcelable instanceof Notification) { //新通知
				Notification notify = (Notification) parcelable;
				try {
					// Phone notifications are dropped unless their icon is the launcher's own
					// kk_action_hide_app, which also arms the skip for the next phone window.
					if (packageName.equals("com.android.phone")) {
						if (notify.icon != R.drawable.kk_action_hide_app)
							return; //忽略其他电话通知
						else
							skipPhoneNotification = true;
					}
					
					Bitmap largeBitmap = notify.largeIcon;
					Intent notifyIntent = new Intent("com.i.launcher.accessibility.CHANGE_NOTIFICATION");
					notifyIntent.putExtra("extra_notification_package", packageName);
					notifyIntent.putExtra("extra_notification_icon_id", notify.icon);
					// getText() gives a list, so the extra holds its bracketed toString form.
					notifyIntent.putExtra("extra_notification_text", event.getText().toString());
					Bundle bundle = new Bundle();
					// The large icon travels inside a nested Bundle, and it may be null.
					bundle.putParcelable("extra_notification_large_bitmap", largeBitmap);
					notifyIntent.putExtra("extra_notification", bundle);
					notifyIntent.setPackage(getPackageName());
					getApplicationContext().sendBroadcast(notifyIntent);
				} catch (Exception e) {
				}

			}
		}
	}



	@Override
	public void onInterrupt() {
		connected = false;
	}

	/**
	 * Sets connected before the system binds, so the flag can be true while the service is not yet
	 * running.
	 */
	public static void startListening(Context context) {
		Intent intent = new Intent(context, NotificationAccessibilityService.class);
		connected = true;
		context.startService(intent);
	}

	public static void stopListening(Context context) {
		Intent intent = new Intent(context, NotificationAccessibilityService.class);
		connected = false;
		context.stopService(intent);
	}

	/**
	 * Depth-first walk that only acts on leaf nodes. It returns true once a click has settled this
	 * event, which stops the walk over the remaining siblings.
	 */
	private boolean clickButtonTree(AccessibilityNodeInfo node) { //该方法用于api16及以上
		boolean result = false;
		int count = node.getChildCount();
		if (count != 0) {
			// Each child is fetched once, so the null check and the recursion see the same node
			// even when the window changes in between.
			for(int i = 0; i < node.getChildCount(); i++) {
				AccessibilityNodeInfo child = node.getChild(i);
				if (child == null)
					continue;
				result = clickButtonTree(child);
				if (result)
					break;
			}
			
		} else {
			if (node.isClickable()) {
				// Clickable navigate-up leaf: clicked if force stop was just pressed, otherwise
				// stored as pendingNode.
				if (node.getContentDescription() != null && node.getContentDescription().equals(navigateUpDesc)) {
					if (clickAwaitingReturn) {
						clickAwaitingReturn = false;
						pendingNode = null;
						node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
						return true;
					}
					pendingNode = node;
				} 
				if (node.getText() != null && node.getText().equals(forceStopText)) { //强制停止
					// An enabled force stop is clicked only once navigate-up was seen earlier in
					// this walk or an earlier one. It returns true either way, so the same event
					// never reaches OK.
					if (node.isEnabled()) {
						if (pendingNode != null) {
							boolean clicked = node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
							if (clicked) {
								clickAwaitingReturn = true;
							}
						}
						return true;
					} else {
						// A disabled force stop means the app is already stopped, so the stored
						// navigate-up node is clicked to go back.
						if (pendingNode != null) {
							pendingNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
							return true;
						}
					}
				} 
				if (node.getText() != null) {
					// OK in the confirm dialog. Unlike the other branches this does not return
					// early, so result carries the true value upward.
					if (node.isEnabled() && node.getText().equals(okText)) { //确定
						node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
						result = true;
					}
				}

			}
		}
		return result;
	}
	
	/**
	 * Pre-order walk: it checks the node itself before its children and also matches the app-info
	 * and Back descriptions.
	 */
	private boolean clickButtonTreeApi19(AccessibilityNodeInfo node) { //api19下使用此方法
		boolean result = false;
		if (node.isClickable()) {
			if (node.getContentDescription() != null && (node.getContentDescription().equals(navigateUpDesc) || node.getContentDescription().equals(appInfoDesc)
					|| node.getContentDescription().equals(backText))) {
				if (clickAwaitingReturn) {
					clickAwaitingReturn = false;
					pendingNode = null;
					node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
					return true;
				}
				pendingNode = node;
			}
			// The text is compared through toString() because getText() is a CharSequence that may
			// not be a String.
			if (node.getText() != null && node.getText().toString().equals(forceStopText)) { //强制停止
				if (node.isEnabled()) {
					if (pendingNode != null) {
						boolean clicked = node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
						if (clicked) {
							clickAwaitingReturn = true;
						}
					}
					return true;
				} else {
					if (pendingNode != null) {
						pendingNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
						return true;
					}
				}
			}
			if (node.getText() != null) {
				String nodeText = node.getText().toString();
				if (node.isEnabled() && nodeText.equals(okText)) { //确定
					node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
					return true;
				}
			}
		} 
		int count = node.getChildCount();
		if (count != 0) {
			for(int i = 0; i < node.getChildCount(); i++) {
				AccessibilityNodeInfo child = node.getChild(i);
				if (child == null)
					continue;
				result = clickButtonTreeApi19(child);
				if (result)
					break;
			}
		} 
		return result;
	}
}
