package com.app.launcher;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.i.launcher.setting.prefs.LauncherPreferences;
import com.i.launcher.util.ComponentUtils;

import java.net.URISyntaxException;

/**
 * Builds and shows a dialog that picks swipe-up and swipe-down actions for a launcher item.
 * showDialog reads the stored gesture entries for the item's id, fills the action, name and intent
 * fields for each direction, and labels the two buttons. Those buttons start a chooser with
 * direction codes 3 and 4, and confirm and cancel go to listeners that hold this dialog.
 * suppressReload makes the next showDialog keep the fields already set, and refresh rebuilds a
 * dialog that is showing.
 */
public final class GestureDialog {
    AlertDialog dialog;
    ItemInfo item;
    Launcher launcher;
    private ArrayAdapter actionAdapter;
    public static int defaultAction;
    /**
     * When true, the next showDialog keeps the current swipe fields and labels instead of
     * reloading them from preferences.
     */
    private boolean userChanged;
    public int swipeDownAction;
    public int swipeUpAction;
    public String swipeUpName;
    public String swipeDownName;
    public String swipeUpIntent;
    public String swipeDownIntent;
    private LayoutInflater inflater;
    public Button swipeUpButton;
    public Button swipeDownButton;

  static
  {
      defaultAction = -1;
  }
  public GestureDialog(Launcher launcher, ItemInfo item)
  {
      this.userChanged = false;
      this.swipeUpAction = 0;
      this.swipeDownAction = 0;
      this.swipeUpName = null;
      this.swipeDownName = null;
      this.swipeUpIntent = null;
      this.swipeDownIntent = null;
      this.launcher = launcher;
      this.item = item;
      this.inflater = ((LayoutInflater)this.launcher.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  public final void suppressReload()
  {
      this.userChanged = true;
  }

  public final void showDialog()
  {
    ViewGroup dockGestures = (ViewGroup)this.inflater.inflate(R.layout.dialog_guestures_dock, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(this.launcher, R.style.HoloLightAlertDialog);

    builder.setView(dockGestures);
    // Folders and other items differ only in the fallback title used when the item has none.
    if ((this.item instanceof FolderInfo)) {
      if ((this.item.title == null) || (this.item.title.equals("")))
        builder.setTitle(R.string.folder_gestures);
      else
        builder.setTitle(this.item.title);
    }
    else if ((this.item.title == null) || (this.item.title.equals("")))
      builder.setTitle(R.string.dock_gestures);
    else {
      builder.setTitle(this.item.title);
    }
    this.swipeUpButton = ((Button)dockGestures.findViewById(R.id.dockSwipeUpSpinner));
    this.swipeDownButton = ((Button)dockGestures.findViewById(R.id.dockSwipeDownSpinner));
    this.actionAdapter = ArrayAdapter.createFromResource(this.launcher, R.array.pref_guesture_action_entries, android.R.layout.simple_spinner_item);

    // When nothing is parsed, the else branch below labels both buttons with action 0.
    String[] items = ComponentUtils.parseActionList(LauncherPreferences.getDockAppUpAndDown(this.launcher));
    if (!this.userChanged) {
      this.swipeUpAction = 0;
      this.swipeDownAction = 0;
      // These defaults remain for any direction with no stored entry for this item; both intents
      // point back at the launcher.
      this.swipeUpName = "null_string";
      this.swipeDownName = "null_string";

      this.swipeUpIntent = new Intent(this.launcher, Launcher.class).toURI();
      this.swipeDownIntent = new Intent(this.launcher, Launcher.class).toURI();
      if (items != null) {
        String itemId = String.valueOf(this.item.id);
        if (itemId != null) {
          // Both labels show action 0 first, so a direction with no matching entry still has text.
          updateUpLabel(0);
          updateDownLabel(0);
          // Only whole groups are read; a trailing partial group is ignored, and a later match for
          // the same direction overwrites an earlier one.
          int i = 0;

          // Entries are stored in groups of five: id, direction, action, name, intent
          while (i + 4 < items.length) {
            if (items[i].equals(itemId)) {
              int action = ComponentUtils.parseActionIndex(items[(i + 2)]);
              // Direction "3" fills the swipe-up fields and "4" the swipe-down fields, the same
              // codes the two buttons pass to the chooser; other codes are skipped. Example: the
              // group 42, 3, a, n, u with item id 42 sets swipe-up from a, n and u.
              if (items[(i + 1)].equals("3")) {
                this.swipeUpAction = action;
                this.swipeUpName = items[(i + 3)];
                this.swipeUpIntent = items[(i + 4)];
                updateUpLabel(action);
              } else if (items[(i + 1)].equals("4")) {
                this.swipeDownAction = action;
                this.swipeDownName = items[(i + 3)];
                this.swipeDownIntent = items[(i + 4)];
                updateDownLabel(action);
              }
            }
            i += 5;
          }
        }
      } else {
        updateUpLabel(0);
        updateDownLabel(0);
      }

    }
    else
    {
      updateUpLabel(this.swipeUpAction);
      updateDownLabel(this.swipeDownAction);
    }
    // Reset so only the first showDialog after suppressReload skips the reload.
    this.userChanged = false;

    this.swipeUpButton.setOnClickListener(new SwipeUpClickListener(this));

    this.swipeDownButton.setOnClickListener(new SwipeDownClickListener(this));

    builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));

    // The confirm listener receives the same parsed entries read above.
    builder.setPositiveButton(R.string.confirm, new ConfirmClickListener(this, items));

    this.dialog = builder.create();
    this.dialog.show();
  }

  public final void updateUpLabel(int action)
  {
    // Does nothing until showDialog has created the adapter.
    if (this.actionAdapter != null) setUpLabel(resolveActionLabel(action, true));
  }

  public final void setUpLabel(CharSequence label) {
    this.swipeUpButton.setText(label);
  }

  public final void updateDownLabel(int action) {
    if (this.actionAdapter != null) setDownLabel(resolveActionLabel(action, false));
  }

  public final void setDownLabel(CharSequence label) {
    this.swipeDownButton.setText(label);
  }

  /**
   * Action 6 takes the third field of the stored name entry, and action 7 takes the shortcut name
   * extra from the stored intent. Any other action, or either of these when its data is missing or
   * cannot be parsed, falls back to the adapter's entry at that index.
   */
  private CharSequence resolveActionLabel(int action, boolean isUpButton) {
    CharSequence label = null;
    String targetName;
    String targetIntent;
    if (isUpButton) {
      targetName = this.swipeUpName;
      targetIntent = this.swipeUpIntent;
    }
    else {
      targetName = this.swipeDownName;
      targetIntent = this.swipeDownIntent;
    }

    if (action == 6) {
      String[] parts = ComponentUtils.parseActionEntry(targetName);
      if (parts != null)
        label = parts[2];
      else
        label = (CharSequence) this.actionAdapter.getItem(action);
    }
    else
    {
      if (action == 7) {
        try {
          Intent intent = Intent.parseUri(targetIntent, 0);
          label = intent.getStringExtra("shortcut_extra_name");
          if (label == null)
            label = (CharSequence) this.actionAdapter.getItem(action);
          else
            return label;
        } catch (URISyntaxException ignored) {
          label = (CharSequence) this.actionAdapter.getItem(action);
        }
      }
      else
      {
        label = (CharSequence) this.actionAdapter.getItem(action);
      }
    }
    return label;
  }

  /**
   * Only a dialog that is showing is rebuilt; the rebuild rereads the entries unless
   * suppressReload was called.
   */
  public final void refresh() {
    if ((this.dialog != null) && (this.dialog.isShowing())) {
      this.dialog.dismiss();
      this.dialog = null;
      showDialog();
    }
  }

  public final ComponentName getComponent() {
    // Only shortcut items yield a component, read from their launch intent; anything else gives
    // null.
    if ((this.item != null) && ((this.item instanceof ShortcutInfo))) {
      return ((ShortcutInfo)this.item).intent.getComponent();
    }
    return null;
  }
}
