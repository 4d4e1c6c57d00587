/*
 * Mutable record for one palette entry: its id, display name and ARGB colour.
 */
package com.talverel.dev.screenshort.colorpicker;

public class ColorPickerData {
	public int color_id = 0;
	public String color_name = "";
	public int color = 0 ;
}
