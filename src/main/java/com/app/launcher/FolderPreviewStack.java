/*
 * Draws a folder icon's preview as up to three item drawables stacked front to back, and animates
 * items into the stack. layout must run first, as it sets iconSize, containerSize, cellScale,
 * itemWidth, itemSpacing and the offsets the other methods read. computeItemTransform gives each
 * depth index a position, scale and tint strength; draw paints those of the first three children
 * that aren't pending, from the back, and drawItem applies the tint and the folder icon offsets.
 * While FolderPreviewStackAnimatorListener holds animating true, draw paints only animTransform,
 * which FolderPreviewStackUpdateListener moves each frame.
 */
package com.app.launcher;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.i.launcher.usage.AppUsageManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Renders a stacked preview of up to three items.
 */
final class FolderPreviewStack extends FolderPreviewBase
{
	private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int iconSize;
	private int containerSize;
	/**
	 * -1 so the first layout call with a non-negative totalSize recomputes; totalSize is kept
	 * apart from containerSize, which comes from the cell width.
	 */
	private int lastTotalSize = -1;
	private int offsetX; // relative to FolderIcon
	private int offsetY; // relative to FolderIcon
	boolean animating = false;
	private DrawSlot itemTransform = new DrawSlot(0, 0, 0, 0);

	DrawSlot animTransform = new DrawSlot(0, 0, 0, 0);

	private FolderPreviewStack(FolderIcon folderIcon)
	{
		super(folderIcon);
	}

	FolderPreviewStack(FolderIcon folderIcon, byte marker)
	{
		this(folderIcon);
	}

	private float cellScale;
	private int itemWidth;
	private float itemSpacing;
	private float startOffset;

	/**
	 * The icon size here is not reduced by a view scale. Example: drawableSize 100, iconScale 1,
	 * cellWidth 100 and cellPadding 10 give iconSize 100 and containerSize 80.
	 */
	@Override
	public void layout(int drawableSize, int totalSize)
	{
		float iconScale = FolderIcon.getScale(folderIcon.getContext(), folderIcon.getFolderInfo());

		final float VIEW_SCALE = 1.045f;
		int newIconSize = (int) (drawableSize * iconScale);

		if (iconSize != newIconSize || lastTotalSize != totalSize)
		{
			LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

			this.iconSize = newIconSize;
			lastTotalSize = totalSize;

			int rowWidth = CellSizes.cellWidth;
			int rowPadding = CellSizes.cellPadding;
			this.containerSize = (int) ((rowWidth - rowPadding * 2) * iconScale);

			// Continuing the example: (int) (40 * 1.7) = 68 over (int) (100 * 1.045) = 104 gives
			// cellScale ≈ 0.654, then itemWidth 65 and itemSpacing 11.7.
			cellScale = (int) (containerSize / 2 * 1.7f) * 1.0f / (int) (iconSize * VIEW_SCALE);
			itemWidth = (int) (iconSize * cellScale);
			itemSpacing = itemWidth * 0.18f;


			// Centering uses totalSize as the span.
			offsetX = (int) ((lastTotalSize - containerSize - itemWidth * 0.35f) / 2f);
			// With totalSize 100, offsetX is (100 - 80 - 22.75) / 2 = -1.375, truncated toward
			// zero to -1; offsetY applies iconScale twice, giving 17 at iconScale 1.
			offsetY = (int) (iconScale * (rowPadding * 1.7f * iconScale));
			// Left inset of the stack: 11.7 * 0.5 + 65 * 0.2 = 18.85 in the example.
			startOffset = itemSpacing * 0.5f + itemWidth * (1.0f - 0.80f);
		}

	}



	// items further back are drawn smaller and with a stronger white tint
	private DrawSlot computeItemTransform(int i, DrawSlot target)
	{
		float x, y;
		float WIDTH_SCALE = 0.4f;
		int max = 3;
		// Depth weight: index 0 gives 1, index 1 gives 0.5, index 2 gives 0 and index 3 gives
		// -0.5, so scale runs 1, 0.8, 0.6, 0.4.
		float normalizedSpacing = (max - i - 1) * 1.0f / (max - 1);
		float scale = 1.0f - WIDTH_SCALE * (1 - normalizedSpacing);

		float totalSpacing = (1 - normalizedSpacing) * itemSpacing;
		float totalSize = itemWidth * scale;
		float diff = itemWidth * (1.0f - scale);

		// totalSize + diff always equals itemWidth, so y is containerSize - itemWidth + top
		// padding, raised by half an itemSpacing per step back; index 1 sits 5.85 above index 0.
		y = containerSize - (totalSpacing + totalSize + diff) + folderIcon.getPaddingTop();
		// Centers each shrunken item on the front item's width: index 1 gets (65 - 52) / 2 + 18.85
		// = 25.35.
		x = (itemWidth - totalSize) / 2 + startOffset;

		scale *= cellScale;

		// Tint strength 0, 40 and 80 for indices 0 to 2; drawItem uses it as the white filter's
		// alpha.
		int alpha = (int) ((1 - normalizedSpacing) * 80);

		if (target == null)
		{
			target = new DrawSlot(x, y, scale, alpha);
		}
		else
		{
			target.x = x;
			target.y = y;
			target.scale = scale;
			target.alpha = alpha;
		}

		return target;
	}

