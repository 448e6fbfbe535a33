/*
 * Launcher widget that shows the share of free memory as a percentage and a clip-drawable gauge,
 * and runs a clean when tapped. updateProgress measures memory, picks one of three gauge images
 * and stores used values in "cleanup_widget_pref". It runs on attach and, through UpdateRunnable,
 * a second after the window becomes visible. A tap goes through CleanClickListener2 to startClean.
 * The resulting CleanTask2 and its ProgressRunnable2 read and write this widget's package-private
 * fields. The touch recorded in dispatchTouchEvent places the logo snapshot that animateSnapshot
 * floats up and fades out.
 */
package com.i.afastwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.launcher.BaseWidgetLayout;
import com.app.launcher.DragLayer;
import com.app.launcher.Launcher;
import com.app.launcher.R;
import com.welrovan.widget.ClearProgressTextView;
import com.i.cleanupwidget.MemoryInfo;

public final class CleanerWidget2 extends BaseWidgetLayout {
    Context context;
    DragLayer dragLayer;
    /**
     * -1 stands for never shown, so the first visible event always passes the five-second check.
     */
    private long lastShowTime = -1;
    View contentView;
    private Handler handler = new Handler();
    private Runnable updateRunnable = new UpdateRunnable(this);
    ImageView progressImage;
    ClipDrawable clipDrawable;
    ClearProgressTextView progressText;
    /**
     * Static, so one flag covers every cleaner widget in the process. A clean in any of them
     * blocks taps on all of them.
     */
    static boolean cleaning = false;
    ImageView logoView;

    Bitmap snapshot;

    ImageView snapshotView;

    public AnimationSet animationSet;
    /**
     * Touch position from the last ACTION_DOWN, in this widget's coordinates. CleanTask2 combines
     * it with the offsets and raw deltas below to place the snapshot.
     */
    int touchX;
    int touchY;
    int offsetY;
    int offsetX;
    int rawDeltaX;
    int rawDeltaY;


    public CleanerWidget2(Context context) {
        super(context);
        this.context = context;
        // The context must be a Launcher, or this cast throws.
        dragLayer = ((Launcher) context).getDragLayer();

        final View view = LayoutInflater.from(context).inflate(R.layout.clear_loading, null);
        addView(view);
        contentView = view.findViewById(R.id.clear_view);

        progressImage = (ImageView)view.findViewById(R.id.iv_progress);
        // The layout's drawable must be a ClipDrawable. The field is reassigned whenever the gauge
        // image is swapped.
        clipDrawable = (ClipDrawable) progressImage.getDrawable();
        progressText = (ClearProgressTextView)findViewById(R.id.clear_progress);
        logoView = (ImageView)findViewById(R.id.afast_logo);
        logoView.setVisibility(View.VISIBLE);
        view.setOnClickListener(new CleanClickListener2(this));
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Launcher.handleWidgetTouch(context, contentView, event);
        return super.onTouchEvent(event);
    }

    public static boolean isCleaning() {
        return cleaning;
    }

    @Override
    protected final void onWindowVisibilityChanged(final int visibility) {
        if (visibility == VISIBLE) {
            long now = System.currentTimeMillis();
            long delta = now - lastShowTime;
            // Refresh at most once every five seconds while visible
            if (delta > 5000) {
                if (handler != null && updateRunnable != null) {
                    // The refresh runs one second after showing. Hiding the window removes it if
                    // it is still pending.
                    handler.postDelayed(updateRunnable, 1000);
                }
                lastShowTime = now;
            }
        } else {
            if (handler != null && updateRunnable != null) {
                handler.removeCallbacks(updateRunnable);
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected final void onAttachedToWindow() {
        updateProgress();
        super.onAttachedToWindow();
    }

    public final void updateProgress() {
        float progress;
        final long total = MemoryInfo.getTotalMemory();
        final long remain = total - MemoryInfo.getUsedMemory(context);
        // For example, 1 GB free of 4 GB gives 0.25, which shows as 25 and sets clip level 2500.
        progress = (float) remain / total;
        progressText.setPercent(Math.round(progress * 100));
        // Up to 50 uses the min image, 51 to 85 the mid image, and above 85 the full image. Each
        // swap reloads clipDrawable so it points at the drawable now shown.
        if(Math.round(progress * 100) <= 50){
        	progressImage.setImageDrawable(getResources().getDrawable(R.drawable.clip_loading_min));
            clipDrawable = (ClipDrawable) progressImage.getDrawable();
        }else if(Math.round(progress * 100) > 50 && Math.round(progress * 100) <= 85){
        	progressImage.setImageDrawable(getResources().getDrawable(R.drawable.clip_loading_mid));
            clipDrawable = (ClipDrawable) progressImage.getDrawable();
        }else if(Math.round(progress * 100) > 85){
        	progressImage.setImageDrawable(getResources().getDrawable(R.drawable.clip_loading_full));
            clipDrawable = (ClipDrawable) progressImage.getDrawable();
        }
        if (clipDrawable != null) {
            // ClipDrawable levels run from 0 to 10000, so percent times 100 maps 100% to an
            // unclipped gauge.
            clipDrawable.setLevel(Math.round(progress * 100) * 100);
            // Stored so a clean can start its countdown from the last shown value and work out how
            // much was freed; both as used memory, which the other cleaners store under these keys.
            SharedPreferences preferences = context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
            // Saved only when a gauge drawable exists.
            preferences.edit().putLong("RemainMemorySize", total - remain).commit();
            preferences.edit().putFloat("progress", 1 - progress).commit();
        }
    }


    /**
     * Each clean needs a new task, because an AsyncTask instance can execute only once.
     */
    protected final void startClean() {
        new CleanTask2(this).execute();
    }


    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Only ACTION_DOWN is recorded. Every event is still passed on unchanged.
            case MotionEvent.ACTION_DOWN:{
                // Remember where the logo sits relative to the touch, used to place its snapshot
                touchX = (int) ev.getX();
                touchY = (int) ev.getY();
                // The logo's position inside its parent plus the parent's position gives its place
                // in this widget. The parent must be a FrameLayout, or the cast throws.
                offsetY = touchY - logoView.getTop() - ((FrameLayout) logoView.getParent()).getTop();
                offsetX = touchX - logoView.getLeft() - ((FrameLayout) logoView.getParent()).getLeft();
                // Raw screen coordinates minus local ones give the widget's origin on screen.
                rawDeltaX = (int) (ev.getRawX() - touchX);
                rawDeltaY = (int) (ev.getRawY() - touchY);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    public final void animateSnapshot() {
        snapshotView.setVisibility(View.VISIBLE);
        snapshotView.setAlpha(1f);
        // Moves the snapshot up 400 pixels while fading it to transparent. Both run together over
        // one second, sharing the set's interpolator.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -400);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new SnapshotAnimationListener(this));
        snapshotView.startAnimation(animationSet);
    }

    public final void hideSnapshot() {
        if (snapshotView != null && snapshotView.getParent() != null) {
            snapshotView.setVisibility(GONE);
        }
        // The flag is cleared even when no snapshot was shown, which re-enables taps.
        cleaning = false;
    }
}
