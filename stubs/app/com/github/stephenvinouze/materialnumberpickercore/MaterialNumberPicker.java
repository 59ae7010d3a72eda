/*
 * Stand-in for the MaterialNumberPicker library, which no registry here serves: the platform's
 * NumberPicker under the library's name, so layouts and code that name it work unchanged.
 */
package com.github.stephenvinouze.materialnumberpickercore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {

    public MaterialNumberPicker(Context context) {
        super(context);
    }

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
