/*
 * Lets the user resize a placed widget by dragging one of four edge handles. hitTestEdges picks
 * the dragged edges and snapshots the frame's bounds. applyResize then moves the frame by the
 * clamped drag and calls commitCellSpan, which snaps the pixel size to whole cells and asks the
 * cell layout to try the new span; reapplyLayout repeats that commit as final. prepareResize must
 * run first to fix the pixel base that snapping measures against, and updateFramePosition places
 * the frame around the widget, recording how far it spills past the drag layer.
 */
package com.app.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.i.launcher.setting.prefs.LauncherPreferences;

/**
 * Frame with a drag handle on each edge, used to resize a widget inside its
 * cell layout.
 */
public final class WidgetResizeFrame extends AppWidgetResizeFrame {
	private CellLayout cellLayout;
	private DragLayer dragLayer;
	private BaseWidgetLayout itemView;
	private Launcher launcher;

	/**
	 * Set by hitTestEdges; the other methods act only on the edges marked here.
	 */
	private boolean atLeftEdge = false;
	private boolean atTopEdge = false;
	private boolean atRightEdge = false;
	private boolean atBottomEdge = false;

	private int baseWidth, baseHeight;

	private int minCellWidth, minCellHeight;

	private int deltaX, deltaY;

	/**
	 * How far the frame passes the drag layer's top and bottom. Set in updateFramePosition and
	 * used to shift the edge hit zones.
	 */
	private int topOverflow = 0;
	private int bottomOverflow = 0;

	/**
	 * Frame bounds snapshotted in hitTestEdges; drag deltas are applied to these, not to the live
	 * layout.
	 */
	private int width, height, left, top;

	/**
	 * Direction hints per axis passed to tryResize: -1 for left or top, 1 for right or bottom, 0
	 * for no span change. lastOffsets keeps those of the last non-final attempt.
	 */
	int[] offsets = new int[2];
	int[] lastOffsets = new int[2];
	int[] screenPos = new int[2];

	private int cellSpanX, cellSpanY;

	private static Rect tmpRect = new Rect();

	private int paddingLeft, paddingTop, paddingRight, paddingBottom;

	private ImageView leftHandle, topHandle, rightHandle, bottomHandle;

	final int animDuration = 150;
	final int handlePadding = 24;
	final float minScale = 0f;
	final float snapThreshold = 0.66f;

	private int handleSize, touchSlop;

	public WidgetResizeFrame(Context context, BaseWidgetLayout item, CellLayout cellLayout, DragLayer dragLayer) {
		super(context);
		launcher = (Launcher) context;
		this.cellLayout = cellLayout;
		this.itemView = item;
		this.dragLayer = dragLayer;

		try {
			// Any failure reading the provider's minimum span, such as a tag that is not a
			// LauncherAppWidgetInfo, falls back to a minimum of one cell each way.
			Point spans = WidgetSpanUtils.getMinSpans(((LauncherAppWidgetInfo) item.getTag()).providerInfo);
			minCellWidth = spans.x;
			minCellHeight = spans.y;
		} catch (Exception e) {
			minCellWidth = 1;
			minCellHeight = 1;
		}

		setBackgroundResource(R.drawable.widget_resize_frame_holo);
		setPadding(0, 0, 0, 0);

		leftHandle = new ImageView(context);
		leftHandle.setImageResource(R.drawable.widget_resize_handle_left);
		FrameLayout.LayoutParams lp;

		lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(leftHandle, lp);

		rightHandle = new ImageView(context);
		rightHandle.setImageResource(R.drawable.widget_resize_handle_right);
		lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(rightHandle, lp);

		topHandle = new ImageView(context);
		topHandle.setImageResource(R.drawable.widget_resize_handle_top);
		lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		addView(topHandle, lp);

		bottomHandle = new ImageView(context);
		bottomHandle.setImageResource(R.drawable.widget_resize_handle_bottom);
		lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		addView(bottomHandle, lp);

		Rect p = new Rect(0, 0, 0, 0);

		paddingLeft = p.left;
		paddingTop = p.top;
		paddingRight = p.right;
		paddingBottom = p.bottom;

		DisplayMetrics metrics = launcher.getResources().getDisplayMetrics();
		// Example: at density 2 the handle inset is 48 px and the edge hit zone is 96 px.
		handleSize = (int) Math.ceil(metrics.density * handlePadding);
		touchSlop = 2 * handleSize;
		cellLayout.releaseCells(itemView);
	}

