/*
 * Computes the launcher's grid, icon, dock and search bar sizes from resources, preferences and
 * screen size, then applies them to the launcher's views. The first constructor only records a
 * reference profile: a point on a size plane with a scale. The second blends the nearest such
 * references into a text scale, sizes the icons, shrinks them when the rows overrun the bottom
 * limit, and sizes the dock; it calls updateDimensions first to store the screen size that the
 * search bar and padding values depend on. layoutLauncher reads these fields later, and
 * computeInsets, which it calls, may zero the dock and indicator heights in this shared state.
 */
package com.app.launcher;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.usage.FontPrefs;
import com.i.launcher.util.ComponentUtils;

import java.util.ArrayList;
import java.util.Collections;

final class DeviceProfile
{
  int availableHeight;
  int availableWidth;
  float dockSize;
  int edgeMargin;
  /**
   * Number of dock slots; a reference profile must give an odd count.
   */
  float hotseatCount;
  int iconSizePx;
  float iconSize;
  Rect widgetPadding;
  float positionX;
  float positionY;
  /**
   * Cell height without a label, equal to the icon size in pixels; the tablet padding math also
   * uses it as the cell width.
   */
  int cellHeightBase;
  int labelColor;
  float numColumns;
  float numRows;
  int screenLeft;
  /**
   * Bottom limit that the grid's total height is checked against in the second constructor.
   */
  int screenBottom;
  /**
   * For a reference profile, the scale to blend; for a live profile, the blended scale minus one,
   * times the text size preference.
   */
  float scaleFactor;
  int navBarHeight;
  String profileName;

  DeviceProfile(String name, float positionX, float positionY, float rows, float columns, float iconSize, float scaleFactor, float hotseatCount, float dockSize)
  {
    // Example: 5 slots pass; 4 leave remainder 0 and throw.
    if (hotseatCount % 2.0F == 0.0F) {
      throw new RuntimeException("All Device Profiles must have an odd number of hotseat spaces");
    }
    this.profileName = name;
    this.positionX = positionX;
    this.positionY = positionY;
    this.numRows = rows;
    this.numColumns = columns;
    // Whole-number copies of the grid size; the float fields are kept for the layout math.
    this.intRows = ((int)this.numRows);
    this.intColumns = ((int)this.numColumns);
    this.iconSize = iconSize;
    this.scaleFactor = scaleFactor;
    this.hotseatCount = hotseatCount;
    this.dockSize = dockSize;
  }

  /**
   * Builds the live profile; profiles supplies the reference points, and only the three nearest
   * affect the text scale.
   */
  DeviceProfile(Context context, ArrayList<DeviceProfile> profiles, float positionX, float positionY, int width, int height, int screenLeft, int screenBottom, Resources resources) {
    DisplayMetrics metrics = resources.getDisplayMetrics();
    ArrayList points = new ArrayList();
    this.transposeLayout = resources.getBoolean(R.bool.hotseat_transpose_layout_with_orientation);
    this.positionX = positionX;
    this.positionY = positionY;

    ComponentName compName = new ComponentName(context.getPackageName(), getClass().getName());
    try
    {
      // If the platform lacks this method, the catch falls back to zero padding.
      this.widgetPadding = AppWidgetHostView.getDefaultPaddingForWidget(context, compName, null);
    } catch (NoSuchMethodError error) {
      this.widgetPadding = new Rect(0, 0, 0, 0);
    }
    this.edgeMargin = resources.getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin);
    this.doubleEdgeMargin = (2 * this.edgeMargin);
    this.pageIndicatorHeight = resources.getDimensionPixelSize(R.dimen.dynamic_grid_page_indicator_height);
    this.hotseatPageIndicatorHeight = resources.getDimensionPixelSize(R.dimen.dynamic_hotseat_page_indicator_height);
    this.numRows = LauncherPreferences.getDesktopGridRowSize(context);
    this.numColumns = LauncherPreferences.getDesktopGridColumnSize(context);
    // The icon size in dp is the configured base times the global icon scale; for example, a base
    // of 48 and a scale of 1.25 give 60.
    this.iconSize = (resources.getInteger(R.integer.config_icon_size) * LauncherPreferences.getGlobalIconScale(context));
    this.iconSizePx = DensityUtils.pxFromDp(this.iconSize, metrics);
    points.clear();
    int count = profiles.size();

