// Stand-in for SimpleDialogFragment (eltos.simpledialogfragment, not served): a dialog fragment
// that hands its result to the fragment it was shown from, else to its activity.
package eltos.simpledialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Builds no content of its own, where the library's SimpleDialog shows an AlertDialog with its
 * title, message and buttons.
 */
public class SimpleDialog extends DialogFragment {

    public interface OnDialogResultListener {
        int BUTTON_POSITIVE = DialogInterface.BUTTON_POSITIVE;

        boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras);
    }

    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    protected boolean callResultListener(int which, Bundle extras) {
        if (getParentFragment() instanceof OnDialogResultListener) {
            return ((OnDialogResultListener) getParentFragment()).onResult(getTag(), which, extras);
        }
        if (getActivity() instanceof OnDialogResultListener) {
            return ((OnDialogResultListener) getActivity()).onResult(getTag(), which, extras);
        }
        return false;
    }
}
