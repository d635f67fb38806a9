// Stand-in for the QuadFlask colour picker's dialog builder: a row of `density` hue swatches, a lightness slider and a preview.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int color;
    private float hue;
    private float lightness;
    private int density = 8;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        color = initialColor;
        hue = hsv[0];
        lightness = hsv[2] * (1 - hsv[1] / 2);
        return this;
    }

    // The dialog always has the lightness slider alone.
    public ColorPickerDialogBuilder lightnessSliderOnly() {
        return this;
    }

    // Hues are always offered as a row of swatches.
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textId, ColorPickerClickListener listener) {
        builder.setPositiveButton(textId, (dialog, which) -> listener.onClick(dialog, color, new Integer[]{color}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /**
     * Builds a plain AlertDialog from a preview, a row of swatches and a SeekBar, where the
     * QuadFlask builder shows a colour wheel view.
     */
    public AlertDialog build() {
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(16 * dp, 16 * dp, 16 * dp, 0);

        View preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 48 * dp));

        LinearLayout row = new LinearLayout(context);
        View[] swatches = new View[density];
        for (int i = 0; i < density; i++) {
            float swatchHue = 360f * i / density;
            View swatch = new View(context);
            swatch.setBackgroundColor(toColor(swatchHue, lightness));
            swatch.setOnClickListener(v -> {
                hue = swatchHue;
                color = toColor(hue, lightness);
                preview.setBackgroundColor(color);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 40 * dp, 1);
            params.setMargins(2 * dp, 12 * dp, 2 * dp, 12 * dp);
            row.addView(swatch, params);
            swatches[i] = swatch;
        }
        layout.addView(row);

        SeekBar slider = new SeekBar(context);
        slider.setMax(100);
        slider.setProgress(Math.round(lightness * 100));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lightness = progress / 100f;
                for (int i = 0; i < density; i++) {
                    swatches[i].setBackgroundColor(toColor(360f * i / density, lightness));
                }
                color = toColor(hue, lightness);
                preview.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        layout.addView(slider);

        builder.setView(layout);
        return builder.create();
    }

    // Full-saturation colour of the hue: black at lightness 0, the pure hue at 0.5, white at 1.
    private static int toColor(float hue, float lightness) {
        return Color.HSVToColor(new float[]{hue, lightness <= 0.5f ? 1 : 2 * (1 - lightness), Math.min(1, 2 * lightness)});
    }
}