    for (int i = 0; i < count; i++)
      points.add(new ProfilePoint(profiles.get(i).positionX, profiles.get(i).positionY, profiles.get(i).scaleFactor));
    // Example: a blended scale of 1.5 and a text size preference of 14 give 0.5 * 14 = 7, which is
    // then converted from sp to pixels.
    this.scaleFactor = ((weightedScale(positionX, positionY, points) - 1.0F) * LauncherPreferences.getThemeAllTextSize(context));
    this.textSizePx = DensityUtils.pxFromSp(this.scaleFactor, metrics);

    // Hotseat
      this.hotseatCount = LauncherPreferences.getDockIconCount(context);
      // A default of -1 is replaced once from the slot count: 7 or more slots get margin mode 0,
      // fewer get 2, which getScaleForMode maps to 0 and 1.
      if (LauncherPreferences.getDockWidthMarginDefault(context) == -1) {
        if (this.hotseatCount >= 7.0F) {
            LauncherPreferences.setDockWidthMarginDefault(context, "0");
            LauncherPreferences.setDockWidthMargin(context, "0");
        }
        else {
            LauncherPreferences.setDockWidthMarginDefault(context, "2");
            LauncherPreferences.setDockWidthMargin(context, "2");
        }
      }

      // Dock icon size in dp: the base times the dock icon size preference. dockSizePx is its
      // pixel form.
      this.dockSize = resources.getInteger(R.integer.config_dock_size) * LauncherPreferences.getDockIconSize(context);
    this.dockSizePx = DensityUtils.pxFromDp(this.dockSize, metrics);
    // Must run before the search bar values and getPadding below, because they read the available
    // width, screenBottom and isLandscape that it sets.
    updateDimensions(resources, width, height, screenLeft, screenBottom, context);
    // Set again here so landscape, which updateDimensions skips, also gets search bar sizes.
    this.searchBarMaxWidth = resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_max_width);
    this.searchBarHeight = resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_height);
    this.searchBarWidth = Math.min(this.searchBarMaxWidth, this.availableWidth);
    this.searchBarAreaHeight = (this.searchBarHeight + this.edgeMargin * 2);
    Paint paint = new Paint();
    paint.setTextSize(this.textSizePx);
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    this.cellHeightBase = this.iconSizePx;
    // The label adds the font's full extent, bottom minus top, rounded up.
    this.cellHeightWithLabel = (this.iconSizePx + (int)Math.ceil(fontMetrics.bottom - fontMetrics.top));
    float marginScale = 1.0F;

    // Scale mode 2 or 3 multiplies the dock's vertical margin; any other mode keeps 1.
    switch (LauncherPreferences.getHotseatScaleMode(context)) {
    default:
      break;
    case 2:
      marginScale = 2.0F;
      break;
    case 3:
      marginScale = 3.0F;
    }

    // A shown dock takes its part of the height the grid must fit; its height is set again below
    // for the icon size found.
    if (LauncherPreferences.isDockEnabled(context)) {
      this.hotseatHeight = (int)(this.iconSizePx + marginScale * (2 * this.edgeMargin));
    }
    Rect padding = getPadding(this.isLandscape ? 0 : 1);
    int gridHeight = (int)(this.numRows * this.cellHeightWithLabel) + padding.top;
    int totalHeight = gridHeight + padding.bottom;
    // Shrink the icons when the grid does not fit the available height
    if (totalHeight > this.screenBottom) {
      // Example: a total of 1900 px against a bottom of 1800 with 5 rows shrinks each icon by
      // ceil(100 / 5) = 20 px.
      int shrink = (int)Math.ceil((totalHeight - this.screenBottom) / this.numRows);
      this.iconSizePx -= shrink;
      this.iconSize = DensityUtils.dpFromPx(this.iconSizePx, metrics);
      this.cellHeightBase = this.iconSizePx;
      this.cellHeightWithLabel = (this.iconSizePx + (int)Math.ceil(fontMetrics.bottom - fontMetrics.top));
    }

    // Recomputed from the possibly shrunk icon size whether or not the dock is shown; example: 100
    // px icons, an 8 px edge margin and mode 2 give 100 + 2 * 16 = 132.
    this.hotseatHeight = (int)(this.iconSizePx + marginScale * (2 * this.edgeMargin));
    this.hotseatCellWidth = this.iconSizePx;
    this.hotseatCellHeight = this.iconSizePx;
    // View Scaling
    this.hotseatIconSize = (this.cellHeightBase + 3 * this.edgeMargin);
    // Example: a labelled cell of 130 and an edge margin of 8 give 130 + 12 = 142, then integer
    // math gives 142 / 3 * 4 = 188.
    this.hotseatLabelHeight = (this.cellHeightWithLabel + (int)(1.5F * this.edgeMargin));
    this.hotseatIconSize = this.hotseatIconSize / 3 * 4;
    this.hotseatLabelHeight = this.hotseatLabelHeight / 3 * 4;
    this.hotseatIconSize = this.hotseatLabelHeight;
    // An open folder's three columns and its margins fit the screen's width.
    this.hotseatIconSize = Math.min(this.hotseatIconSize, (this.availableWidth - this.doubleEdgeMargin) / 3);
    this.negativeEdgeMargin = (-this.edgeMargin);
    this.gridIconSize = this.iconSizePx;
    // Label and folder text sizes are the blended scale times their preferences.
    this.scaledLabelSize = (this.scaleFactor * LauncherPreferences.getDesktopTextSize(context));
    this.scaledIconSize = (this.scaleFactor * LauncherPreferences.getFolderTextSize(context));
    FontPrefs.load(context);
      this.typeface = FontPrefs.getTypeface(context);
      this.labelColor = FontPrefs.getLabelStyle(context);

    this.statusBarInset = 0;
    // transparent status bar
    if ((LauncherPreferences.isNotificationBarHidden(context)) && (LauncherPreferences.isTransparentStatusBarClone(context))) {
      // Example: a 48 px bar and a 16 px edge margin give an inset of 32.
      this.statusBarInset = (ComponentUtils.getNavigationBarHeight(context) - this.edgeMargin);
    }
  }

  /**
   * The search bar sizes are refreshed only in portrait.
   */
  final void updateDimensions(Resources resources, int width, int height, int screenLeft, int screenBottom, Context context)
  {
    this.isLandscape = (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    this.isTablet = resources.getBoolean(R.bool.is_tablet);
    this.isLargeTablet = resources.getBoolean(R.bool.is_large_tablet);
    this.availableWidth = width;
    this.availableHeight = height;
    this.screenLeft = screenLeft;
    this.screenBottom = screenBottom;

    // layoutLauncher reads this preference again, so a margin change made after construction is
    // picked up there.
    this.hotseatScale = getScaleForMode(LauncherPreferences.getDockWidthMargin(context));

    if (!this.isLandscape) {
      this.searchBarMaxWidth = resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_max_width);
      this.searchBarHeight = resources.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_height);
      this.searchBarWidth = Math.min(this.searchBarMaxWidth, this.availableWidth);
      this.searchBarAreaHeight = (this.searchBarHeight + 2 * this.edgeMargin);
    }
  }

  /**
   * Euclidean distance, used both for the interpolation weights and by DistanceComparator for
   * sorting.
   */
  static float distance(PointF from, PointF to)
  {
    return (float)Math.sqrt((to.x - from.x) * (to.x - from.x) + (to.y - from.y) * (to.y - from.y));
  }

  /**
   * Inverse fifth power of distance, so nearer profiles dominate: distance 1 gives weight 1 and
   * distance 2 gives 1/32. An exact match returns infinity, which weightedScale treats as a direct
   * hit.
   */
  private static float weight(PointF from, PointF to)
  {
    float f = distance(from, to);
    if (f == 0.0F)
      return Float.POSITIVE_INFINITY;
    return (float)(1.0D / Math.pow(f, 5.0D));
  }

  /**
   * Sorts the given list nearest first, then takes a weighted mean of the scale factors of at most
   * the first three. Example: distances 1 and 2 with scales 1.0 and 2.0 weigh 1 and 1/32, giving
   * (1 + 2/32) / (33/32) = 34/33, about 1.03.
   */
  private float weightedScale(float tx, float ty, ArrayList<ProfilePoint> points)
  {
    float sum = 0.0F;
    PointF t = new PointF(tx, ty);

    DistanceComparator dc = new DistanceComparator(this, t);
    Collections.sort(points, dc);
    float totalWeight = 0.0F;
    for (int r = 0; r < points.size(); r++) {
      ProfilePoint pt = points.get(r);
      if (r < 3.0F) {
        float w = weight(t, pt.position);
        if (w == Float.POSITIVE_INFINITY) {
          // A point exactly at the target returns its own scale, which keeps infinity out of the
          // sum.
          return pt.scaleFactor;
        }
        totalWeight += w;
      } else {
        break;
      }
    }
    // The second pass recomputes each weight and divides by the total, so the weights used add up
    // to one.
    for (int r = 0; r < points.size(); r++) {
      ProfilePoint pt = points.get(r);
      if (r < 3.0F) {
        float w = weight(t, pt.position);
        sum += pt.scaleFactor * w / totalWeight;
      } else {
        break;
      }
    }
    return sum;
  }

  /**
   * Rect sides are left, top, right, bottom. Transposed landscape puts the search bar area on the
   * left and the dock on the right; tablets add a computed side gap; phones use twice the edge
   * margin less the widget padding.
   */
  final Rect getPadding(int orientation)
  {
    Rect padding = new Rect();

    if ((orientation == 0) && (this.transposeLayout)) {
      padding.set(this.searchBarAreaHeight, this.edgeMargin, this.hotseatHeight, this.edgeMargin);
    }
    else if (this.isTablet) {
      int workspaceWidth;
      if (orientation == 0)
        workspaceWidth = Math.max(this.availableWidth, this.availableHeight);
      else {
        workspaceWidth = Math.min(this.availableWidth, this.availableHeight);
      }
      // Example: a width of 1600, a margin of 16 and 5 columns of 200 px leave 1600 - 32 - 1000 =
      // 568; divided by 2 * 6 = 12, that gives 47 px per side beyond the edge margin.
      float leftRightPadding = workspaceWidth - this.edgeMargin * 2 - this.numColumns * this.cellHeightBase;
      float gap = 2.0F * (this.numColumns + 1.0F);
      int sidePadding = (int)(leftRightPadding / gap);
      padding.set(this.edgeMargin + sidePadding, this.searchBarAreaHeight, sidePadding + this.edgeMargin, this.hotseatHeight + this.pageIndicatorHeight + this.hotseatPageIndicatorHeight);
    }
    else {
      padding.set(this.doubleEdgeMargin - this.widgetPadding.left, this.searchBarAreaHeight, this.doubleEdgeMargin - this.widgetPadding.right, this.hotseatHeight + this.pageIndicatorHeight + this.hotseatPageIndicatorHeight);
    }

    return padding;
  }

  /** This profile itself: the grid is its own device profile. */
  final DeviceProfile getDeviceProfile() {
    return this;
  }

  final DeviceProfile getProfile() {
    return this;
  }

  /** Orientation 0 is landscape and 1 portrait, as in getPadding. */
  final void updateForOrientation(int orientation) {
    this.isLandscape = (orientation == 0);
  }

  final boolean isPhone() {
    return (!this.isTablet) && (!this.isLargeTablet);
  }

  int intColumns;
  int intRows;
  int doubleEdgeMargin;
  int pageIndicatorHeight;
  int hotseatPageIndicatorHeight;
  Typeface typeface;
  int negativeEdgeMargin;
  boolean isTablet;
  boolean isLargeTablet;
  boolean isLandscape;
  boolean transposeLayout;
  /**
   * Extra top space, added both to the search bar height and to the workspace's top padding.
   */
  int statusBarInset;
  int textSizePx;
  int searchBarAreaHeight;
  int searchBarMaxWidth;
  int searchBarWidth;
  int searchBarHeight;
  /**
   * Icon height plus one rounded-up line of label text, in pixels.
   */
  int cellHeightWithLabel;
  int dockSizePx;
  int hotseatCellWidth;
  int hotseatCellHeight;
  int hotseatIconSize;
  int gridIconSize;
  int hotseatLabelHeight;
  int hotseatHeight;
  /**
   * Multiplier on the tablet dock's side padding from getScaleForMode: 0, 0.5, 1 or 1.5.
   */
  float hotseatScale;
  float scaledLabelSize;
  float scaledIconSize;

  /**
   * True only in landscape, and only when the resource flag allows transposing.
   */
  final boolean isTransposed()
  {
    return (this.isLandscape) && (this.transposeLayout);
  }

  /**
   * Applies the computed sizes to the search bar, the all-apps view, the voice proxy, the
   * workspace, the dock and the page indicators. computeInsets runs before the dock and indicators
   * are laid out, so any zero heights it sets are what those steps read.
   */
  public final void layoutLauncher(Launcher launcher)
  {
    boolean isTransposed = isTransposed();
        this.navBarHeight = 0;

    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) &&
            (LauncherPreferences.isNotificationBarHidden(launcher))) {
      // computeInsets replaces this value under the same condition with the real navigation bar
      // height.
      this.navBarHeight = (2 * this.edgeMargin);
    }
    // Layout the search bar space
    View searchBar = launcher.getSearchBar();
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)searchBar.getLayoutParams();
    if (isTransposed) {
      // Transposed layouts stretch the bar to the full display width.
      lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      DisplayMetrics dm = new DisplayMetrics();
      launcher.getWindowManager().getDefaultDisplay().getMetrics(dm);
      lp.width = dm.widthPixels;
    } else {
      lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
      lp.width = this.searchBarWidth;
    }
    // Includes statusBarInset, matching the extra top padding the workspace gets.
    lp.height = (this.searchBarAreaHeight + this.statusBarInset);
    searchBar.setLayoutParams(lp);

    View appsCustomize = launcher.getAppsCustomizeView();
    ViewGroup.LayoutParams lp2 = appsCustomize.getLayoutParams();
    lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp2.height = ViewGroup.LayoutParams.MATCH_PARENT;
    appsCustomize.setLayoutParams(lp2);

    // Layout the voice icon proxy
    View voiceButtonProxy = launcher.findViewById(R.id.voice_button_proxy);
    // Example for the width below: an available width of 1080, a bar width of 800 and 100 px icons
    // give 140 + 200 = 340.
    if ((voiceButtonProxy != null) && (!isTransposed)) {
      FrameLayout.LayoutParams voiceParams = (FrameLayout.LayoutParams)voiceButtonProxy.getLayoutParams();
      voiceParams.gravity = Gravity.TOP | Gravity.END;
      voiceParams.width = ((this.availableWidth - this.searchBarWidth) / 2 + 2 * this.iconSizePx);
      voiceParams.height = this.searchBarAreaHeight;
    }
    // Layout the workspace
    View workspace = launcher.findViewById(R.id.workspace);
    lp = (FrameLayout.LayoutParams)workspace.getLayoutParams();
    lp.gravity = Gravity.CENTER;
    // computeInsets sets all four sides from the alignment preferences and may shift lp's side
    // margins when transposed.
    Rect padding = getPadding(this.isLandscape ? 0 : 1);
    padding = computeInsets(this.isLandscape ? 0 : 1, padding, launcher, lp);
    // The pages start below the bar that holds the Edit button.
    padding.top += this.searchBarAreaHeight;

    workspace.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    workspace.setLayoutParams(lp);

    // Layout the hotseat
    Hotseat hotseat = (Hotseat)launcher.findViewById(R.id.hotseat);
      boolean dockEnabled = LauncherPreferences.isDockEnabled(launcher);
    // The dock's params are still set below; computeInsets has already made hotseatHeight 0 in
    // this case.
    if (!dockEnabled) {
      hotseat.setVisibility(View.GONE);
    }

    lp = (FrameLayout.LayoutParams)hotseat.getLayoutParams();
      this.hotseatScale = getScaleForMode(LauncherPreferences.getDockWidthMargin(launcher));
    if (isTransposed) {
      lp.width = this.hotseatHeight;
      lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.gravity = Gravity.RIGHT;
    } else if (this.isTablet) {
      // The same side gap as in getPadding's tablet branch. The width left after the dock cells is
      // shared among hotseatCount - 1 gaps; example: a grid 1188 px wide with 5 cells of 100 px
      // leaves 688, so 172 px per gap.
      int gridMarginLR = (int)((this.availableWidth - this.edgeMargin * 2 - this.numColumns * this.cellHeightBase) / (2.0F * (this.numColumns + 1.0F)));

      int cellXSpace = (int)(this.numColumns * this.cellHeightBase + (this.numColumns - 1.0F) * gridMarginLR);
      float icSeats = cellXSpace - this.hotseatCount * this.hotseatCellWidth;
      int hotseatSpace = (int)Math.max(0.0F, icSeats / (this.hotseatCount - 1.0F));

      lp.gravity = Gravity.BOTTOM;
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = this.hotseatHeight;

      // Each side pad is the grid gap, two edge margins and one slot gap, times hotseatScale, so
      // margin mode 0 gives zero side padding.
      hotseat.setPadding((int) ((gridMarginLR + this.edgeMargin * 2 + hotseatSpace) * hotseatScale), 0, (int) ((gridMarginLR + this.edgeMargin * 2 + hotseatSpace) * hotseatScale), this.edgeMargin*2);
    } else {
      lp.gravity = Gravity.BOTTOM;
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = this.hotseatHeight;
    }
    hotseat.setLayoutParams(lp);

    // Layout the page indicators
    View pageIndicator = launcher.findViewById(R.id.page_indicator);
    if (pageIndicator != null) {
      lp = (FrameLayout.LayoutParams)pageIndicator.getLayoutParams();
      boolean hidePageIndicators = LauncherPreferences.isDesktopIndicatorHidden(launcher);
      // Hidden indicators are given zero size instead of being removed from the layout.
      if (hidePageIndicators) {
        lp.width = 0;
        lp.height = 0;
      } else {
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Put the page indicators above the hotseat unless the layout is transposed
        if (!isTransposed) {
          lp.bottomMargin = this.hotseatHeight;
        }
      }
      pageIndicator.setLayoutParams(lp);
    }
    pageIndicator = launcher.findViewById(R.id.hotseat_page_indicator);
    if (pageIndicator != null) {
      // With the dock off this indicator is hidden, but its params are still set below unless the
      // layout is transposed.
      if (!LauncherPreferences.isDockEnabled(launcher)) {
        pageIndicator.setVisibility(View.GONE);
      }
      if (isTransposed) {
        pageIndicator.setVisibility(View.GONE);
      } else {
        lp = (FrameLayout.LayoutParams)pageIndicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.bottomMargin = 3;
        pageIndicator.setLayoutParams(lp);
      }
    }
  }

  /**
   * Maps the dock width margin mode to a padding multiplier: 0 gives 0, 1 gives 0.5, 3 gives 1.5,
   * and any other value, 2 included, gives 1.
   */
  private static float getScaleForMode(int index)
  {
    switch (index) {
    default:
      return 1.0F;
    case 0:
      return 0.0F;
    case 1:
      return 0.5F;
    case 3:
      return 1.5F;
    }
  }

  /**
   * Maps a margin preference to a factor: 0 gives 0, 2 gives 2, and any other value gives 1. Most
   * callers square it, so the edge margin is scaled by 0, 1 or 4.
   */
  private static float getAlignmentScale(int grav)
  {
    switch (grav) {
    case 0:
      return 0.0F;
    default:
      return 1.0F;
    case 2:
    }
    return 2.0F;
  }

  /**
   * Replaces every side of padding and, as side effects, may change lp's side margins,
   * hotseatHeight, navBarHeight and both indicator heights.
   */
  private Rect computeInsets(int orientation, Rect padding, Launcher launcher, FrameLayout.LayoutParams lp)
  {
    boolean isTransposed = (orientation == 0) && (this.transposeLayout);

    LauncherPreferences.isFeatureDisabled();

    float lpScale = getAlignmentScale(LauncherPreferences.getDesktopHorizontalMargin(launcher));
    float tpScale = getAlignmentScale(LauncherPreferences.getDesktopVerticalMargin(launcher));

    // p stays -1 unless both the dock and the indicators are hidden. In the phone bottom padding,
    // a tpScale of 1 then adds nothing, while p = 0 adds a full inset.
    float p = -1.0F;
    if (LauncherPreferences.isDesktopIndicatorHidden(launcher)) {
        this.pageIndicatorHeight = 0;
        this.hotseatPageIndicatorHeight = 0;
    }

    if (!(LauncherPreferences.isDockEnabled(launcher))) {
      if (isTransposed) {
        // Without a dock, a transposed workspace moves right by a third of the dock height, read
        // before hotseatHeight is zeroed.
        lp.rightMargin -= this.hotseatHeight / 3;
        lp.leftMargin += this.hotseatHeight / 3;
      }
      this.hotseatHeight = 0;

      if (LauncherPreferences.isDesktopIndicatorHidden(launcher)) {
        p = 0.0F;
      }

    }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          if (LauncherPreferences.isNotificationBarHidden(launcher)) {
              LauncherPreferences.isFeatureDisabled();
              this.navBarHeight = ComponentUtils.getNavigationBarHeight(launcher);
          }
      }
    int inset;
    if (isTransposed) {
      boolean isTablet = false;
      inset = 0;

      try {
        // The navigation bar height is added to the right padding of transposed layouts, except on
        // tablets, before Jelly Bean, or when the lookup throws.
        inset = launcher.getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);

        isTablet = (this.isTablet) || (this.isLargeTablet);
        if ((isTablet) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN))
          inset = 0;
      } catch (Exception ignored) {
        inset = 0;
      }

      // A third of the search bar area moves it back the other way, toward the left.
      lp.rightMargin += this.searchBarAreaHeight / 3;
      lp.leftMargin -= this.searchBarAreaHeight / 3;
      // Example: an edge margin of 16, both scales 1, and no nav bar or inset give 16 left and
      // top, hotseatHeight + 16 right, and 16 plus the indicator height at the bottom.
      padding.set((int)(this.edgeMargin * lpScale * lpScale), (int)(this.edgeMargin * tpScale * tpScale - this.navBarHeight + this.statusBarInset), inset + (int)(this.hotseatHeight + lpScale * (lpScale * this.edgeMargin)), (int)(this.edgeMargin * tpScale * tpScale) + this.pageIndicatorHeight);
    }
    else if (this.isTablet) {
      int workspaceWidth;
      if (orientation == 0)
        workspaceWidth = Math.max(this.availableWidth, this.availableHeight);
      else {
        workspaceWidth = Math.min(this.availableWidth, this.availableHeight);
      }

      // Tablet sides use only the squared-scale edge margin; the bottom holds the dock and both
      // indicators.
      padding.set((int)(this.edgeMargin * lpScale * lpScale), (int)(this.edgeMargin * tpScale * tpScale) - this.navBarHeight + this.statusBarInset, (int)(this.edgeMargin * lpScale * lpScale), this.hotseatHeight + this.pageIndicatorHeight + this.hotseatPageIndicatorHeight);
    }
    else
    {
      // Example: a margin of 16 and a widget padding of 8 give 24, so a scale of 2 gives 24 * 4 =
      // 96 on each side.
      inset = this.doubleEdgeMargin - this.widgetPadding.left;
      padding.set((int)(inset * lpScale * lpScale), (int)(inset * tpScale * tpScale) - this.navBarHeight + this.statusBarInset, (int)(lpScale * (inset * lpScale)), (int)(inset * (p + tpScale)) + (this.hotseatHeight + this.pageIndicatorHeight + this.hotseatPageIndicatorHeight));
    }

    return padding;
  }
}
