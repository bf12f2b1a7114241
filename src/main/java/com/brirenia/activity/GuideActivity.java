/*
 * Runs a guide pager. prepareData builds one ImageView per guide drawable plus a matching
 * indicator dot, and ViewPagerAdapter serves those views to the ViewPager. On each page change the
 * listener shows that page's description and moves the enabled state from the previous dot to the
 * current one, tracked in previousSelectPosition. Tapping the last guide image starts
 * IndexActivity, and the handler advances the pager by one page whenever it receives a message.
 */
package com.brirenia.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.util.intent.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎引导页面
 * 
 */
public class GuideActivity extends BaseActivity {

    // 显示的ViewPager
    private ViewPager viewPager;

    // ViewPager需要的view对象的集合
    private List<ImageView> imageViewList;

    // 每一个引导图片的描述
    private String[] imageDescriptions;

    // 容纳点点的容器
    private LinearLayout llPoints;

    // 显示描述的TextView
    private TextView tvDescription;

    // 记录上一个页面的位置
    private int previousSelectPosition = 0;

    // 自动切换的布尔值
    private boolean isLoop = true;

    // 自动播放，切到下一页
    private Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // ViewPager clamps an index past the last page, so on the final page this leaves the
            // pager where it is.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        };
    };

    // 初始化数据
    private void prepareData() {

        // 初始化图片View
        imageViewList = new ArrayList<ImageView>();
        // Both arrays hold four entries; the adapter counts pages by the description array, so the
        // two must stay the same length.
        int[] imageResIDs = getImageResIDs();
        imageDescriptions = getImageDescription();

        // 创建imageView
        ImageView iv = null;
        for (int i = 0; i < imageResIDs.length; i++) {
            iv = new ImageView(this);
            iv.setBackgroundResource(imageResIDs[i]);
            imageViewList.add(iv);

            // 初始化点点
            View view = new View(this);
            // Dot size and margin are in pixels: each dot is 4 by 4 with 10 pixels before it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(4, 4);
            layoutParams.leftMargin = 10;
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.point);
            // The enabled state marks the current page's dot; only initView and the page listener
            // turn one on.
            view.setEnabled(false); // 一开始所有点都是false
            llPoints.addView(view);
        }
        // 给最后一个设置点击事件
        iv.setOnClickListener(new View.OnClickListener() {
            // iv still holds the last image built by the loop, so only the final page (guide05)
            // gets this click handler.
            @Override
            public void onClick(View v) {
            	Intent intent = IntentUtil.getOpenClearTopIntent(GuideActivity.this, IndexActivity.class);
        		startActivity(intent);
            }
        });
    }

    // 准备需要显示的图片资源
    private int[] getImageResIDs() {
        return new int[] { R.drawable.guide01,
        		R.drawable.guide02,
        		R.drawable.guide03,
        		R.drawable.guide05};
    }

    // 准备需要图片的描述信息
    private String[] getImageDescription() {
        return new String[] { 
                "",
                "", 
                "",
                "",};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isLoop = false;
    }

	/**
	 * The order of steps matters: the views must be looked up before prepareData adds dots to
	 * llPoints, and the dots must exist before the first one is enabled at the end.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        tvDescription = (TextView) findViewById(R.id.guide_tv_image_description);
        llPoints = (LinearLayout) findViewById(R.id.guide_ll_points);

        // 初始化数据
        prepareData();

        // 给ViewPager添加适配器
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        // In the listener set next, position modulo the image count picks the description and the
        // dot; with four pages, positions 0 to 3 map to themselves.
        viewPager.setAdapter(adapter);
        // 当ViewPager的页面被滑动的之后
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 滑动的时候调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // 展示被选中的
            @Override
            public void onPageSelected(int position) {
                // 当页面被选中的时候：设置对于的文本信息
                tvDescription.setText(imageDescriptions[position
                        % imageViewList.size()]);

                // 页面被选择完成的时候：更换点
                // 把上一点点设置为false
                llPoints.getChildAt(previousSelectPosition).setEnabled(false);
                // 把当前点设置为true
                llPoints.getChildAt(position % imageViewList.size())
                        .setEnabled(true);
                // 把占与那个位置的赋值给前一个位置
                previousSelectPosition = position % imageViewList.size();
            }

            // ViewPager状态改变的时候
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 默认的选中第0个
        tvDescription.setText(imageDescriptions[previousSelectPosition]);
        // The page listener does not fire for the page shown first, so dot 0 and its description
        // are set here by hand.
        llPoints.getChildAt(previousSelectPosition).setEnabled(true);

        // 设置选中第0个图片
        viewPager.setCurrentItem(0);

	}

	  // ViewPager的数据适配器
    class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return getImageDescription().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        // 销毁条目的时候
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The modulo keeps the index inside imageViewList for any position the pager asks for.
            container.removeView(imageViewList.get(position
                    % imageViewList.size()));
        }

        // 实例化条目的时候
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViewList.get(position
                    % imageViewList.size()));

            // 返回当前需要显示条目对应的view对象
            return imageViewList.get(position % imageViewList.size());
        }

    }
}
