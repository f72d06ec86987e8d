package common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The wait dialog shown while a Facebook interstitial loads.
 */
public class AdDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // Fixed text rather than a string resource. The fragment only builds the dialog; whoever
        // shows it dismisses it.
        dialog.setMessage("Loading ad...");
        return dialog;
    }
}
