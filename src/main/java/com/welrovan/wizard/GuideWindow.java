/*
 * Builds a full-size, untouchable overlay window that marks the launcher's row in a chooser and
 * the confirm button area below it. The adapter calls configure with measured positions, then show
 * adds the window and queues message 1, which GuideHandler turns into a call to startFade. After a
 * ten-second delay the content fades out over one second; the end of the fade sends message 2,
 * which removes the window and clears shown. While attached, a broadcast receiver lets the hide
 * action remove the overlay early. onMeasure places the step boxes, icons and hand from the stored
 * positions.
 */
package com.welrovan.wizard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.launcher.R;

public final class GuideWindow extends FrameLayout {
    private static final String ACTION_GUIDERVIEW_HIDE = "com.i.launcher.ACTION_GUIDERVIEW_HIDE";

    /**
     * Handler() binds to the looper of the thread that builds the window; the window is built from
     * the adapter's getView, so both messages run on the UI thread.
     */
    Handler handler = new GuideHandler(this);
    /**
     * True only between a successful addView and removal; it stops show from adding twice and
     * stops the handler and receiver from removing twice.
     */
    boolean shown;
    WindowManager windowManager;
    private AnimatorSet animatorSet;

    private Context context;
    private View rootView;
    private int locationX;
    private int locationY;
    private int boxWidth;
    /**
     * Holds the confirm button height passed as boxHeight; onMeasure uses it as the height of the
     * bottom step area.
     */
    private int boxOffset;
    private int itemX;
    private int itemY;
    private int itemWidth;
    private int itemHeight;
    /**
     * The adapter passes the height of the bar above its list here; it is added to itemY when
     * placing step 1.
     */
    private int offsetY;
    private WindowManager.LayoutParams windowParams;
    private ImageView hand1View;
    private ImageView hand2View;
    private ImageView step1Icon;
    private ImageView step2Icon;
    private TextView step1Text;
    private TextView step2Text;
    private LinearLayout step1Layout;
    private LinearLayout step2Layout;
    private int windowWidth;
    private int windowHeight;
    private BroadcastReceiver hideReceiver;

    /**
     * Does all the setup; the public constructor reaches it through the byte overload, and variant
     * is not read.
     */
    private GuideWindow(Context context, String reference, char variant) {
        super(context, null, 0);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.rootView = inflater.inflate(R.layout.wizard_guide_window, this);
        this.hand1View = (ImageView) findViewById(R.id.guide_hand1);
        this.hand2View = (ImageView) findViewById(R.id.guide_hand2);
        this.step1Icon = (ImageView) findViewById(R.id.guide_step1);
        this.step2Icon = (ImageView) findViewById(R.id.guide_step2);
        this.step1Layout = (LinearLayout) findViewById(R.id.guide_step1_view);
        this.step2Layout = (LinearLayout) findViewById(R.id.guide_step2_view);
        this.step1Text = (TextView) findViewById(R.id.guide_step1_text);
        this.step2Text = (TextView) findViewById(R.id.guide_step2_text);

        // Below API 17 the step texts use the check and then wording; from API 17 on they use the
        // always-then wording with the button text.
        if (Build.VERSION.SDK_INT < 17) {
            this.step2Text.setText(context.getString(R.string.wizard_tips_check));
            this.step1Text.setText(String.format(context.getString(R.string.wizard_tips_apus_then), "i Launcher"));
        } else {
            // reference is the confirm button's text from the adapter's grid and list branches, or
            // null from its fallback branch, which selects the fixed word.
            if (reference != null) {
                this.step2Text.setText(String.format(context.getString(R.string.wizard_tips_always_then), reference));
            } else {
                this.step2Text.setText(String.format(context.getString(R.string.wizard_tips_always_then), "Alway"));
            }
            this.step1Text.setText(String.format(context.getString(R.string.wizard_tips_apus_first), "i Launcher"));
        }

        // After a 10 s start delay, the inflated content fades from alpha 1 to 0 over 1 s; the
        // window itself stays until message 2 removes it.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000L);
        animatorSet.playTogether(ObjectAnimator.ofFloat(this.rootView, "alpha", new float[]{1.0F, 0.0F}));
        animatorSet.setStartDelay(10000L);
    }

    public GuideWindow(Context context, String reference) {
        this(context, reference, (byte) 0);
    }

    private GuideWindow(Context context, String reference, byte variant) {
        this(context, reference, '\0');
    }

