/*
 * Shows a fixed palette of twenty opaque colours in a grid and reports the tapped colour to a
 * registered listener before closing. onCreate loads the layout and finds the views, then
 * FillColorsData builds the palette rows, hands them to a ColorPickerAdapter and installs the tap
 * handler. The listener is read only when a cell is tapped, so setColorListener may be called
 * before or after the dialog is shown. The close area dismisses the dialog without calling the
 * listener.
 */
package com.talverel.dev.screenshort.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talverel.dev.screenshort.R;

import java.util.ArrayList;
import java.util.List;

public class ColorChooserDialog extends Dialog {

	Context mContext;
	TextView txt_header;
	GridView grid_colors;
	RelativeLayout rel_close;
	/**
	 * Backing list for the grid, shared by reference with the adapter, so a grid position indexes
	 * straight into it.
	 */
	ArrayList<ColorPickerData> array_colors = new ArrayList<>();
	ColorPickerData colors_data;
	ColorPickerAdapter color_picker_adapter;
	/**
	 * May stay null; the tap handler checks it before calling, so the dialog still works as a
	 * plain picker.
	 */
	private ColorListener myColorListener;
	private List<Integer> colors;

	/**
	 * Each value is a packed ARGB int; the leading ff alpha byte makes every palette colour fully
	 * opaque.
	 */
	public final int red = 0xfff44336;
	public final int pink = 0xffe91e63;
	public final int purple = 0xff9c27b0;
	public final int deeppurple = 0xff673ab7;
	public final int indigo = 0xff3f51b5;
	public final int blue = 0xff2196f3;
	public final int lightblue = 0xff03a9f4;
	public final int cyan = 0xff00bcd4;
	public final int teal = 0xff009688;
	public final int green = 0xff4caf50;
	public final int lightgreen = 0xff8bc34a;
	public final int lime = 0xffcddc39;
	public final int yellow = 0xffffeb3b;
	public final int amber = 0xffffc107;
	public final int orange = 0xffff9800;
	public final int deeporange = 0xffff5722;
	public final int brown = 0xff795548;
	public final int grey = 0xff9e9e9e;
	public final int bluegrey = 0xff607d8b;
	public final int darkgrey = 0xff333333;

	/**
	 * Only stores the context; no views exist yet, because they are created in onCreate when the
	 * dialog is first shown.
	 */
	public ColorChooserDialog(Context context) {
		super(context);
		mContext = context;


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must be set before any findViewById call, otherwise those lookups return null and
		// the views below fail on first use.
		setContentView(R.layout.color_picker_dialog);

		txt_header = findViewById(R.id.colorpicker_txt_header);

		grid_colors = findViewById(R.id.colorpicker_grid);
		// Must run after grid_colors is looked up, because FillColorsData sets the adapter and the
		// click listener on it.
		FillColorsData();

		setListeners();

		rel_close = findViewById(R.id.colorpicker_rel_close);
		rel_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


	}

	/**
	 * Appends the rows in the same order as the grid cells, with color_id running from 1 to 20, so
	 * position p always holds color_id p + 1; for example, tapping position 0 gives red with id 1.
	 */
	private void FillColorsData() {
		colors = new ArrayList<Integer>();

		colors.add(red);
		colors.add(pink);
		colors.add(purple);
		colors.add(deeppurple);
		colors.add(indigo);
		colors.add(blue);
		colors.add(lightblue);
		colors.add(cyan);
		colors.add(teal);
		colors.add(green);
		colors.add(lightgreen);
		colors.add(lime);
		colors.add(yellow);
		colors.add(amber);
		colors.add(orange);
		colors.add(deeporange);
		colors.add(brown);
		colors.add(grey);
		colors.add(bluegrey);
		colors.add(darkgrey);

		// A fresh object is created for each entry; reusing one instance would make every row
		// point at the same object and show only the last colour.
		colors_data = new ColorPickerData();
		colors_data.color_id = 1;
		colors_data.color = red;
		colors_data.color_name = "red";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 2;
		colors_data.color = pink;
		colors_data.color_name = "pink";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 3;
		colors_data.color = purple;
		colors_data.color_name = "purple";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 4;
		colors_data.color = deeppurple;
		colors_data.color_name = "deeppurple";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 5;
		colors_data.color = indigo;
		colors_data.color_name = "indigo";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 6;
		colors_data.color = blue;
		colors_data.color_name = "blue";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 7;
		colors_data.color = lightblue;
		colors_data.color_name = "lightblue";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 8;
		colors_data.color = cyan;
		colors_data.color_name = "cyan";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 9;
		colors_data.color = teal;
		colors_data.color_name = "teal";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 10;
		colors_data.color = green;
		colors_data.color_name = "green";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 11;
		colors_data.color = lightgreen;
		colors_data.color_name = "lightgreen";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 12;
		colors_data.color = lime;
		colors_data.color_name = "lime";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 13;
		colors_data.color = yellow;
		colors_data.color_name = "yellow";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 14;
		colors_data.color = amber;
		colors_data.color_name = "amber";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 15;
		colors_data.color = orange;
		colors_data.color_name = "orange";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 16;
		colors_data.color = deeporange;
		colors_data.color_name = "deeporange";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 17;
		colors_data.color = brown;
		colors_data.color_name = "brown";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 18;
		colors_data.color = grey;
		colors_data.color_name = "grey";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 19;
		colors_data.color = bluegrey;
		// The listener receives this exact string, spelled "bluegray", not the field name.
		colors_data.color_name = "bluegray";
		array_colors.add(colors_data);

		colors_data = new ColorPickerData();
		colors_data.color_id = 20;
		colors_data.color = darkgrey;
		colors_data.color_name = "darkgrey";
		array_colors.add(colors_data);

		// The adapter keeps this same list rather than a copy, which keeps adapter positions and
		// array_colors indexes aligned.
		color_picker_adapter = new ColorPickerAdapter(
				mContext, R.layout.colors_row_layout, array_colors);
		grid_colors.setAdapter(color_picker_adapter);

		grid_colors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row is taken by position, not by the id argument, because the adapter
				// reports 0 as the id of every item.
				int color = array_colors.get(position).color;
                String color_name = array_colors.get(position).color_name.trim();
				// With no listener set, the tap still closes the dialog but reports nothing.
				if (myColorListener != null) {
					myColorListener.OnColorClick(view, color, color_name);
				}
				// Runs on every tap, so one selection always ends the dialog.
				dismiss();
			}
		});


	}

	private void setListeners() {



	}


	/**
	 * Replaces any earlier listener; passing null stops taps from being reported.
	 */
	public void setColorListener(ColorListener listener) {
		myColorListener = listener;

	}



}
