/*
 * Shows full-screen images from the string list passed in the IMAGES extra, starting at the
 * position in the INDEX extra (default 0). A ViewPager backed by PicturePagerAdapter creates one
 * Glide-loaded ImageView per page. A page-change listener keeps the "position/total" label
 * current. Tapping any image closes the page.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;

import java.util.ArrayList;

/**
 * 查看成长记录的图片：左右滑动切换，点击图片返回
 */
public class FishPictureActivity extends BaseCompatActivity {
    /**
     * These are the intent extra keys; callers must put the image list under IMAGES and the start
     * position under INDEX.
     */
    private static final String IMAGES = "IMAGES";
    private static final String INDEX = "INDEX";

    private ViewPager mViewPager;
    private TextView mTvIndex;
    private ArrayList<String> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fish_picture);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The list must be non-null, because both showIndex and getCount call size() on it.
        mImages = getIntent().getStringArrayListExtra(IMAGES);
        int index = getIntent().getIntExtra(INDEX, 0);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        mViewPager.setAdapter(new PicturePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Passing false jumps straight to the requested page with no scrolling animation.
        mViewPager.setCurrentItem(index, false);
        // When index is 0 the page never changes, so onPageSelected does not fire; this direct
        // call sets the label in every case.
        showIndex(mViewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Converts the zero-based position to one-based; for example, position 2 with 5 images
        // shows "3/5".
        mTvIndex.setText((position + 1) + "/" + mImages.size());
    }

    class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a plain identity
            // check is enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(FishPictureActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view is attached before Glide loads into it; MATCH_PARENT lets FIT_CENTER scale
            // the image to the whole page.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(FishPictureActivity.this).load(mImages.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page's ImageView, so removing it detaches exactly that page.
            container.removeView((View) object);
        }
    }
}
