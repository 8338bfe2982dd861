/*
 * A dialog click listener that does nothing: the TestSOS it is given is not kept, so its button
 * only closes the dialog.
 */
package app.callback;

import android.content.DialogInterface;

import com.misavo.abhivyakti.activity.TestSOS;

public class SosCancelListener implements DialogInterface.OnClickListener {
    public SosCancelListener(TestSOS activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
