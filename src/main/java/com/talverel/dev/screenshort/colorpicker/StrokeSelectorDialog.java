package com.talverel.dev.screenshort.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.SeekBar;

/**
 * Lets the user pick a stroke width from 0 to a maximum; OK reports it.
 */
public class StrokeSelectorDialog extends DialogFragment {
    private OnStrokeSelectedListener listener;

    public interface OnStrokeSelectedListener {
        void onStrokeSelected(int strokeWidth);
    }

    /**
     * The widths are kept in the arguments, so they survive the fragment being recreated.
     */
    public static StrokeSelectorDialog newInstance(int currentWidth, int maxWidth) {
        StrokeSelectorDialog dialog = new StrokeSelectorDialog();
        Bundle args = new Bundle();
        args.putInt("current", currentWidth);
        args.putInt("max", maxWidth);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnStrokeSelectedListener(OnStrokeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SeekBar seekBar = new SeekBar(getActivity());
        // The max is set first, since SeekBar clamps progress to the current max (default 100).
        seekBar.setMax(getArguments().getInt("max"));
        seekBar.setProgress(getArguments().getInt("current"));
        return new AlertDialog.Builder(getActivity())
                .setTitle("Stroke width")
                .setView(seekBar)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel and dismiss report nothing.
                        if (listener != null) {
                            listener.onStrokeSelected(seekBar.getProgress());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