	@Override
	public void animateIn(Drawable drawable, final int duration,
			AnimatorListenerAdapter listener)
	{
		prepareDrawingParams(drawable);

		final DrawSlot to = computeItemTransform(0, null);
		// Centers the drawable at its intrinsic size in the container, where the update listener's
		// scale of 1 starts; unlike the grids, the full top padding is added.
		final float startX = (containerSize - drawable.getIntrinsicWidth()) / 2;
		final float startY = (containerSize - drawable.getIntrinsicHeight()) / 2 + folderIcon.getPaddingTop();

		animTransform.drawable = drawable;

		ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
		a.addUpdateListener(new FolderPreviewStackUpdateListener(this, startX, to, startY));
		a.addListener(new FolderPreviewStackAnimatorListener(this, listener));
		a.setDuration(duration);
		a.start();

	}

	@Override
	public void animateFlyTo(DragLayer dragLayer, DragView dragView,
			Rect from, Rect to, float finalScale, int index,
			Runnable onCompleteRunnable)
	{

		int[] loc = new int[2];
		// Index 3 or more maps to slot 3, one step behind anything draw paints.
		itemTransform = computeItemTransform(Math.min(3, index), itemTransform);

		itemTransform.x += offsetX;
		itemTransform.y += offsetY;

		float x = itemTransform.x + (itemTransform.scale * iconSize) / 2;
		float y = itemTransform.y + (itemTransform.scale * iconSize) / 2;
		loc[0] = Math.round(x);
		loc[1] = Math.round(y);
		float itemScale = itemTransform.scale;

		loc[0] = Math.round(loc[0] * finalScale);
		loc[1] = Math.round(loc[1] * finalScale);
		// Moves the caller's rectangle in place so the drag view's center lands on the slot center
		// scaled by finalScale.
		to.offset(loc[0] - dragView.getMeasuredWidth() / 2, loc[1]
				- dragView.getMeasuredHeight() / 2);

		Interpolator motionInterpolator = new DecelerateInterpolator(2f);
		Interpolator alphaInterpolator = new AccelerateInterpolator(2f);

		float finalAlpha;
		// Items landing at slot 3 fade out fully, as no drawn item is there.
		if (index < 3)
			finalAlpha = 0.5f;
		else
			finalAlpha = 0.0f;

		finalScale *= itemScale;
		dragLayer.animateView(dragView, from, to, finalAlpha, finalScale,
				finalScale, 400, motionInterpolator,
				alphaInterpolator, onCompleteRunnable,
				0, null);

	}

	@Override
	public void draw(Canvas canvas)
	{
		if (folderIcon.getFolderInfo().opened) return; // nothing is drawn while the folder is open

		Folder folder = folderIcon.getFolder();
		if (folder == null)
			return;
		if (folder.getItemCount() == 0 && !animating)
			return;

		// basic setup
		final AppUsageManager usageManager = AppUsageManager
				.getInstance(folderIcon.getContext());
		Collections.sort(folder.getFolderInfo().contents,
				usageManager.getComparator());
		final ArrayList items = folder.getChildViews();

		if (animating) prepareDrawingParams(animTransform.drawable);
		else {
			prepareDrawingParams(((TextView) items.get(0)).getCompoundDrawables()[1]);
		}



		if (!animating)
		{
			int max = Math.min(items.size(), 3) - 1;

			// back to front, so the first item ends up on top
			for (int i = max; i >= 0; i--)
			{
				final TextView item = (TextView) items.get(i);

				// pending items are not drawn
				if (!folderIcon.pendingItems.contains(item.getTag()))
				{
					Drawable image;
					itemTransform = computeItemTransform(i, itemTransform);
					image = item.getCompoundDrawables()[1];
					itemTransform.drawable = image;

					drawItem(canvas, itemTransform);
				}

			}
		}
		else
		{
			drawItem(canvas, animTransform);
		}


	}

	private void drawItem(Canvas canvas, DrawSlot slot)
	{
		canvas.save();
		canvas.translate(slot.x + offsetX, slot.y + offsetY);
		canvas.scale(slot.scale, slot.scale);
		Drawable d = slot.drawable;

		canvas.setDrawFilter(drawFilter);

		Rect oldBounds = new Rect();
		if (d != null)
		{
			oldBounds.set(d.getBounds());

			// The drawable belongs to the item's TextView, so its bounds are restored and its
			// color filter cleared after drawing.
			d.setBounds(0, 0, iconSize, iconSize);
			d.setFilterBitmap(true);
			// SRC_ATOP paints white over only the drawable's opaque pixels, at slot.alpha
			// strength; alpha 0 leaves the front item untinted.
			d.setColorFilter(Color.argb(slot.alpha, 255, 255, 255),
					PorterDuff.Mode.SRC_ATOP);
			d.draw(canvas);
			d.clearColorFilter();
			d.setFilterBitmap(false);
			d.setBounds(oldBounds);
		}

		canvas.restore();
	}

	@Override
	public int getPreviewStyle()
	{
		return 4;
	}

}
