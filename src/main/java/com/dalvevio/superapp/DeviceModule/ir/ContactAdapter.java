/*
 * Binds brand models to rows that show each brand's name in the current language, and reports row
 * taps to an optional listener. The list is held in this adapter and replaced wholesale by addAll,
 * which refreshes every row. Positions reported on click index into that same list.
 */
package com.dalvevio.superapp.DeviceModule.ir;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevio.data.model.OgeBrandModel;
import com.dalvevio.superapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表适配器：每行显示当前语言的品牌名，点击回调所选品牌。
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    private Context mContext;
    private List<OgeBrandModel> mBrands = new ArrayList<>();
    private OnItemClickedListener mListener;

    public ContactAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mListener = listener;
    }

    /**
     * 显示给定的完整品牌列表（替换原有内容，与索引装饰、侧边索引使用同一顺序）
     */
    public void addAll(List<OgeBrandModel> brands) {
        // Clearing before adding makes repeated calls replace the rows instead of appending
        // duplicates.
        mBrands.clear();
        mBrands.addAll(brands);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OgeBrandModel brand = mBrands.get(position);
        holder.mTvName.setText(brand.getCurrentLangBrandName(mContext));
        // A fresh listener is set on every bind so a recycled row always reports the brand it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (mListener != null) {
                    // The position is read from the holder at click time, so it follows later
                    // moves; it can be RecyclerView.NO_POSITION while the row is being removed.
                    mListener.onItemClicked(brand, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    public interface OnItemClickedListener {
        void onItemClicked(OgeBrandModel item, int postion);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
