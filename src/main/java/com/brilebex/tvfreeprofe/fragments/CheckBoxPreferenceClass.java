/*
 * A plain CheckBoxPreference subclass with the two-argument constructor that inflating it from
 * preference XML needs.
 */
package com.brilebex.tvfreeprofe.fragments;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * CheckBox delle impostazioni (layout preferences).
 */
public class CheckBoxPreferenceClass extends CheckBoxPreference {

    public CheckBoxPreferenceClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
