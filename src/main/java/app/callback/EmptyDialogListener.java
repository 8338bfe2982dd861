/*
 * A dialog click listener that does nothing. Its constructor ignores the activity argument, and
 * onClick has an empty body.
 */
package app.callback;

import android.content.DialogInterface;

import com.misavo.abhivyakti.activity.RegComplaintActivity;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
    public EmptyDialogListener(RegComplaintActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
