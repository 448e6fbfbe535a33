/*
 * Dialog button handler that writes the contents of the edit text to a file through LogFileWriter
 * and, when writing throws, shows an error toast and deletes a file.
 */
package com.app.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.i.launcher.util.LogFileWriter;
import com.i.launcher.util.PreviewFileUtils;

import java.io.IOException;

final class SaveTextFileDialogListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final EditText editText;

    SaveTextFileDialogListener(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try {
            // Appending "" turns the Editable into a String, which is empty when nothing was
            // typed.
            LogFileWriter.writeFile(this.context, this.editText.getText() + "");
        } catch (IOException e) {
            // Both catch blocks do the same work: toast the pref_error string and delete the path
            // built from PreviewFileUtils.getBaseDir() and the typed text.
            Toast.makeText(this.context, this.context.getString(R.string.pref_error), Toast.LENGTH_SHORT).show();
            LogFileWriter.deleteFile(PreviewFileUtils.getBaseDir() + "/" + this.editText.getText());
        } catch (Exception e2) {
            Toast.makeText(this.context, this.context.getString(R.string.pref_error), Toast.LENGTH_SHORT).show();
            LogFileWriter.deleteFile(PreviewFileUtils.getBaseDir() + "/" + this.editText.getText());
        }
    }
}
