// Stand-in for the QuadFlask colour picker's ColorPickerView: only its wheel type enum is used.
package com.flask.colorpicker;

public final class ColorPickerView {
    private ColorPickerView() {}

    public enum WHEEL_TYPE { CIRCLE }
}
