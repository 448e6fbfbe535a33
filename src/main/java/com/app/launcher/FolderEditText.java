/*
 * Keeps a folder title edit field in step with the back key by handling it before the input method
 * consumes it. When a Folder has been set through setFolder, back asks that folder to dismiss name
 * editing. With no folder but a cell layout whose parent is a ViewPager, it ends title editing and
 * restores the paged folder header: it refreshes the tab strip, re-enables pager dragging, shows
 * the overflow menu and tabs, and hides the title editor container.
 */
package com.app.launcher;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;

public class FolderEditText extends EditText {
    private Folder folder;
    private FolderCellLayout cellLayout;

    public FolderEditText(Context context) {
        super(context);
    }

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setFolder(Folder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the back key triggers any of this; every key, back included, still reaches the
        // superclass at the end.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (this.folder != null) {
                this.folder.dismissEditingName();
            } else {
                if (this.cellLayout != null) {
                    FolderCellLayout.exitTitleEditing();
                    if (this.cellLayout.getParent() instanceof ViewPager) {
                        // The cell layout's grandparent is cast to a FrameLayout holding the
                        // header views, and each lookup is null-checked, so a layout missing any
                        // of them is skipped.
                        FrameLayout frameLayout = (FrameLayout) this.cellLayout.getParent().getParent();
                        FolderViewPager viewPager = (FolderViewPager) frameLayout.findViewById(R.id.folder_viewpager);
                        ImageView imageView = (ImageView) frameLayout.findViewById(R.id.folder_view_overflow_menu);
                        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) frameLayout.findViewById(R.id.tabs);
                        LinearLayout linearLayout = (LinearLayout) frameLayout.findViewById(R.id.folder_view_title_editor_container);
                        if (pagerSlidingTabStrip != null) {
                            // The strip is refreshed before it is made visible again, so it shows
                            // any title change made while editing.
                            pagerSlidingTabStrip.notifyDataSetChanged();
                        }
                        if (viewPager != null) {
                            viewPager.setCanDrag(true);
                        }
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        if (pagerSlidingTabStrip != null) {
                            pagerSlidingTabStrip.setVisibility(View.VISIBLE);
                        }
                        if (linearLayout != null) {
                            linearLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
        // This handler only adds side effects and never consumes the event itself; the return
        // value is whatever the superclass decides.
        return super.onKeyPreIme(keyCode, event);
    }
}
