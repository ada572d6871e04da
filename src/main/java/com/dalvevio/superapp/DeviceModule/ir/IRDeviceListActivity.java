/*
 * Shows the infrared appliances of the current device as one list: a title row, the appliances
 * already added, a second title row and four fixed entries for adding one. Each row is an
 * OgeIRDeviceModel whose list type (1 title, 2 added, 3 add entry) picks its delegate and decides
 * what a tap does. onCreate shows only the titles and add entries. Each onResume fetches the
 * appliance list through the SDK, syncs it into the local database and rebuilds the rows, using
 * the stored rows on timeout. Long-pressing an added appliance offers deletion through the SDK.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.CustomBottomSheetDialog;
import com.dalvevio.uilib.CustomDialog;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IRDeviceListActivity extends BaseControlActivity {
    /**
     * Intent extra key under which the chosen appliance type is passed to ACAddMethodActivity.
     */
    public static final String APPLICANCE_TYPE = "applicanceType";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rv_added)
    RecyclerView mRvAdded;
    /**
     * Built over mItemList; every rebuild mutates that same list in place and then calls
     * notifyDataSetChanged, so the list reference must not be replaced.
     */
    MultiItemTypeAdapter<OgeIRDeviceModel> mOgeCommonDeviceModelMultiItemTypeAdapter;
    /**
     * Both click handlers read this list by adapter position, so it must stay in step with what
     * the adapter shows.
     */
    List<OgeIRDeviceModel> mItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_ir_device_list);
        // Binding must come after setContentView so the @Bind views exist before initViews uses
        // mNavBar and mRvAdded.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Initial rows before any server data: both section titles with nothing between them, then
        // the add entries for appliance types 7, 6, 2 and 1 in that order.
        mItemList.add(generateType1(getString(R.string.Infrared_list_section1)));
        mItemList.add(generateType1(getString(R.string.Infrared_list_section2)));
        mItemList.add(generateType3(7));
        mItemList.add(generateType3(6));
        mItemList.add(generateType3(2));
        mItemList.add(generateType3(1));
        setNavBarBackListener(mNavBar);
        // Three delegates cover list types 1, 2 and 3; each row is rendered by the one whose
        // isForViewType matches its list type.
        mOgeCommonDeviceModelMultiItemTypeAdapter = new MultiItemTypeAdapter<>(this, mItemList);
        mOgeCommonDeviceModelMultiItemTypeAdapter.addItemViewDelegate(new DelegateTypeTitle());
        mOgeCommonDeviceModelMultiItemTypeAdapter.addItemViewDelegate(new DelegateTypeAdded());
        mOgeCommonDeviceModelMultiItemTypeAdapter.addItemViewDelegate(new DelegateTypeToBeAdd());
        mOgeCommonDeviceModelMultiItemTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Negative positions, such as RecyclerView.NO_POSITION, are skipped so mItemList
                // is never indexed with them.
                if (position >= 0) {
                    final OgeIRDeviceModel ogeIRDeviceModel = mItemList.get(position);
                    // Added appliance: type 7 opens ACControlActivity, type 6 opens
                    // FANControlActivity and any other type opens TVControlActivity, which alone
                    // also gets the type as an extra. For example, an appliance of type 1 opens
                    // TVControlActivity with appliancetype 1. Title rows match neither branch and
                    // do nothing.
                    if (ogeIRDeviceModel.getListType() == 2) {
                        Intent intent = null;
                        if (ogeIRDeviceModel.getApplianceType() == 7) {
                            intent = new Intent(activity, ACControlActivity.class);
                        } else if (ogeIRDeviceModel.getApplianceType() == 6) {
                            intent = new Intent(activity, FANControlActivity.class);
                        } else {
                            intent = new Intent(activity, TVControlActivity.class);
                            intent.putExtra("appliancetype", ogeIRDeviceModel.getApplianceType());
                        }
                        // Every control screen receives both the parent device and the tapped
                        // appliance.
                        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                        intent.putExtra("OgeIRDeviceModel", ogeIRDeviceModel);
                        startActivity(intent);
                    } else if (ogeIRDeviceModel.getListType() == 3) {
                        // Add entry: the add-method screen opens only when the device's online
                        // state is 3; otherwise a CustomDialog is constructed with a message and
                        // only its negative button visible.
                        if (mCommonDevice.getOnLineState() == 3) {
                            Intent intent;
                            intent = new Intent(activity, ACAddMethodActivity.class);
                            intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                            // The add screen learns which kind of appliance to add from the
                            // entry's appliance type.
                            intent.putExtra(APPLICANCE_TYPE, ogeIRDeviceModel.getApplianceType());
                            startActivity(intent);
                        } else {
                            CustomDialog dialog = new CustomDialog(activity);
                            dialog.setMessage(getString(R.string.Show_msg_local_device_first));
                            dialog.getPositiveTextView().setVisibility(View.GONE);
                            dialog.getNegativeTextView().setText(R.string.Sure_Btn);
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position >= 0) {
                    final OgeIRDeviceModel ogeIRDeviceModel = mItemList.get(position);
                    // Only added appliances react to a long press; returning true consumes the
                    // event, while every other row returns false.
                    if (ogeIRDeviceModel.getListType() == 2) {
                        // The sheet offers a single action, so action ID 0 is the delete choice.
                        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity, new int[]{R.string.Infrared_setting_bottom});
                        dialog.setListener(new CustomBottomSheetDialog.ActionItemClickedListener() {
                            @Override
                            public void onActionItemClicked(int actionID) {
                                switch (actionID) {
                                    case 0:
                                        // Deletion goes through the SDK; error and timeout only
                                        // show debug toasts and leave the row in place.
                                        SeeTimeSmartSDK.deleteIRDevice(ogeIRDeviceModel, new DefaultResponseCallback() {
                                            @Override
                                            public void before(IRequest request) {
                                                super.before(request);
                                            }

                                            @Override
                                            public void error(IRequest request, IResponse response) {
                                                super.error(request, response);
                                                ToastUtils.showDebug(activity, R.string.Show_msg_op_error);
                                            }

                                            @Override
                                            public void timeout(IRequest request) {
                                                super.timeout(request);
                                                ToastUtils.showDebug(activity, R.string.Show_msg_op_timeout);
                                            }

                                            @Override
                                            public void success(IRequest request, IResponse response) {
                                                super.success(request, response);
                                                // The row is removed by object rather than by the
                                                // long-pressed position, and only the in-memory list
                                                // changes here.
                                                mItemList.remove(ogeIRDeviceModel);
                                                mOgeCommonDeviceModelMultiItemTypeAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void after(IRequest request) {
                                                super.after(request);
                                            }
                                        });
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });
                        dialog.show();
                        return true;
                    }
                }
                return false;
            }
        });
        // A LinearLayoutManager with its default orientation lays the rows out as a single
        // vertical column.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvAdded.setLayoutManager(manager);
        mRvAdded.setAdapter(mOgeCommonDeviceModelMultiItemTypeAdapter);
    }

    /**
     * Builds an add entry (list type 3) for an appliance type; types 7, 6, 2 and 1 get their own
     * title string, and any other value leaves the name unset.
     */
    private OgeIRDeviceModel generateType3(int applianceType) {
        OgeIRDeviceModel type3 = new OgeIRDeviceModel();
        if (applianceType == 7) {
            type3.setApplianceName(getString(R.string.Infrared_study_title));
        } else if (applianceType == 6) {
            type3.setApplianceName(getString(R.string.Infrared_fan_study_list_title));
        } else if (applianceType == 2) {
            type3.setApplianceName(getString(R.string.Infrared_TV_study_list_title));
        } else if (applianceType == 1) {
            type3.setApplianceName(getString(R.string.Infrared_SetTopBox_study_list_title));
        }
        type3.setListType(3);
        type3.setApplianceType(applianceType);
        return type3;
    }

    /**
     * Builds a section title row (list type 1) that carries only its text, stored in the
     * appliance-name field.
     */
    private OgeIRDeviceModel generateType1(String name) {
        OgeIRDeviceModel type1 = new OgeIRDeviceModel();
        type1.setApplianceName(name);
        type1.setListType(1);
        return type1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list refreshes
        // after returning from the add or control screens.
        SeeTimeSmartSDK.getIRDeviceList(mCommonDevice.getDeviceID(), new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                // On error the current rows stay as they were.
                Toast.makeText(activity, R.string.Show_msg_query_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                // On timeout the rows stored for this device are shown instead; each gets the
                // deviceID again and is marked as added (list type 2) so DelegateTypeAdded renders
                // it.
                List<OgeIRDeviceModel> ogeIRDeviceModels = OgeIRDeviceModel.where("deviceID=?", String.valueOf(mCommonDevice.getDeviceID())).find(OgeIRDeviceModel.class);
                for (int i = 0; i < ogeIRDeviceModels.size(); i++) {
                    ogeIRDeviceModels.get(i).setDeviceID(mCommonDevice.getDeviceID());
                    ogeIRDeviceModels.get(i).setListType(2);
                }
                // The rebuild keeps the initViews order with the appliances placed between the two
                // titles: two appliances give title, A, B, title, then the four add entries, eight
                // rows in all.
                mItemList.clear();
                mItemList.add(generateType1(getString(R.string.Infrared_list_section1)));
                mItemList.addAll(ogeIRDeviceModels);
                mItemList.add(generateType1(getString(R.string.Infrared_list_section2)));
                mItemList.add(generateType3(7));
                mItemList.add(generateType3(6));
                mItemList.add(generateType3(2));
                mItemList.add(generateType3(1));
                mOgeCommonDeviceModelMultiItemTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                // Local rows are read before any server row is saved, so the loops below compare
                // against the state stored before this sync.
                List<OgeIRDeviceModel> localIRList = OgeIRDeviceModel.where("deviceID=?", String.valueOf(mCommonDevice.getDeviceID())).find(OgeIRDeviceModel.class);
                List<OgeIRDeviceModel> serverIRList = (List<OgeIRDeviceModel>) response.getResult();
                //删除不在列表中的，本地无需保存的
                for (int i = 0; i < localIRList.size(); i++) {
                    // A local row whose applianceID is absent from the server list is deleted;
                    // with local IDs 3 and 5 against server IDs 5 and 8, only the row for 3 goes.
                    OgeIRDeviceModel findInServerList = findByDid(serverIRList, localIRList.get(i).getApplianceID());
                    if (findInServerList == null) {
                        localIRList.get(i).delete();
                    }
                }
                //保存并更新列表
                for (int i = 0; i < serverIRList.size(); i++) {
                    // Each server row is tied to this device and marked as added before it is
                    // written, so the stored copy carries both values.
                    serverIRList.get(i).setDeviceID(mCommonDevice.getDeviceID());
                    serverIRList.get(i).setListType(2);
                    dealIRDeviceModel(localIRList, serverIRList.get(i));
                }
                mItemList.clear();
                mItemList.add(generateType1(getString(R.string.Infrared_list_section1)));
                // The displayed appliances are the server objects themselves, in server order.
                mItemList.addAll(serverIRList);
                mItemList.add(generateType1(getString(R.string.Infrared_list_section2)));
                mItemList.add(generateType3(7));
                mItemList.add(generateType3(6));
                mItemList.add(generateType3(2));
                mItemList.add(generateType3(1));
                mOgeCommonDeviceModelMultiItemTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
            }
        });
    }

    /**
     * Linear search by applianceID that returns the first match, or null when nothing matches or
     * the list is empty; for IDs [5, 9], did 9 gives the second element and did 3 gives null.
     */
    public static OgeIRDeviceModel findByDid(List<OgeIRDeviceModel> data, int did) {
        for (int i = 0; i < data.size(); i++) {
            if (did == data.get(i).getApplianceID()) {
                return data.get(i);
            }
        }
        return null;
    }

    /**
     * Writes one server appliance to the database; saveOrUpdate with the applianceID condition
     * updates the matching row or inserts a new one. The loop only records whether the ID already
     * exists locally, and both branches make the same call.
     */
    private void dealIRDeviceModel(List<OgeIRDeviceModel> localIRList, OgeIRDeviceModel ogeIRDeviceModel) {
        boolean findInLocalList = false;
        for (int i = 0; i < localIRList.size(); i++) {
            if (localIRList.get(i).getApplianceID() == ogeIRDeviceModel.getApplianceID()) {
                findInLocalList = true;
            }
        }
        if (findInLocalList) {
            ogeIRDeviceModel.saveOrUpdate("applianceID=?", String.valueOf(ogeIRDeviceModel.getApplianceID()));
        } else {
            ogeIRDeviceModel.saveOrUpdate("applianceID=?", String.valueOf(ogeIRDeviceModel.getApplianceID()));
        }
    }

    /**
     * Renders section titles (list type 1) with the list_item_only_title layout, showing just the
     * name.
     */
    public class DelegateTypeTitle implements ItemViewDelegate<OgeIRDeviceModel> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_only_title;
        }

        @Override
        public boolean isForViewType(OgeIRDeviceModel item, int position) {
            return item.getListType() == 1;
        }

        @Override
        public void convert(ViewHolder holder, OgeIRDeviceModel ogeIRDeviceModel, int position) {
            holder.setText(R.id.title, ogeIRDeviceModel.getApplianceName());
        }
    }

    /**
     * Renders added appliances (list type 2) with their name and small icon.
     */
    public class DelegateTypeAdded implements ItemViewDelegate<OgeIRDeviceModel> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_ir_device;
        }

        @Override
        public boolean isForViewType(OgeIRDeviceModel item, int position) {
            return item.getListType() == 2;
        }

        @Override
        public void convert(ViewHolder holder, OgeIRDeviceModel ogeIRDeviceModel, int position) {
            holder.setText(R.id.tv_text, ogeIRDeviceModel.getApplianceName());
            holder.setImageResource(R.id.iv_device, ogeIRDeviceModel.getSmallResId());
        }
    }

    /**
     * Renders add entries (list type 3); it shares the layout and binding of DelegateTypeAdded and
     * differs only in the list type it matches.
     */
    public class DelegateTypeToBeAdd implements ItemViewDelegate<OgeIRDeviceModel> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.list_item_ir_device;
        }

        @Override
        public boolean isForViewType(OgeIRDeviceModel item, int position) {
            return item.getListType() == 3;
        }

        @Override
        public void convert(ViewHolder holder, OgeIRDeviceModel ogeIRDeviceModel, int position) {
            holder.setText(R.id.tv_text, ogeIRDeviceModel.getApplianceName());
            holder.setImageResource(R.id.iv_device, ogeIRDeviceModel.getSmallResId());
        }
    }
}
