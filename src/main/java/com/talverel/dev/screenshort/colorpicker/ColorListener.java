/*
 * Callback that receives a tapped palette cell's view, its ARGB colour and its trimmed name.
 */
package com.talverel.dev.screenshort.colorpicker;

import android.view.View;

public interface ColorListener {

         void OnColorClick(View view, int color, String colorname);
}
