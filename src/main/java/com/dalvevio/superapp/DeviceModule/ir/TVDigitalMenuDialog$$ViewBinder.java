/*
 * Wires the number-pad bottom sheet's eleven key views to TVDigitalMenuDialog. bind finds each key
 * in source by id, casts it into the dialog's matching field and gives it a click listener that
 * forwards to target.onViewClicked. Each id bound here also appears in the @OnClick list of
 * onViewClicked, whose switch turns the id into the key name that is sent. unbind only nulls the
 * eleven fields.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;

/**
 * This class writes the dialog's package-private ImageView fields directly, which works only
 * because it sits in the same package as the dialog.
 */
public class TVDigitalMenuDialog$$ViewBinder<T extends TVDigitalMenuDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Lookups follow the dialog's field declaration order (one, three, two, four, ...), not
        // the digit order. Each key is bound on its own, so the order carries no meaning.
        // findRequiredView fails with the quoted description when an id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.iv_one, "field 'mIvOne' and method 'onViewClicked'");
        target.mIvOne = finder.castView(view, R.id.iv_one, "field 'mIvOne'");
        // The debouncing listener keeps a fast double tap from reaching onViewClicked twice, so
        // one tap gives one vibration and one send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_three, "field 'mIvThree' and method 'onViewClicked'");
        target.mIvThree = finder.castView(view, R.id.iv_three, "field 'mIvThree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_two, "field 'mIvTwo' and method 'onViewClicked'");
        target.mIvTwo = finder.castView(view, R.id.iv_two, "field 'mIvTwo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_four, "field 'mIvFour' and method 'onViewClicked'");
        target.mIvFour = finder.castView(view, R.id.iv_four, "field 'mIvFour'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_six, "field 'mIvSix' and method 'onViewClicked'");
        target.mIvSix = finder.castView(view, R.id.iv_six, "field 'mIvSix'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_five, "field 'mIvFive' and method 'onViewClicked'");
        target.mIvFive = finder.castView(view, R.id.iv_five, "field 'mIvFive'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_seven, "field 'mIvSeven' and method 'onViewClicked'");
        target.mIvSeven = finder.castView(view, R.id.iv_seven, "field 'mIvSeven'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_nine, "field 'mIvNine' and method 'onViewClicked'");
        target.mIvNine = finder.castView(view, R.id.iv_nine, "field 'mIvNine'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_eight, "field 'mIvEight' and method 'onViewClicked'");
        target.mIvEight = finder.castView(view, R.id.iv_eight, "field 'mIvEight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mIvSprit is bound exactly like the digit keys, and onViewClicked maps it to the key name
        // "--/-".
        view = finder.findRequiredView(source, R.id.iv_sprit, "field 'mIvSprit' and method 'onViewClicked'");
        target.mIvSprit = finder.castView(view, R.id.iv_sprit, "field 'mIvSprit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_zero, "field 'mIvZero' and method 'onViewClicked'");
        target.mIvZero = finder.castView(view, R.id.iv_zero, "field 'mIvZero'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the dialog's references are dropped here; the listeners attached in bind remain on the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mIvOne = null;
        target.mIvThree = null;
        target.mIvTwo = null;
        target.mIvFour = null;
        target.mIvSix = null;
        target.mIvFive = null;
        target.mIvSeven = null;
        target.mIvNine = null;
        target.mIvEight = null;
        target.mIvSprit = null;
        target.mIvZero = null;
    }
}
