/*
 * Backs a reorderable lamp list in which each row is a layout detail entry. Each entry is matched
 * by lamp number and line number against the lamp list to get its name and type, and the type is
 * matched against the application's lamp type list to get a Base64-encoded icon. exchange swaps
 * two rows and refreshes the list. Tapping a row's select icon toggles that entry's select flag
 * and reports through the selection listener whether all entries now share one state. The adapter
 * works on the caller's list object directly, so getData returns it and setData refills it.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevio.MyApplication;
import com.dalvevio.common.Base64;
import com.dalvevio.data.bean.DownloadLampIcoResponse;
import com.dalvevio.data.bean.LayoutContent;
import com.dalvevio.data.bean.LayoutItemsBean;
import com.dalvevio.superapp.R;

import java.util.Collections;
import java.util.List;

public class DragListAdapter extends BaseAdapter {
    private Context mContext;
  private List<LayoutItemsBean.LayoutDetailsBean> mLayoutDetailsBeans;
  private List<LayoutContent.LampListBean> mLampList;

  /**
   * Taken from the application singleton at construction. A row whose lamp type has no entry here
   * keeps whatever icon its view already showed.
   */
  private final List<DownloadLampIcoResponse.ResultBean.LampTypeListBean> mLampTypeList;

  /**
   * The single row type; getViewTypeCount returns 1 to match.
   */
  public static final int TYPE_TAG_OTHER = 1;

  public DragListAdapter(Context context,List<LayoutItemsBean.LayoutDetailsBean> layoutDetailsBeans,List<LayoutContent.LampListBean> lampListBeans) {
    mContext = context;
    mLayoutDetailsBeans=layoutDetailsBeans;
    mLampList=lampListBeans;
    mLampTypeList= MyApplication.getInstance().getLampTypeList();
  }

  private LayoutItemsBean.LayoutDetailsBean getPlugin(int position) {
    return mLayoutDetailsBeans.get(position);
  }

  /**
   * Swaps the rows at two adapter positions, and both positions must lie within 0..getCount()-1 or
   * getPlugin throws. Each bean is then located with indexOf, which returns the first equal
   * element, so with duplicate beans the swap hits the first occurrences. The list refreshes and
   * the method returns true only when a swap took place.
   */
  public boolean exchange(int startPosition, int endPosition) {
    boolean isChanged = false;
    LayoutItemsBean.LayoutDetailsBean startPlugin = getPlugin(startPosition);
    LayoutItemsBean.LayoutDetailsBean endPlugin = getPlugin(endPosition);
      int startIndex = mLayoutDetailsBeans.indexOf(startPlugin);
      int endIndex = mLayoutDetailsBeans.indexOf(endPlugin);
    // 如果两个插件的位置都不为-1
    if (startIndex != -1 && endIndex != -1) {
      // 交换这两个插件位置
      Collections.swap(mLayoutDetailsBeans, startIndex, endIndex);
      isChanged = true;
    }
    // 拖动的插件未找到而目标插件存在时，重新查找后交换两者位置
    if (isChanged == false) {
      // Fallback for when the dragged bean was not found: it looks both beans up again and, if
      // both are present, writes each into the other's slot with remove and add.
      if (startIndex == -1 && endIndex != -1) {
        startIndex = mLayoutDetailsBeans.indexOf(startPlugin);
        endIndex = mLayoutDetailsBeans.indexOf(endPlugin);
        if (startIndex != -1 && endIndex != -1) {
          mLayoutDetailsBeans.remove(startIndex);
          mLayoutDetailsBeans.add(startIndex, endPlugin);
          mLayoutDetailsBeans.remove(endIndex);
          mLayoutDetailsBeans.add(endIndex, startPlugin);
          isChanged = true;
        }
      }

    }
    if (isChanged) {
      notifyDataSetChanged();
    }
    return isChanged;
  }

  @Override
  public int getCount() {
    return mLayoutDetailsBeans.size();
  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @Override
  public int getItemViewType(int position) {
    return TYPE_TAG_OTHER;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // convertView为空，创建并设置ViewHolder
    if (convertView == null) {
      viewHolder = new ViewHolder();
      switch (getItemViewType(position)) {
        case TYPE_TAG_OTHER:
          convertView = View.inflate(mContext, R.layout.list_item_splc_lamp_list, null);
          break;
      }
      viewHolder.mSelectIcon = (ImageView) convertView.findViewById(R.id.iv_select_item);
      viewHolder.mLight = (ImageView) convertView.findViewById(R.id.iv_light);
      viewHolder.mName = (TextView) convertView.findViewById(R.id.tv_name);
      viewHolder.mNumber = (TextView) convertView.findViewById(R.id.tv_number);
      viewHolder.mLine = (TextView) convertView.findViewById(R.id.tv_line);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    LayoutItemsBean.LayoutDetailsBean layoutDetailsBean = getPlugin(position);

   // Every matching lamp is applied in turn, so if lamp/line pairs repeat, the last match decides
   // the row's text and click listener.
   for (int i=0;i<mLampList.size();i++){
     if(mLampList.get(i).getLampNo()==layoutDetailsBean.getLampNo() && mLampList.get(i).getLineNo()==layoutDetailsBean.getLineNo()){
       int lampType = mLampList.get(i).getLampType();
       for(int j=0;j<mLampTypeList.size();j++){
         DownloadLampIcoResponse.ResultBean.LampTypeListBean bean = mLampTypeList.get(j);
         if(lampType==bean.getLampType()){
           // Uses the selected icon when the entry's switch is on and the normal icon otherwise.
           // The string is split on commas and part 1 is decoded, so it must contain a comma or
           // the index access throws.
           byte[] bytes= Base64.decode(layoutDetailsBean.isSwitchStatus()==true?bean.getLampSelectIco().split(",")[1]:bean.getLampIco().split(",")[1],0);
           viewHolder.mLight.setImageBitmap(BitmapFactory.decodeByteArray(bytes,0,bytes.length));
         }
       }
       viewHolder.mLight.setSelected(layoutDetailsBean.isSwitchStatus());
       viewHolder.mSelectIcon.setImageResource(layoutDetailsBean.isSelect()==true?R.drawable.icon_xuanzhong_select:R.drawable.icon_xuanzhong_normal);
       viewHolder.mName.setText(mLampList.get(i).getLampName());
       viewHolder.mNumber.setText(String.valueOf(layoutDetailsBean.getLampNo()));
       viewHolder.mLine.setText(layoutDetailsBean.getLineNo()+"路");
         // A final copy lets the click listener reach the holder. The listener is replaced on
         // every bind, so a recycled row always acts on its current position.
         final ViewHolder v=viewHolder;
         viewHolder.mSelectIcon.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v1) {
            // Toggles the entry at the position captured when the row was bound. Only this icon is
            // redrawn, with no notifyDataSetChanged. The selection listener must already be set,
            // because it is called unconditionally.
            mLayoutDetailsBeans.get(position).setSelect(!mLayoutDetailsBeans.get(position).isSelect());
            v.mSelectIcon.setImageResource(mLayoutDetailsBeans.get(position).isSelect()==true?R.drawable.icon_xuanzhong_select:R.drawable.icon_xuanzhong_normal);
             mClickListener.onClick(isAllSelect());
          }
        });
     }
   }
    // 阻止子控件抢占焦点
    ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    return convertView;
  }

  private class ViewHolder {
      public ImageView mSelectIcon;
      public ImageView mLight;
      public TextView mName;
      public TextView mNumber;
      public TextView mLine;
  }

  /**
   * Refills the existing list object instead of replacing the reference, so the list passed to the
   * constructor and returned by getData changes too.
   */
  public void setData(List<LayoutItemsBean.LayoutDetailsBean> sortList) {
    mLayoutDetailsBeans.clear();
    mLayoutDetailsBeans.addAll(sortList);
    notifyDataSetChanged();
  }

    /**
     * Returns true when every entry has the same select state as the first, whether all selected
     * or all unselected, and returns true for an empty list. For example, states true, true, false
     * return false at index 2. Any exception while reading gives false.
     */
    private boolean isAllSelect(){
      boolean isAllSelect=true;
       try {
           for(int i=0;i<mLayoutDetailsBeans.size();i++){
               if (i == 0) {
                   isAllSelect = mLayoutDetailsBeans.get(i).isSelect();
               }
               if (isAllSelect != mLayoutDetailsBeans.get(i).isSelect()) {
                   return false;
               }
           }
       }catch (Exception e){
           e.printStackTrace();
           isAllSelect=false;
       }
       return isAllSelect;
    }

    /**
     * Returns the live list, not a copy; edits made through it appear after the next
     * notifyDataSetChanged.
     */
    public List<LayoutItemsBean.LayoutDetailsBean> getData() {
        return mLayoutDetailsBeans;
    }


    /**
     * Receives the all-same-state result after each select toggle.
     */
    private onSelectHaschangeClickListener mClickListener;
    public void setOnSelectHaschangeClickListener(onSelectHaschangeClickListener listener){
        mClickListener=listener;
    }

    public interface onSelectHaschangeClickListener{
        void onClick(boolean isAllSelect);
    }
}
