/*
 * Groups light timings into named sections and flattens them into the row list that TimingAdapter
 * shows. The constructor sets up the RecyclerView with a vertical layout manager and a
 * TimingAdapter that reads mDataArrayList and reports section arrow clicks back here. refresh
 * rebuilds the sections from a full list, while addSection, addItem and the removeItem methods
 * edit them one at a time. None of these changes reach the screen until notifyDataSetChanged
 * regenerates mDataArrayList and tells the adapter.
 */
package com.dalvevio.superapp.ControlModule.light.timing;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeLightTiming;
import com.dalvevio.superapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimingAdapterHelper implements SectionStateChangeListener {

    public static final String TAG = TimingAdapterHelper.class.getSimpleName();
    private Context mContext;
    private TimingAdapter mTimingAdapter;

    /**
     * Maps each Section to its timings in insertion order, which is the order the sections appear
     * on screen. Section does not override equals, so keys match only by identity, and lookups go
     * through mSectionMap by name.
     */
    private LinkedHashMap<Section, ArrayList<OgeLightTiming>> mSectionDataMap = new LinkedHashMap<>();

    /**
     * This is the same list object the adapter reads, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private HashMap<String, Section> mSectionMap = new HashMap<>();
    RecyclerView mRecyclerView;

    /**
     * The list is regenerated before the adapter is notified, so that getItemCount and binding see
     * the new rows.
     */
    public void notifyDataSetChanged() {
        generateDataList();
        mTimingAdapter.notifyDataSetChanged();
    }

    public TimingAdapterHelper(Context context, RecyclerView recyclerView, TimingAdapter.OnItemClickListener onItemClickListener, TimingAdapter.OnToggleButtonClickListener toggleButtonClickListerner, TimingAdapter.OnDeleteButtonClickListener deleteButtonClickListener) {
        mContext = context;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mTimingAdapter = new TimingAdapter(context, mDataArrayList, onItemClickListener, this);
        mTimingAdapter.setDeleteBtnClickListener(deleteButtonClickListener);
        mTimingAdapter.setToggleButtonClickListener(toggleButtonClickListerner);
        recyclerView.setAdapter(mTimingAdapter);
        // Keeps up to eight spare holders for each timing layout, whose ids are also the adapter's
        // view types; the section type keeps the pool's default.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(R.layout.list_item_order1, 8);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(R.layout.list_item_order2, 8);

        this.mRecyclerView = recyclerView;
    }

    /**
     * The item count starts at the list's size, and the list is stored as given, so later addItem
     * calls append to the caller's list. Adding a name that already exists puts a new Section in
     * mSectionMap, while the earlier Section stays as a key in mSectionDataMap.
     */
    public void addSection(String sName, ArrayList<OgeLightTiming> ogeLightTimingArrayList) {
        mSectionMap.put(sName, new Section(sName));
        mSectionMap.get(sName).setItemsNum(ogeLightTimingArrayList.size());
        mSectionDataMap.put(mSectionMap.get(sName), ogeLightTimingArrayList);
    }

    /**
     * The named section must already exist. The timing is appended at the end rather than sorted
     * in, and the count goes up by one.
     */
    public void addItem(String sName, OgeLightTiming ogeLightTiming) {
        mSectionDataMap.get(mSectionMap.get(sName)).add(ogeLightTiming);
        mSectionMap.get(sName).addItemsNum();
    }

    /**
     * The count drops by one on each call. Once it reaches zero the whole section is removed, so a
     * one-item section loses its header too at the next notifyDataSetChanged.
     */
    public void removeItem(String sName, OgeLightTiming ogeLightTiming) {
        if (mSectionDataMap == null || mSectionMap == null) return;
        mSectionDataMap.get(mSectionMap.get(sName)).remove(ogeLightTiming);
        mSectionMap.get(sName).decreaseItemsNum();
        if (mSectionMap.get(sName).getItemsNum() == 0) {
            removeSection(mSectionMap.get(sName).getName());
        }
    }

    /**
     * Finds the section from the timing's type, using the same names that refresh uses: 1 for
     * event, 2 for sleep and 3 for timing. Any other type is ignored.
     */
    public void removeItem(OgeLightTiming ogeLightTiming) {
        if (ogeLightTiming.getType() == 1) {
            removeItem(mContext.getString(R.string.Light_Timer_Event), ogeLightTiming);
        } else if (ogeLightTiming.getType() == 2) {
            removeItem(mContext.getString(R.string.Light_Timer_Sleep), ogeLightTiming);
        } else if (ogeLightTiming.getType() == 3) {
            removeItem(mContext.getString(R.string.Light_Timer_Timing), ogeLightTiming);
        }
    }

    public void removeSection(String sName) {
        mSectionDataMap.remove(mSectionMap.get(sName));
        mSectionMap.remove(sName);
    }

    /**
     * An empty list clears the sections and shows nothing. Otherwise the timings are split by
     * type, with types other than 1, 2 and 3 dropped, and each group is sorted. Sections are then
     * re-created in the order event, sleep, timing, skipping empty groups. Because the Section
     * objects are new, every section starts expanded again after a refresh.
     */
    public void refresh(List<OgeLightTiming> ogeLightTimingList) {
        if (ogeLightTimingList.size() == 0) {
            L.i(TAG, "定时的数量==0");
            mSectionDataMap.clear();
            notifyDataSetChanged();

        } else {
            ArrayList<OgeLightTiming> eventTimings = new ArrayList<>();
            ArrayList<OgeLightTiming> sleepTimings = new ArrayList<>();
            ArrayList<OgeLightTiming> customTimings = new ArrayList<>();
            for (int i = 0; i < ogeLightTimingList.size(); i++) {
                if (ogeLightTimingList.get(i).getType() == 1) {
                    eventTimings.add(ogeLightTimingList.get(i));

                } else if (ogeLightTimingList.get(i).getType() == 2) {
                    sleepTimings.add(ogeLightTimingList.get(i));

                } else if (ogeLightTimingList.get(i).getType() == 3) {
                    customTimings.add(ogeLightTimingList.get(i));
                }
            }
            sortAll(eventTimings, sleepTimings, customTimings);
            // Both maps are cleared, so no Section from the previous refresh stays behind as a
            // key.
            mSectionDataMap.clear();
            mSectionMap.clear();
            if (eventTimings != null && eventTimings.size() != 0) {
                addSection(mContext.getString(R.string.Light_Timer_Event), eventTimings);
            }
            if (sleepTimings != null && sleepTimings.size() != 0) {
                addSection(mContext.getString(R.string.Light_Timer_Sleep), sleepTimings);
            }
            if (customTimings != null && customTimings.size() != 0) {
                addSection(mContext.getString(R.string.Light_Timer_Timing), customTimings);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Event timings are ordered by execute time; sleep and custom timings are ordered by code.
     */
    private void sortAll(ArrayList<OgeLightTiming> eventTimings, ArrayList<OgeLightTiming> sleepTimings, ArrayList<OgeLightTiming> customTimings) {
        sortEventTimings(eventTimings);
        sortCustomTimings(sleepTimings);
        sortCustomTimings(customTimings);
    }

    /**
     * Sorts in place by ascending getCode with a bubble sort. Only a strictly smaller code causes
     * a swap, so equal codes keep their order. For codes 3, 1, 2 the first pass gives 1, 3, 2 and
     * then 1, 2, 3, and the second pass finds nothing to swap.
     */
    public void sortCustomTimings(ArrayList<OgeLightTiming> OgeLightTimingArrayList) {
//        对自定义的定时和睡眠定时排序
        for (int i = OgeLightTimingArrayList.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (OgeLightTimingArrayList.get(j + 1).getCode() < OgeLightTimingArrayList.get(j)
                        .getCode()) {
                    OgeLightTiming ogeLightTiming = OgeLightTimingArrayList.get(j);
                    OgeLightTimingArrayList.set(j, OgeLightTimingArrayList.get(j + 1));
                    OgeLightTimingArrayList.set(j + 1, ogeLightTiming);
                }
            }
        }
    }

    /**
     * The same in-place bubble sort, ascending by getExecuteTime, with equal times keeping their
     * order.
     */
    public void sortEventTimings(ArrayList<OgeLightTiming> OgeLightTimingArrayList) {
//        对event定时排序
        for (int i = OgeLightTimingArrayList.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (OgeLightTimingArrayList.get(j + 1).getExecuteTime() < OgeLightTimingArrayList.get
                        (j)
                        .getExecuteTime()) {
                    OgeLightTiming ogeLightTiming = OgeLightTimingArrayList.get(j);
                    OgeLightTimingArrayList.set(j, OgeLightTimingArrayList.get(j + 1));
                    OgeLightTimingArrayList.set(j + 1, ogeLightTiming);
                }
            }
        }
    }

    /**
     * Each section adds its header row. An expanded section then adds all its timings; a collapsed
     * one adds only its first timing, flagged so that the adapter uses the ITEM_2 layout. A
     * collapsed section of five timings therefore yields two rows. Flags are reset first, so the
     * single shown row of a collapsed section returns to ITEM_1 once the section expands.
     */
    private void generateDataList() {
        mDataArrayList.clear();
        for (Map.Entry<Section, ArrayList<OgeLightTiming>> entry : mSectionDataMap.entrySet()) {
            Section section = entry.getKey();
            mDataArrayList.add(section);

            ArrayList<OgeLightTiming> ito = entry.getValue();
            resetTimingClose(ito);
            if (section.isExpanded) {
                mDataArrayList.addAll(entry.getValue());
            } else {
                // An empty section adds only its header row.
                if (entry.getValue().size() > 0) {
                    entry.getValue().get(0).setMutilClose(true);
                    mDataArrayList.add(entry.getValue().get(0));
                }
            }

        }
    }

    private void resetTimingClose(ArrayList<OgeLightTiming> timings) {
        for (int i = 0; i < timings.size(); i++) {
            timings.get(i).setMutilClose(false);
        }
    }

    /**
     * The change is applied only when the RecyclerView is not computing a layout, because
     * RecyclerView rejects data-change notifications during layout. A click that arrives then is
     * dropped, not retried.
     */
    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }

    /**
     * Adds space above every row except the one at adapter position 0, so the gap falls only
     * between rows.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }
}