	@Override
	public boolean hitTestEdges(int x, int y) {
		// Coordinates are relative to the frame, and more than one edge can be marked, as in a
		// corner. Example: with a 96 px zone on a 500 px wide frame, x below 96 marks left and x
		// above 404 marks right.
		atLeftEdge = (x < touchSlop);
		atRightEdge = (x > getWidth() - touchSlop);
		atTopEdge = (y < touchSlop + topOverflow);
		// bottomOverflow is zero or negative, so a frame spilling past the bottom starts its
		// bottom zone higher by the spill.
		atBottomEdge = (y > getHeight() - touchSlop + bottomOverflow);
		boolean hit = atLeftEdge || atRightEdge || atTopEdge || atBottomEdge;

		width = getMeasuredWidth();
		height = getMeasuredHeight();
		left = getLeft();
		top = getTop();

		// Only the touched edges keep a visible handle; a miss leaves the handles as they were.
		if (hit) {
			leftHandle.setAlpha(atLeftEdge ? 1.0f : 0.0f);
			rightHandle.setAlpha(atRightEdge ? 1.0f : 0.0f);
			topHandle.setAlpha(atTopEdge ? 1.0f : 0.0f);
			bottomHandle.setAlpha(atBottomEdge ? 1.0f : 0.0f);
		}

		return hit;
	}

	@Override
	public void clampDelta(int deltaX, int deltaY) {
		// The moved edge may not pass the drag layer, and the frame keeps at least two hit zones
		// of width or height. Example: left 100, width 500 and zone 96 allow a left-edge delta
		// from -100 to 308. An axis with no marked edge keeps its previous delta.
		if (atLeftEdge) {
			this.deltaX = Math.max(-left, deltaX);
			this.deltaX = Math.min(width - 2 * touchSlop, this.deltaX);
		} else if (atRightEdge) {
			this.deltaX = Math.min(dragLayer.getWidth() - (left + width), deltaX);
			this.deltaX = Math.max(-width + 2 * touchSlop, this.deltaX);
		}

		if (atTopEdge) {
			this.deltaY = Math.max(-top, deltaY);
			this.deltaY = Math.min(height - 2 * touchSlop, this.deltaY);
		} else if (atBottomEdge) {
			this.deltaY = Math.min(dragLayer.getHeight() - (top + height), deltaY);
			this.deltaY = Math.max(-height + 2 * touchSlop, this.deltaY);
		}
	}

	@Override
	public void applyResize(int deltaX, int deltaY) {
		clampDelta(deltaX, deltaY);

		DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();

		// Left and top drags move the origin and shrink the size by the same amount, so the
		// opposite edge stays still.
		if (atLeftEdge) {
			lp.x = left + this.deltaX;
			lp.width = width - this.deltaX;
		} else if (atRightEdge) {
			lp.width = width + this.deltaX;
		}

		if (atTopEdge) {
			lp.y = top + this.deltaY;
			lp.height = height - this.deltaY;
		} else if (atBottomEdge) {
			lp.height = height + this.deltaY;
		}
		commitCellSpan(false);
		requestLayout();
	}