    /**
     * Must run before show, since it creates windowManager and windowParams; the positions are
     * pixels relative to the overlay and are read again by onMeasure.
     */
    public final void configure(Context context, int width, int height, int itemX, int itemY, int itemWidth, int itemHeight, int boxWidth, int boxHeight, int locationX, int locationY, int offsetY) {
        this.windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.windowParams = new WindowManager.LayoutParams();
        // A system alert window sits above the chooser; being not focusable, not touchable and not
        // touch-modal, it lets every touch reach the list and buttons underneath.
        this.windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.windowParams.format = PixelFormat.TRANSPARENT;
        this.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.windowParams.gravity = Gravity.CENTER;
        this.windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // These replace the MATCH_PARENT values above, so the overlay takes the container's
        // measured size, centred by the gravity.
        this.windowParams.width = width;
        this.windowParams.height = height;
        this.windowHeight = height;
        this.windowWidth = width;

        this.locationX = locationX;
        this.locationY = locationY;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.itemX = itemX;
        this.itemY = itemY;
        this.boxOffset = boxHeight;
        this.boxWidth = boxWidth;
        this.offsetY = offsetY;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after super.onMeasure so the text heights are known; the margins then move each
        // piece over the launcher item or the button area.
        RelativeLayout.LayoutParams step1Lp = (RelativeLayout.LayoutParams) step1Layout.getLayoutParams();
        int stepTextViewH = step1Text.getMeasuredHeight();
        step1Lp.width = itemWidth;
        step1Lp.height = itemHeight + stepTextViewH;
        int step1W = step1Icon.getMeasuredWidth();

        // The step 1 box starts right of the step icon: with itemX 0 and a 48 px icon, leftMargin
        // is 48.
        step1Lp.leftMargin = itemX + step1W;

        // Places the box 32 px below the item top plus offsetY: itemY 200 and offsetY 56 give 288.
        step1Lp.topMargin = itemY + 32 + offsetY;

        // On API 19 and below API 17 the box instead sits above that point by its text height: 200
        // + 56 − 40 gives 216.
        if (Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT < 17) {
            step1Lp.topMargin = itemY + offsetY - stepTextViewH;
        }
        step1Layout.setLayoutParams(step1Lp);

        RelativeLayout.LayoutParams step2Lp = (RelativeLayout.LayoutParams) step2Layout.getLayoutParams();
        step2Lp.width = boxWidth;
        int step2H = step2Text.getMeasuredHeight();
        step2Lp.height = step2H + boxOffset;
        // Anchors the bottom step box to the window bottom: windowHeight 800, text height 40 and
        // boxOffset 60 give height 100 and topMargin 700.
        step2Lp.topMargin = windowHeight - step2Lp.height;
        step2Lp.leftMargin = 50;
        step2Layout.setLayoutParams(step2Lp);

        RelativeLayout.LayoutParams hand2Lp = (RelativeLayout.LayoutParams) hand2View.getLayoutParams();
        hand2Lp.leftMargin = step1W - 20;
        // Places the hand 20 px above the top of the button area and 20 px left of the step icon's
        // width.
        hand2Lp.topMargin = windowHeight - this.boxOffset - 20;
        hand2View.setLayoutParams(hand2Lp);

        // Older platforms show the two steps in the opposite order
        if (Build.VERSION.SDK_INT < 17) {
            RelativeLayout.LayoutParams step1IconLp = (RelativeLayout.LayoutParams) step1Icon.getLayoutParams();
            step1IconLp.topMargin = windowHeight - this.boxOffset;
            step1Icon.setLayoutParams(step1IconLp);

            RelativeLayout.LayoutParams step2IconLp = (RelativeLayout.LayoutParams) step2Icon.getLayoutParams();
            step2IconLp.topMargin = step1Lp.topMargin;
            step2IconLp.leftMargin = itemX;
            step2Icon.setLayoutParams(step2IconLp);
        } else {
            // From API 17 the step 1 icon sits beside the launcher item and the step 2 icon at the
            // button area, the reverse of the branch above.
            RelativeLayout.LayoutParams step1IconLp = (RelativeLayout.LayoutParams) step1Icon.getLayoutParams();
            step1IconLp.topMargin = step1Lp.topMargin;
            step1IconLp.leftMargin = itemX;
            step1Icon.setLayoutParams(step1IconLp);

            RelativeLayout.LayoutParams step2IconLp = (RelativeLayout.LayoutParams) step2Icon.getLayoutParams();
            step2IconLp.topMargin = windowHeight - this.boxOffset;
            step2Icon.setLayoutParams(step2IconLp);
        }
    }

    /**
     * Cancels the animation and resets alpha to 1 so a restart begins opaque. The earlier listener
     * goes first, so the cancel removes no window and one listener stays.
     */
    public final void startFade() {
        this.animatorSet.removeAllListeners();
        this.animatorSet.cancel();
        this.rootView.setAlpha(1.0F);
        this.animatorSet.start();
        // Added after start; the 10 s start delay keeps the fade from ending before the listener
        // is in place.
        this.animatorSet.addListener(new GuideAnimatorListener(this));
    }

    public final void show() {
        if (!shown) {
            // Message 1 is queued before addView and runs later on the looper; if addView fails,
            // the fade still ends and message 2 finds shown false.
            handler.sendEmptyMessage(1);

            try {
                // windowManager and windowParams come from configure; shown is set only when the
                // add succeeds.
                windowManager.addView(this, windowParams);
                shown = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        // Any receiver left from an earlier attach is unregistered first; the finally block
        // registers a fresh one even if unregistering throws, so each attach ends with one
        // registered receiver.
        if (hideReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(hideReceiver);
            } catch (Exception e) {
            } finally {
                hideReceiver = new GuideHideReceiver(this);
                try {
                    // Registered on the application context, so onDetachedFromWindow unregisters
                    // it from that same context.
                    context.getApplicationContext().registerReceiver(hideReceiver, new IntentFilter(ACTION_GUIDERVIEW_HIDE));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            hideReceiver = new GuideHideReceiver(this);
            try {
                context.getApplicationContext().registerReceiver(hideReceiver, new IntentFilter(ACTION_GUIDERVIEW_HIDE));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        if (this.hideReceiver != null) {
            try {
                this.context.getApplicationContext().unregisterReceiver(this.hideReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally so the next attach takes the fresh-registration path even if
                // unregistering failed.
                this.hideReceiver = null;
            }
        }
        super.onDetachedFromWindow();
    }
}
