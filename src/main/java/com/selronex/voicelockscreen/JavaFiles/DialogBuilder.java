/*
 * Builds a yes/no dialog asking whether to leave the app: Yes finishes the hosting activity, and
 * No only dismisses the dialog and leaves the activity running.
 */
package com.selronex.voicelockscreen.JavaFiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class DialogBuilder extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built from getActivity() each time the fragment creates it, so the
        // fragment must be attached to an activity when this runs.
        return new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to exit the app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is looked up again at click time rather than captured when
                        // the dialog is built.
                        getActivity().finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
