/*
 * Wires the views of AutomationEditActivity's layout into the activity's fields and hooks up its
 * click handlers. bind looks up fourteen required views by id in source, casts each to its field's
 * type and stores it on target. Four of them also get a debouncing click listener that forwards to
 * target.onViewClicked. unbind clears the same fourteen fields, so it must be kept in step with
 * bind whenever a view field is added or removed.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

public class AutomationEditActivity$$ViewBinder<T extends AutomationEditActivity> implements ButterKnife.ViewBinder<T> {

    public AutomationEditActivity$$ViewBinder() {
    }

    /**
     * findRequiredView fails with an error naming the quoted field when the id is missing from
     * source. castView fails the same way when the view is not of the field's type. So a layout
     * change that drops or retypes one of these ids breaks binding at runtime, not at build time.
     */
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view = (View)finder.findRequiredView(source, R.id.nav_bar, "field \'mNavBar\'");
        target.mNavBar = (NavigationBar)((NavigationBar)finder.castView(view, R.id.nav_bar, "field \'mNavBar\'"));
        view = (View)finder.findRequiredView(source, R.id.rl_add_condition, "field \'mRlAddCondition\' and method \'onViewClicked\'");
        target.mRlAddCondition = (RelativeLayout)((RelativeLayout)finder.castView(view, R.id.rl_add_condition, "field \'mRlAddCondition\'"));
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap on this row reaches onViewClicked only once. The clicked
        // view is passed on so the activity can tell the rows apart by their id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.iv_condition, "field \'mIvCondition\'");
        target.mIvCondition = (ImageView)((ImageView)finder.castView(view, R.id.iv_condition, "field \'mIvCondition\'"));
        view = (View)finder.findRequiredView(source, R.id.task_condition_top, "field \'mRlCondition\' and method \'onViewClicked\'");
        target.mRlCondition = (RelativeLayout)((RelativeLayout)finder.castView(view, R.id.task_condition_top, "field \'mRlCondition\'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.rl_add_task, "field \'mRlAddTask\' and method \'onViewClicked\'");
        target.mRlAddTask = (RelativeLayout)((RelativeLayout)finder.castView(view, R.id.rl_add_task, "field \'mRlAddTask\'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View)finder.findRequiredView(source, R.id.rv, "field \'mRv\'");
        target.mRv = (RecyclerView)((RecyclerView)finder.castView(view, R.id.rv, "field \'mRv\'"));
        view = (View)finder.findRequiredView(source, R.id.checkbox_msg_switch, "field \'mCheckboxMsgSwitch\'");
        target.mCheckboxMsgSwitch = (CheckBox)((CheckBox)finder.castView(view, R.id.checkbox_msg_switch, "field \'mCheckboxMsgSwitch\'"));
        view = (View)finder.findRequiredView(source, R.id.rl_time_interval, "field \'mRlTimeInterval\' and method \'onViewClicked\'");
        target.mRlTimeInterval = (RelativeLayout)((RelativeLayout)finder.castView(view, R.id.rl_time_interval, "field \'mRlTimeInterval\'"));
        // Unlike the other three rows, this listener calls the no-argument onViewClicked overload,
        // so the activity's handling of the time interval row does not receive the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.tv_time, "field \'mTvTime\'");
        target.mTvTime = (TextView)((TextView)finder.castView(view, R.id.tv_time, "field \'mTvTime\'"));
        view = (View)finder.findRequiredView(source, R.id.tv_name, "field \'mTvName\'");
        target.mTvName = (TextView)((TextView)finder.castView(view, R.id.tv_name, "field \'mTvName\'"));
        view = (View)finder.findRequiredView(source, R.id.tv_desp, "field \'mTvDesp\'");
        target.mTvDesp = (TextView)((TextView)finder.castView(view, R.id.tv_desp, "field \'mTvDesp\'"));
        view = (View)finder.findRequiredView(source, R.id.tv_add_condition_line, "field \'mTvAddConditionLine\'");
        target.mTvAddConditionLine = (TextView)((TextView)finder.castView(view, R.id.tv_add_condition_line, "field \'mTvAddConditionLine\'"));
        view = (View)finder.findRequiredView(source, R.id.tv_add_task_line, "field \'mTvAddTaskLine\'");
        target.mTvAddTaskLine = (TextView)((TextView)finder.castView(view, R.id.tv_add_task_line, "field \'mTvAddTaskLine\'"));
        view = (View)finder.findRequiredView(source, R.id.tv_effective_time, "field \'mTvEffectiveTime\'");
        target.mTvEffectiveTime = (TextView)((TextView)finder.castView(view, R.id.tv_effective_time, "field \'mTvEffectiveTime\'"));
    }

    /**
     * Nulling the fields stops the activity from holding view references after unbinding. Only the
     * fields are cleared; the click listeners set in bind stay attached to their views.
     */
    public void unbind(T target) {
        target.mNavBar = null;
        target.mRlAddCondition = null;
        target.mIvCondition = null;
        target.mRlCondition = null;
        target.mRlAddTask = null;
        target.mRv = null;
        target.mCheckboxMsgSwitch = null;
        target.mRlTimeInterval = null;
        target.mTvTime = null;
        target.mTvName = null;
        target.mTvDesp = null;
        target.mTvAddConditionLine = null;
        target.mTvAddTaskLine = null;
        target.mTvEffectiveTime = null;
    }
}
