/*
 * ListView adapter for automation rules. Each row shows the rule's name, a strip of icons and an
 * enable toggle. The icon strip holds the main device's icon, and when task device IDs exist it
 * adds a link icon and the first task device's icon. Tapping the toggle sends a flipped copy of
 * the rule through SeeTimeSmartSDK. Only a successful reply writes the new flag back to the shared
 * model, after which the list is redrawn.
 */
package com.dalvevio.superapp.DeviceModule.automation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ScreenUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.superapp.R;

import java.util.List;

public class AutomationAdapter extends BaseAdapter {

    /**
     * Stored in the row's tag, so view binding runs once per inflated row and recycled rows reuse
     * it.
     */
    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.iv_enable)
        ImageView iv_enable;
        @Bind(R.id.ll_pic_container)
        LinearLayout mLlPicContainer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    private static final String TAG = "AutomationAdapter";

    Context mContext;
    /**
     * Held by reference: setModels swaps it without a refresh, and clearData empties the caller's
     * own list. It must be non-null for getCount.
     */
    List<OgeAutomationModel> models;

    public AutomationAdapter(Context context, List<OgeAutomationModel> models) {
        this.mContext = context;
        this.models = models;
    }

    public List<OgeAutomationModel> getModels() {
        return models;
    }

    public void setModels(List<OgeAutomationModel> models) {
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public OgeAutomationModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is the rule's automation ID rather than its position.
        return models.get(position).getAutomationID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_automation, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OgeAutomationModel model = getItem(position);
        viewHolder.mTvName.setText(model.getName());
        // Recycled rows still hold the previous item's icons, so without this they would pile up
        // on every rebind.
        viewHolder.mLlPicContainer.removeAllViews();
        try {
            OgeCommonDeviceModel mainModel = SeeTimeSmartSDK.getInstance().findDeviceModel(model.getMainDeviceID());
            if (mainModel != null) {
                ImageView imageView = new ImageView(mContext);
                Glide.with(mContext).load(mainModel.getDeviceIconUri()).error(R.drawable.loading_fail_icon).into(imageView);
                imageView.setLayoutParams(generateLayoutParams());
                viewHolder.mLlPicContainer.addView(imageView);
            } else {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.loading_fail_icon);
                imageView.setLayoutParams(generateLayoutParams());
                viewHolder.mLlPicContainer.addView(imageView);
            }

            // Task IDs are a comma-separated string, and only the first one gets an icon. For
            // example, "12,34" shows device 12's icon.
            if (!TextUtils.isEmpty(model.getTaskDIDs())) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.s_lianjie);
                imageView.setLayoutParams(generateLayoutParams());
                viewHolder.mLlPicContainer.addView(imageView);

                String[] ids = model.getTaskDIDs().split(",");
                // A non-numeric first ID throws NumberFormatException, which the catch below
                // swallows, leaving only the icons added before it.
                OgeCommonDeviceModel slaveModel = SeeTimeSmartSDK.getInstance().findDeviceModel(Integer.parseInt(ids[0]));
                if (slaveModel != null) {
                    ImageView imageView1 = new ImageView(mContext);
                    imageView1.setLayoutParams(generateLayoutParams());
                    viewHolder.mLlPicContainer.addView(imageView1);
                    Glide.with(mContext).load(slaveModel.getDeviceIconUri()).error(R.drawable.loading_fail_icon).into(imageView1);
                } else {
                    ImageView imageView1 = new ImageView(mContext);
                    imageView1.setImageResource(R.drawable.loading_fail_icon);
                    imageView1.setLayoutParams(generateLayoutParams());
                    viewHolder.mLlPicContainer.addView(imageView1);
                }

            }
        } catch (Exception e) {
            // Any failure while building icons is only printed, so the name and toggle are still
            // bound for the row.
            e.printStackTrace();
        }

        viewHolder.iv_enable.setImageResource(model.isEnable() ? R.drawable.fish_on : R.drawable.fish_off);
        viewHolder.iv_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy carries the flipped flag, so the displayed model keeps its old state
                // while the request is in flight.
                final OgeAutomationModel clone = model.clone();
                clone.setEnable(model.isEnable() ? false : true);

                // If the main device can't be found, an error toast is shown and no request is
                // sent.
                OgeCommonDeviceModel deviceModel = OgeCommonDeviceModel.findByDid(model.getMainDeviceID());
                if (deviceModel == null) {
                    Toast.makeText(mContext, R.string.Show_msg_op_error, Toast.LENGTH_SHORT).show();
                } else {
                    SeeTimeSmartSDK.setAutomationEnable(deviceModel, clone, new DefaultResponseCallback() {
                        @Override
                        public void before(IRequest request) {
                            super.before(request);
                        }

                        @Override
                        public void error(IRequest request, IResponse response) {
                            super.error(request, response);
                        }

                        @Override
                        public void timeout(IRequest request) {
                            super.timeout(request);
                        }

                        @Override
                        public void success(IRequest request, IResponse response) {
                            super.success(request, response);
                            // Only this callback copies the new flag onto the shared model, so
                            // error and timeout leave the rule unchanged.
                            model.setEnable(clone.isEnable());
                        }

                        @Override
                        public void after(IRequest request) {
                            super.after(request);
                            // Redrawing rebuilds the toggle icon from the model, which changed
                            // only if success ran.
                            notifyDataSetChanged();
                        }
                    });
                }


            }
        });
        return convertView;
    }

    /**
     * Each icon is 50dp square with 8dp on both sides, so it takes 66dp of width. A full row of
     * three icons takes 198dp.
     */
    public LinearLayout.LayoutParams generateLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(mContext, 50), ScreenUtils.dip2px(mContext, 50));
        int dp_8 = ScreenUtils.dip2px(mContext, 8);
        params.setMargins(dp_8, 0, dp_8, 0);
        return params;
    }

    /**
     * No notifyDataSetChanged is called here, so the list keeps showing old rows until the caller
     * refreshes it.
     */
    public void clearData() {
        models.clear();
    }

}
