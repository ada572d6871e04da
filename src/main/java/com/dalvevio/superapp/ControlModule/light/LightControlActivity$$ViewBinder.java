/*
 * Wires the bottom radio group and three radio buttons of the target activity into its fields
 * through ButterKnife's binder interface; bind looks up each view by resource id and casts it to
 * the field's type, and unbind clears the same four fields.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.dalvevio.superapp.R;

public class LightControlActivity$$ViewBinder<T extends LightControlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted field name only feeds ButterKnife's error message, which is raised if the id
        // is missing from the source layout.
        view = finder.findRequiredView(source, R.id.rg_bottom, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.rg_bottom, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.rb_palette, "field 'mRadioButton1'");
        target.mRadioButton1 = finder.castView(view, R.id.rb_palette, "field 'mRadioButton1'");
        view = finder.findRequiredView(source, R.id.rb_hudong, "field 'mRadioButton2'");
        target.mRadioButton2 = finder.castView(view, R.id.rb_hudong, "field 'mRadioButton2'");
        view = finder.findRequiredView(source, R.id.rb_timing, "field 'mRadioButton3'");
        target.mRadioButton3 = finder.castView(view, R.id.rb_timing, "field 'mRadioButton3'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field bound above drops the target's view references; a field added to
        // bind needs a matching line here.
        target.radioGroup = null;
        target.mRadioButton1 = null;
        target.mRadioButton2 = null;
        target.mRadioButton3 = null;
    }
}
