/*
 * Draws a folder icon's preview as up to nine item drawables in a three-by-three grid and animates
 * items into it. layout must run first, setting iconSize, previewSize and the offsets the other
 * methods read. draw positions each child's top drawable with computeItemTransform in preview
 * coordinates, and drawItem shifts it by offsetX and offsetY onto the folder icon. While
 * FolderPreview3x3AnimatorListener holds animating true, draw paints only animTransform, which
 * FolderPreview3x3UpdateListener moves each frame.
 */
package com.app.launcher;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.usage.AppUsageManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Renders a 3x3 preview.
 */
final class FolderPreview3x3 extends FolderPreviewBase
{
	private static final DrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private int iconSize;
	private int previewSize;
	private int offsetX; // relative to FolderIcon
	private int offsetY; // relative to FolderIcon
	boolean animating = false;
	/**
	 * Reused by draw and animateFlyTo; each computeItemTransform call overwrites its position,
	 * scale and alpha.
	 */
	private DrawSlot itemTransform = new DrawSlot(0, 0, 0, 0);

	DrawSlot animTransform = new DrawSlot(0, 0, 0, 0);

	private FolderPreview3x3(FolderIcon folderIcon)
	{
		super(folderIcon);
	}

	FolderPreview3x3(FolderIcon folderIcon, byte marker)
	{
		this(folderIcon);
	}

	/**
	 * -1 so the first layout call with a non-negative totalSize recomputes.
	 */
	private int containerSize = -1;
	private float iconScale = 1.0f;
	private float previewScale = 1.0f;

	/**
	 * The scales are re-read on every call. Sizes and offsets change only when the icon size or
	 * totalSize does.
	 */
	@Override
	public void layout(int drawableSize, int totalSize)
	{
		iconScale = FolderIcon.getScale(folderIcon.getContext(), folderIcon.getFolderInfo());
		previewScale = LauncherPreferences.getGlobalIconScale(folderIcon.getContext());
		final float VIEW_SCALE = 0.88f;
		float scale = VIEW_SCALE * iconScale;

		int newIconSize = (int) (drawableSize * scale);

		if (iconSize != newIconSize || containerSize != totalSize)
		{
			DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

			this.iconSize = newIconSize;
			this.containerSize = totalSize;

			int rowWidth = CellSizes.cellWidth;
			int rowPadding = CellSizes.cellPadding;
			// Example: cellWidth 100, cellPadding 10 and scale 0.88 give 70 + 1 = 71; totalSize
			// 100 then gives offsetX (100 - 71) / 2 + 1 = 15.
			previewSize = (int) ((rowWidth - rowPadding * 2) * scale)+1;

			// Centering uses totalSize as the span.
			this.offsetX = (containerSize - previewSize) / 2 +1;
			this.offsetY = (int) (rowPadding  * scale) - grid.negativeEdgeMargin;
		}
	}

	private DrawSlot computeItemTransform(int i, DrawSlot target)
	{
		float x, y;
		// Just under a third of the preview per cell: previewSize 71 and iconSize 88 give 71 / 264
		// - 0.01 ≈ 0.259, a pitch near 22.8 pixels, so three columns span about 68 of 71.
		float scale = previewSize * 1.0f / (iconSize * 3) - 0.01f;
		if (i < 9)
		{
			int col = i % 3;
			int row = i / 3;
			x = iconSize * scale * col;
			// Index 4 is column 1, row 1, the center cell; rows also shift by top padding less
			// cellPadding times (1.5 - 0.85 * iconScale * previewScale).
			y = row * (iconSize * scale) + folderIcon.getPaddingTop() - CellSizes.cellPadding * (1.5f - 0.85f * iconScale * previewScale);

		}
		else
		{
			// centered in the preview
			x = (previewSize - iconSize * scale) / 2;
			// Reached only from animateFlyTo with an index of 9 or more, as draw stops at nine;
			// the padding is halved by integer division.
			y = (previewSize - iconSize * scale) / 2 + folderIcon.getPaddingTop() / 2;
		}

		if (target == null)
		{
			target = new DrawSlot(x, y, scale, 255);
		}
		else
		{
			target.x = x;
			target.y = y;
			target.scale = scale;
			target.alpha = 255;
		}

		return target;
	}

