/*
 * Binds a list of ColorPickerData entries to grid cells and tints each cell's circular image with
 * the entry's colour. Recycled cells carry a ViewHolder in their tag, so inflation and the view
 * lookups happen only when a cell is first created.
 */
package com.talverel.dev.screenshort.colorpicker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.talverel.dev.screenshort.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ColorPickerAdapter extends BaseAdapter {
	ColorPickerData color_data;
	
	ArrayList<ColorPickerData> array_colors = new ArrayList<ColorPickerData>();
	private Context mContext;
	public LayoutInflater mInflater;

	public ColorPickerAdapter(Context ctx, int viewResourceId, ArrayList<ColorPickerData> arrayData) {
		try {
			mContext = ctx;
			// Stores the caller's list itself, so its positions match the dialog's own indexes.
			array_colors = arrayData;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {

		return array_colors.size();
	}

	@Override
	public ColorPickerData getItem(int index) {

		return array_colors.get(index);
	}

	@Override
	public long getItemId(int position) {

		// Every item reports id 0, so callers must identify a row by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		try {

			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.colors_row_layout,
						null);

				holder.rel_main_layout = convertView
						.findViewById(R.id.colorpicker_row_rel_main);
				

				holder.img_color = convertView
                        .findViewById(R.id.colorpicker_row_img_color);



				convertView.setTag(holder);

			} else {
				// A recycled cell already has its holder in the tag, so no lookups are repeated.
				holder = (ViewHolder) convertView.getTag();
			}

			color_data = getItem(position);

			int color = color_data.color;

			// SRC_ATOP paints the colour only where the image already has pixels, so the circle
			// keeps its shape and takes on the entry's colour.
			holder.img_color.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	

	/**
	 * Caches the cell's child views between bindings.
	 */
	public class ViewHolder {
		CircleImageView img_color;
		RelativeLayout rel_main_layout;
	}
}
