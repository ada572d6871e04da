/*
 * Connects HeatingSettingActivity's annotated fields and click handler to the views of its layout.
 * bind looks up each ID in the source, casts it into the matching field, and attaches click
 * listeners; unbind clears the same fields. unbind only has effect after bind has filled them.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class HeatingSettingActivity$$ViewBinder<T extends HeatingSettingActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup passes a description of the field it serves, so that a layout missing the ID
		// reports which field or method needed it instead of leaving a null behind.
		view = finder.findRequiredView(source, R.id.nav_bar, "field 'mNavBar'");
		target.mNavBar = finder.castView(view, R.id.nav_bar, "field 'mNavBar'");
		view = finder.findRequiredView(source, R.id.tv_heating_pipe, "field 'mTvHeatingPipe'");
		target.mTvHeatingPipe = finder.castView(view, R.id.tv_heating_pipe, "field 'mTvHeatingPipe'");
		view = finder.findRequiredView(source, R.id.antifreezing_set, "field 'mAntifreezingSet'");
		target.mAntifreezingSet = finder.castView(view, R.id.antifreezing_set, "field 'mAntifreezingSet'");
		view = finder.findRequiredView(source, R.id.tv_room_temperature, "field 'mTvRoomTemperature'");
		target.mTvRoomTemperature = finder.castView(view, R.id.tv_room_temperature, "field 'mTvRoomTemperature'");
		view = finder.findRequiredView(source, R.id.ll_room_temperature, "field 'mLlRoomTemperature'");
		target.mLlRoomTemperature = finder.castView(view, R.id.ll_room_temperature, "field 'mLlRoomTemperature'");
		view = finder.findRequiredView(source, R.id.tv_water_temperature, "field 'mTvWaterTemperature'");
		target.mTvWaterTemperature = finder.castView(view, R.id.tv_water_temperature, "field 'mTvWaterTemperature'");
		view = finder.findRequiredView(source, R.id.ll_water_temperature, "field 'mLlWaterTemperature'");
		target.mLlWaterTemperature = finder.castView(view, R.id.ll_water_temperature, "field 'mLlWaterTemperature'");
		// This view is both stored in a field and wired to onViewClicked. The debouncing listener
		// drops further clicks until the current one has been handled, so a quick double tap opens
		// only one screen.
		view = finder.findRequiredView(source, R.id.antifreezing_select, "field 'mAntifreezingSelect' and method 'onViewClicked'");
		target.mAntifreezingSelect = finder.castView(view, R.id.antifreezing_select, "field 'mAntifreezingSelect'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_view, "field 'mTvView'");
		target.mTvView = finder.castView(view, R.id.tv_view, "field 'mTvView'");
		// rl_heating_setting only gets a click listener and has no field, which is why unbind has
		// nothing to clear for it.
		view = finder.findRequiredView(source, R.id.rl_heating_setting, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
	}

	/**
	 * Nulls exactly the nine fields that bind assigned; the click listeners stay attached to their
	 * views.
	 */
	@Override public void unbind(T target) {
		target.mNavBar = null;
		target.mTvHeatingPipe = null;
		target.mAntifreezingSet = null;
		target.mTvRoomTemperature = null;
		target.mLlRoomTemperature = null;
		target.mTvWaterTemperature = null;
		target.mLlWaterTemperature = null;
		target.mAntifreezingSelect = null;
		target.mTvView = null;
	}
}
