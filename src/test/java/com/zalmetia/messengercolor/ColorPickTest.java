package com.zalmetia.messengercolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import eltos.simpledialogfragment.SimpleDialog;
import eltos.simpledialogfragment.color.SimpleColorDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorPickTest {

    public static class Host extends FragmentActivity implements SimpleDialog.OnDialogResultListener {
        int results, color;

        @Override
        public boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras) {
            if ("color".equals(dialogTag) && which == BUTTON_POSITIVE) {
                results++;
                color = extras.getInt(SimpleColorDialog.COLOR);
            }
            return true;
        }
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AlertDialog dialogOf(FragmentManager fragments, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
    }

    static void ok(AlertDialog alert) {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void paletteColourReachesTheCallerOnOk() {
        Host host = Robolectric.setupActivity(Host.class);
        SimpleColorDialog dialog = ColorPick.build().allowCustom(true);
        dialog.show(host, "color");
        AlertDialog alert = dialogOf(host.getSupportFragmentManager(), "color");
        tap(find(alert.getWindow().getDecorView(), GridView.class), 3);
        ok(alert);
        assertEquals(1, host.results);
        assertEquals(0xfffa3c4c, host.color);
    }

    @Test
    public void customColourFromThePickerReachesTheCallerWithoutASecondOk() {
        Host host = Robolectric.setupActivity(Host.class);
        SimpleColorDialog dialog = ColorPick.build().allowCustom(true);
        dialog.show(host, "color");
        GridView grid = find(dialogOf(host.getSupportFragmentManager(), "color").getWindow().getDecorView(), GridView.class);
        tap(grid, grid.getAdapter().getCount() - 1);
        AlertDialog pickerAlert = dialogOf(dialog.getChildFragmentManager(), "simpleColorDialog.picker");
        find(pickerAlert.getWindow().getDecorView(), EditText.class).setText("#12ab34");
        ok(pickerAlert);
        assertEquals(1, host.results);
        assertEquals(0xff12ab34, host.color);
    }
}
