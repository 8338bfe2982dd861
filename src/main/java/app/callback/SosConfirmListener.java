/*
 * Takes a TestSOS but stores nothing, and its click handler is empty, so pressing its button only
 * dismisses the dialog.
 */
package app.callback;

import android.content.DialogInterface;

import com.misavo.abhivyakti.activity.TestSOS;

public class SosConfirmListener implements DialogInterface.OnClickListener {
    public SosConfirmListener(TestSOS activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
