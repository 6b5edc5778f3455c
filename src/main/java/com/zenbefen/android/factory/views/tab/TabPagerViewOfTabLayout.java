/*
 * Base RelativeLayout that pairs a MyViewPager inflated from tab_pager_view with a column bar
 * built from module data. The bar is added after the pager, so it is drawn above it. The view
 * listens to its own pager and forwards scroll, selection and scroll-state events to the bar's tab
 * layout, then sets the bar's fade flags from the page index and tagCount. Subclasses attach an
 * adapter through setViewPagerAdapter, which also binds the bar to the pager, and supply tab data
 * through setTagBeans.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.List;
import java.util.Map;

public abstract class TabPagerViewOfTabLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    protected Map<String, String> module_data;

    protected MyViewPager mViewPager;
    protected PagerAdapter mPagerAdapter;
    protected CompColumnBarBaseOfTabLayout mCompColumnBarBase;
    protected RelativeLayout mTabSortContainerLayout;//栏目筛选弹层的容器
    protected HogeActionBar actionBar;
    /**
     * Changes only when setTagBeans gets a non-null list; a null list leaves the old count in
     * place.
     */
    private int tagCount;//栏目数量
    protected List<TagBean> tagBeanList;//栏目数据

    public TabPagerViewOfTabLayout(Context context, Map<String, String> data){
        super(context);
        mContext = context;
        module_data = data;
        initView();
    }

    /**
     * Here module_data is still null when initView runs, so the column bar and the height setting
     * get null data.
     */
    public TabPagerViewOfTabLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setModuleData(Map<String, String> data){
        this.module_data = data;
        mCompColumnBarBase.setModuleData(data);
    }

    private void initView(){
        View tabPagerView = LayoutInflater.from(mContext).inflate(R.layout.tab_pager_view, null);
        mViewPager = tabPagerView.findViewById(R.id.viewpager);
        // The view registers itself, so every page event from this pager reaches the overrides
        // below.
        mViewPager.addOnPageChangeListener(this);

        // The bar is built once, here; setModuleData later hands new data to this same bar instead
        // of building another.
        mCompColumnBarBase = CompUtil.getColumnBarOfTabLayout(mContext, module_data);
        mTabSortContainerLayout = tabPagerView.findViewById(R.id.tab_sort_layout);
        //按栏目高度超出35的部分设置筛选层的上边距
        int columnHeight = ConfigureUtils.getMultiNum(module_data,"attrs/CompColumnBar/columnHeight", 35);
        // Worked example: a configured height of 50 gives 15, so the sort layer gets a top padding
        // of Util.toDip(15); 35 or less, or no setting (default 35), leaves the padding unchanged.
        columnHeight-=35;
        if(columnHeight>0){
            mTabSortContainerLayout.setPadding(0, Util.toDip(columnHeight), 0, 0);
        }
        addView(tabPagerView);
        // Added after the pager so the column bar sits above it in drawing order.
        addView(mCompColumnBarBase);
    }

    public void setViewPagerAdapter(PagerAdapter adapter){
        this.mPagerAdapter = adapter;
        mViewPager.setAdapter(mPagerAdapter);
        // The bar is bound to the pager again each time an adapter is set.
        mCompColumnBarBase.setCompBar(mViewPager, this);
    }

    public void setCompColumnBarData(){
        mCompColumnBarBase.setCompBar(mViewPager, this);
    }

    public void enableTabBar(boolean flag){
        if(flag){
            Util.setVisibility(mCompColumnBarBase, View.VISIBLE);
        }else{
            Util.setVisibility(mCompColumnBarBase, View.GONE);
        }
    }

    public void updateViewPagerAdapter(boolean justAddData){
        mCompColumnBarBase.updateViewPager(justAddData);
    }

    public void setTagBeans(List<TagBean> data){
        tagBeanList = data;
        if(data!=null){
            tagCount = tagBeanList.size();
        }
        mCompColumnBarBase.setTagBeanList(data);
    }

    /**
     * 设置当前页
     */
    public void setCurrentIndex(int index){
        mViewPager.setCurrentItem(index);
        // The first-page fade flags are set here directly, because setting the page that is
        // already current raises no selection event.
        if(index==0){
            mCompColumnBarBase.setFadeView(false, true);
        }
    }

    public int getCurrentIndex(){
        return mViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCompColumnBarBase.getTabLayout().onPageScrolled(position,positionOffset,positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCompColumnBarBase.getTabLayout().onPageSelected(position);
        // The first page, the last page and the middle pages each get their own fade flags.
        // Position 0 is checked first, so a single tab gets the first-page setting.
        if(position==0){
            mCompColumnBarBase.setFadeView(false, true);
        }else if(position==tagCount-1){
            mCompColumnBarBase.setFadeView(true, false);
        }else{
            mCompColumnBarBase.setFadeView(true, true);
        }
    }

    public void initColumnSort(){
        // The sort layout goes into the container found in initView, which may carry the extra top
        // padding.
        mCompColumnBarBase.initColumnSortLayout(mTabSortContainerLayout);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mCompColumnBarBase.getTabLayout().onPageScrollStateChanged(state);
    }
}
