/*
 * Stand-in for dmax.dialog.SpotsDialog (a progress dialog library that is not served), which the
 * app names only as a field type.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog extends AlertDialog {
    public SpotsDialog(Context context) {
        super(context);
    }
}
