// Stand-in for SimpleDialogFragment's colour dialog (eltos.simpledialogfragment, not served): a
// palette grid with an optional custom field that opens a hex-colour picker; OK hands the chosen
// colour on under COLOR.
package eltos.simpledialogfragment.color;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import eltos.simpledialogfragment.SimpleDialog;

public class SimpleColorDialog extends SimpleDialog implements SimpleDialog.OnDialogResultListener {
    public static final String COLOR = "SimpleColorDialog.color";
    static final String PICKER = "simpleColorDialog.picker";
    static final int[] PALETTE = {0xff0084ff, 0xff44bec7, 0xffffc300, 0xfffa3c4c, 0xffd696bb,
            0xff6699cc, 0xff13cf13, 0xffff7e29, 0xffe68585, 0xff7646ff};

    /**
     * These are plain fields, not fragment arguments as the library keeps its options, so a
     * recreated dialog, after a rotation say, comes back with custom false and PALETTE[0] chosen.
     */
    private boolean custom;
    private int color = PALETTE[0];

    public static SimpleColorDialog build() {
        return new SimpleColorDialog();
    }

    public SimpleColorDialog allowCustom(boolean custom) {
        this.custom = custom;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final GridView grid = new GridView(getActivity());
        grid.setNumColumns(5);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return PALETTE.length + (custom ? 1 : 0);
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView swatch = new TextView(getActivity());
                swatch.setGravity(Gravity.CENTER);
                swatch.setMinHeight(120);
                if (position < PALETTE.length) {
                    swatch.setBackgroundColor(PALETTE[position]);
                    swatch.setTextColor(Color.WHITE);
                    swatch.setText(PALETTE[position] == color ? "\u2713" : "");
                } else {
                    swatch.setBackgroundColor(Color.LTGRAY);
                    swatch.setTextColor(Color.BLACK);
                    swatch.setText("#");
                }
                return swatch;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < PALETTE.length) {
                    color = PALETTE[position];
                    ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                } else {
                    new Picker().show(getChildFragmentManager(), PICKER);
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(grid)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliverColor();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void deliverColor() {
        Bundle extras = new Bundle();
        extras.putInt(COLOR, color);
        callResultListener(BUTTON_POSITIVE, extras);
    }

    /** Confirms the dialog as its OK button does. */
    public void pressPositiveButton() {
        deliverColor();
        dismiss();
    }

    /** Takes the picker's colour as the chosen one. */
    @Override
    public boolean onResult(@NonNull String dialogTag, int which, @NonNull Bundle extras) {
        if (PICKER.equals(dialogTag) && which == BUTTON_POSITIVE) {
            color = extras.getInt(COLOR);
            return true;
        }
        return false;
    }

    /** The custom field's picker: a hex colour such as #12ab34. */
    public static class Picker extends SimpleDialog {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final EditText hex = new EditText(getActivity());
            hex.setHint("#rrggbb");
            return new AlertDialog.Builder(getActivity())
                    .setView(hex)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Bundle extras = new Bundle();
                                extras.putInt(COLOR, Color.parseColor(hex.getText().toString().trim()));
                                callResultListener(BUTTON_POSITIVE, extras);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