	private void commitCellSpan(boolean isFinal) {
		int cellWidthX = cellLayout.getCellWidth() + cellLayout.getWidthGap();
		int cellHeightY = cellLayout.getCellHeight() + cellLayout.getHeightGap();
		final int curSpanDX = deltaX + baseWidth;
		final int curSpanDY = deltaY + baseHeight;

		float xThreshold = 1.0f * curSpanDX / cellWidthX;
		float yThreshold = 1.0f * curSpanDY / cellHeightY;
		float xFraction = xThreshold - cellSpanX;
		float yFraction = yThreshold - cellSpanY;

		int dX = 0;
		int dY = 0;

		int countX, countY;

		countX = cellLayout.getCountX();
		countY = cellLayout.getCountY();

		// Example: with a 200 px cell pitch, 540 px is 2.7 cells. Against a span of 2 the fraction
		// 0.7 passes 0.66 and rounds to 1, while 520 px (0.6) leaves the span unchanged.
		if (Math.abs(xFraction) > snapThreshold) {
			dX = Math.round(xFraction);
		}
		if (Math.abs(yFraction) > snapThreshold) {
			dY = Math.round(yFraction);
		}

		if (isFinal || dX != 0 || dY != 0) {

			CellLayout.LayoutParams lp = (CellLayout.LayoutParams) itemView.getLayoutParams();

			int spanX = lp.spanX;
			int spanY = lp.spanY;

			// Starts from the temporary position when one is in use, so repeated commits build on
			// the last accepted move.
			int cellX = lp.useTmpCoords ? lp.tmpCellX : lp.cellX;
			int cellY = lp.useTmpCoords ? lp.tmpCellY : lp.cellY;

			// shift of the cell origin, and the change applied to cellSpanX/cellSpanY
			int cellXShift = 0;
			int cellYShift = 0;
			int spanXChange = 0;
			int spanYChange = 0;

			// Left and top moves shift the cell origin and change the span the opposite way, while
			// right and bottom moves only change the span, bounded by the layout's column or row
			// count. Each resulting span stays at least the provider's minimum.
			if (atLeftEdge) {
				cellXShift = Math.max(-cellX, dX);
				cellXShift = Math.min(lp.spanX - minCellWidth, cellXShift);
				dX = Math.min(cellX, -dX);
				dX = Math.max(-(lp.spanX - minCellWidth), dX);
				spanXChange = -dX;
			} else if (atRightEdge) {
				dX = Math.min(countX - (cellX + spanX), dX);
				dX = Math.max(-(lp.spanX - minCellWidth), dX);
				spanXChange = dX;
			}
			if (atTopEdge) {
				cellYShift = Math.max(-cellY, dY);
				cellYShift = Math.min(lp.spanY - minCellHeight, cellYShift);
				dY = Math.min(cellY, -dY);
				dY = Math.max(-(lp.spanY - minCellHeight), dY);
				spanYChange = -dY;
			} else if (atBottomEdge) {
				dY = Math.min(countY - (cellY + spanY), dY);
				dY = Math.max(-(lp.spanY - minCellHeight), dY);
				spanYChange = dY;
			}

			offsets[0] = offsets[1] = 0;
			if (atLeftEdge || atRightEdge) {
				spanX += dX;
				cellX += cellXShift;

				if (spanXChange != 0) {
					offsets[0] = atLeftEdge ? -1 : 1;

				}
			}
			if (atTopEdge || atBottomEdge) {
				spanY += dY;
				cellY += cellYShift;
				if (spanYChange != 0) {
					offsets[1] = atTopEdge ? -1 : 1;
				}
			}

			if (isFinal || spanYChange != 0 || spanXChange != 0) {

				// The final commit reuses the direction of the last live change, since its own
				// move may be zero.
				if (isFinal) {
					offsets[0] = lastOffsets[0];
					offsets[1] = lastOffsets[1];
				} else {
					lastOffsets[0] = offsets[0];
					lastOffsets[1] = offsets[1];
				}

				// Only an accepted resize updates the temporary cell, the span and the tracked
				// span; the widget is relaid out either way.
				if (cellLayout.tryResize(cellX, cellY, spanX, spanY, itemView, offsets, isFinal)) {
					lp.tmpCellX = cellX;
					lp.tmpCellY = cellY;
					lp.spanX = spanX;
					lp.spanY = spanY;
					cellSpanY += spanYChange;
					cellSpanX += spanXChange;
					if (!isFinal)
						updateWorkspaceInsets(itemView, this.launcher, spanX, spanY);
				}

				itemView.requestLayout();
			}
		}
	}

	/**
	 * Padding mode 1 drops the side padding, 2 drops the top and bottom padding, and 3 drops all
	 * of it; other modes leave the padding unchanged.
	 */
	static void updateWorkspaceInsets(BaseWidgetLayout widget, Launcher launcher, int spanX, int spanY) {
		switch (LauncherPreferences.getWidgetPadding(launcher)) {
		case 1:
			widget.setPadding(0, widget.getPaddingTop(), 0, widget.getPaddingBottom());
			break;
		case 2:
			widget.setPadding(widget.getPaddingLeft(), 0, widget.getPaddingRight(), 0);
			break;
		case 3:
			widget.setPadding(0, 0, 0, 0);
			break;
		}
		Rect rect = tmpRect == null ? new Rect() : tmpRect;
		Rect lastIconPadding = Workspace.getCellLayoutMetrics(launcher, 0);
		Rect firstIconPadding = Workspace.getCellLayoutMetrics(launcher, 1);
		float density = launcher.getResources().getDisplayMetrics().density;

		rect.set((int) ((firstIconPadding.left * spanX + firstIconPadding.right * (spanX - 1)) / density),
				(int) ((lastIconPadding.bottom * (spanY - 1) + lastIconPadding.top * spanY) / density),
				(int) ((lastIconPadding.left * spanX + lastIconPadding.right * (spanX - 1)) / density),
				(int) ((firstIconPadding.bottom * (spanY - 1) + firstIconPadding.top * spanY) / density));
	}

