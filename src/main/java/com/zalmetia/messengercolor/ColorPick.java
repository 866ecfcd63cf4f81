/*
 * Extends the library's color dialog. When a positive result arrives from the dialog tagged
 * simpleColorDialog.picker, it presses this dialog's own positive button.
 */
package com.zalmetia.messengercolor;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import eltos.simpledialogfragment.color.SimpleColorDialog;

public class ColorPick extends SimpleColorDialog{

        public static SimpleColorDialog build() {
            return new ColorPick();
        }

    @Override
    public boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras) {
        super.onResult(dialogTag, which, extras);
        if ("simpleColorDialog.picker".equals(dialogTag)) {
            if (which == AlertDialog.BUTTON_POSITIVE) {

                pressPositiveButton();

            }
        }
        // Returns true for every result, whatever super returned.
        return true;
    }
}