	@Override
	public void animateIn(Drawable drawable, final int duration,
			AnimatorListenerAdapter listener)
	{
		prepareDrawingParams(drawable);

		final DrawSlot to = computeItemTransform(0, null);
		// Centers the drawable at its intrinsic size, where the update listener's scale of 1
		// starts; the halving is integer division.
		final float startX = (previewSize - drawable.getIntrinsicWidth()) / 2;
		final float startY = (previewSize - drawable.getIntrinsicHeight()) / 2 + folderIcon.getPaddingTop() / 2;

		// Set before start so draw has a drawable once animating is true.
		animTransform.drawable = drawable;

		final ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
		va.addUpdateListener(new FolderPreview3x3UpdateListener(this, startX, to, startY));
		va.addListener(new FolderPreview3x3AnimatorListener(this, listener));
		va.setDuration(duration);
		va.start();

	}

	@Override
	public void animateFlyTo(DragLayer dragLayer, DragView dragView, Rect from,
			Rect to, float finalScale, int index, Runnable onCompleteRunnable)
	{

		int[] loc = new int[2];
		// The offsets added below don't accumulate; the next computeItemTransform call overwrites
		// x and y.
		itemTransform = computeItemTransform(index, itemTransform);

		itemTransform.x += offsetX;
		itemTransform.y += offsetY;


		// Slot center on the folder icon: slot 0 gives 15 + 22.8 / 2 ≈ 26.4, rounded to 26.
		float x = itemTransform.x + (itemTransform.scale * iconSize) / 2;
		float y = itemTransform.y + (itemTransform.scale * iconSize) / 2;
		loc[0] = Math.round(x);
		loc[1] = Math.round(y);
		float itemScale = itemTransform.scale;

		loc[0] = Math.round(loc[0] * finalScale);
		loc[1] = Math.round(loc[1] * finalScale);
		// Moves the caller's rectangle in place so the drag view's center lands on the point
		// scaled by finalScale.
		to.offset(loc[0] - dragView.getMeasuredWidth() / 2, loc[1]
				- dragView.getMeasuredHeight() / 2);

		Interpolator motionInterpolator = new DecelerateInterpolator(2f);
		Interpolator alphaInterpolator = new AccelerateInterpolator(2f);

		float finalAlpha = 0.5f;

		// The drag view shrinks to its grid size, ending half transparent after 400 ms.
		finalScale *= itemScale;
		dragLayer.animateView(dragView, from, to, finalAlpha, finalScale, finalScale, 400,
				motionInterpolator, alphaInterpolator, onCompleteRunnable, 0, null);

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
		final AppUsageManager usageManager = AppUsageManager.getInstance(folderIcon.getContext());
		// Reorders the folder's contents in place by usage on every draw.
		Collections.sort(folder.getFolderInfo().contents, usageManager.getComparator());
		final ArrayList items = folder.getChildViews();

		if (animating) prepareDrawingParams(animTransform.drawable);
		else {
			prepareDrawingParams(((TextView) items.get(0)).getCompoundDrawables()[1]);
		}

		if (!animating)
		{
			// items
			final int count = Math.min(items.size(), 9);
			Drawable image;
			for (int i = 0; i < count; i++)
			{
				image = ((TextView) items.get(i)).getCompoundDrawables()[1];

				itemTransform = computeItemTransform(i, itemTransform);
				itemTransform.drawable = image;
				drawItem(canvas, itemTransform);
			}
		} else {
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
			// The drawable belongs to the item's TextView, so its bounds are restored after this
			// iconSize - 3 square draw.
			d.setBounds(0, 0, iconSize - 3, iconSize - 3);
			d.setFilterBitmap(true);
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
		return 3;
	}

}