	@Override
	public void reapplyLayout() {
		// Runs a final commit even without a snapped change, so the cell layout gets a last resize
		// call with isFinal set.
		commitCellSpan(true);
		requestLayout();
	}

	@Override
	public void prepareResize() {
		int cellWidthX = cellLayout.getCellWidth() + cellLayout.getWidthGap();
		int cellHeightY = cellLayout.getCellHeight() + cellLayout.getHeightGap();

		// Base pixel size of the tracked span. The drag deltas restart from zero, so snapping
		// during the next drag is measured from here.
		baseWidth = cellWidthX * cellSpanX;
		baseHeight = cellHeightY * cellSpanY;
		deltaX = 0;
		deltaY = 0;

		post(new LayoutRefreshRunnable(this));
	}

	@Override
	public void updateFramePosition(boolean animate) {
		final DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();

		// The frame surrounds the widget with a handle inset on each side, placed in drag layer
		// coordinates.
		int toWidth = itemView.getWidth() + 2 * handleSize - paddingLeft - paddingRight;
		int toHeight = itemView.getHeight() + 2 * handleSize - paddingTop - paddingBottom;
		screenPos[0] = itemView.getLeft();
		screenPos[1] = itemView.getTop();

		dragLayer.mapCoordsToDragLayer(cellLayout.getShortcutsAndWidgets(), screenPos);
		int toX = screenPos[0] - handleSize + paddingLeft;
		int toY = screenPos[1] - handleSize + paddingTop;

		// Example: a target top of -30 gives topOverflow 30, which widens the top hit zone by 30
		// px.
		if (toY < 0) {
			topOverflow = -toY;
		} else {
			topOverflow = 0;
		}

		// Spill past the bottom is stored as a negative number.
		if (toY + toHeight > dragLayer.getHeight()) {
			bottomOverflow = -((toY + toHeight) - dragLayer.getHeight());
		} else {
			bottomOverflow = 0;
		}

		// Without animation, the frame jumps to its target and all handles show at once.
		if (!animate) {
			lp.width = toWidth;
			lp.height = toHeight;
			lp.x = toX;
			lp.y = toY;
			leftHandle.setAlpha(1.0f);
			rightHandle.setAlpha(1.0f);
			topHandle.setAlpha(1.0f);
			bottomHandle.setAlpha(1.0f);

			requestLayout();
			return;
		}

		PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", lp.width, toWidth);
		PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", lp.height, toHeight);
		PropertyValuesHolder x = PropertyValuesHolder.ofInt("x", lp.x, toX);
		PropertyValuesHolder y = PropertyValuesHolder.ofInt("y", lp.y, toY);

		// The bounds animate on the layout params while the handles fade in over 150 ms, and a
		// LayoutAnimationUpdateListener receives each step of the bounds animation.
		ObjectAnimator oa = AnimatorFactory.ofPropertyValuesHolder(lp, this, width, height, x, y);

		ObjectAnimator leftOa = AnimatorFactory.ofFloat(leftHandle, "alpha", 1.0f);
		ObjectAnimator rightOa = AnimatorFactory.ofFloat(rightHandle, "alpha", 1.0f);
		ObjectAnimator topOa = AnimatorFactory.ofFloat(topHandle, "alpha", 1.0f);
		ObjectAnimator bottomOa = AnimatorFactory.ofFloat(bottomHandle, "alpha", 1.0f);

		oa.addUpdateListener(new LayoutAnimationUpdateListener(this));
		AnimatorSet ab = AnimatorFactory.createAnimatorSet();
		ab.playTogether(oa, leftOa, rightOa, topOa, bottomOa);
		ab.setDuration(animDuration);
		ab.start();
	}

}
