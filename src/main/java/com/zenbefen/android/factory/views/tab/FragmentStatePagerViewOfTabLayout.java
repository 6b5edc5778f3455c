package com.zenbefen.android.factory.views.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.util.ReflectUtil;

import java.util.List;
import java.util.Map;

public class FragmentStatePagerViewOfTabLayout extends TabPagerViewOfTabLayout {
    /**
     * This field hides the parent's tagBeanList; setViewPagerAdapter fills this one directly and
     * the parent's one through setTagBeans.
     */
    protected List<TagBean> tagBeanList;
    /**
     * Index-aligned with tagBeanList: onPageSelected reads both at the same position.
     */
    private List<Fragment> views;
    private boolean openColumnSort;
    protected Handler handler;
    /**
     * The last tab kept as a real page; it is the target of the delayed jump back after a tab
     * launches another screen.
     */
    private int lastPosition= 0;

    public FragmentStatePagerViewOfTabLayout(Context context, int tagPagerLayoutId, Map<String, String> data, HogeActionBar actionBar){
        super(context, data);
        handler = Util.getHandler(mContext);
    }

    public FragmentStatePagerViewOfTabLayout(Context context, Map<String, String> data){
        super(context, data);
        handler = Util.getHandler(mContext);
    }

    public FragmentStatePagerViewOfTabLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        handler = Util.getHandler(context);
    }


    /**
     * Read only when setViewPagerAdapter creates the adapter, so a value set after that does not
     * reach the existing adapter.
     */
    public void openColumnSort(boolean openColumnSort) {
        this.openColumnSort = openColumnSort;
    }

    @Override
    public void onPageSelected(int position) {
        // The parent updates the tab strip and fade flags first, before any redirect decision.
        super.onPageSelected(position);
        // These two reads are outside the try, so a null list or a position past its end throws
        // out of the callback.
        Fragment fragment = views.get(position);
        final TagBean bean = tagBeanList.get(position);
        String column_id = null;
        try {
            // Reads column_id from the query string, so "x?a=1&column_id=5" and "x?column_id=5"
            // both give "5". The first parameter whose text contains column_id wins.
            if (!Util.isEmpty(bean.getLinkUrl()) && bean.getLinkUrl().contains("column_id") && bean.getLinkUrl().contains("?")) {
                String[] link = bean.getLinkUrl().split("\\?");
                if(link !=null && link.length>1) {
                    String[] params = link[1].split("&");
                    for (int i = 0; i < params.length; i++) {
                        if (params[i].contains("column_id")) {
                            // A parameter without "=" is skipped and the search goes on;
                            // "column_id=5=6" yields "5", since only the piece after the first "="
                            // is kept.
                            String[] column = params[i].split("=");
                            if (column != null && column.length > 1) {
                                column_id = column[1];
                                break;
                            }
                        }
                    }
                }
            }
            // Logged for every selection that gets this far, whether or not the tab later
            // redirects.
            ThirdStatisticsUtil.onColumnTabAction(mContext, bean.getName(), "", "", "按钮", "上导航点击");
            // Both sides must be non-empty, so an empty recommend id never matches an empty tag
            // id.
            boolean has_tag_id = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID)
                    && !Util.isEmpty(tagBeanList.get(position).getId());
            boolean is_tag_id = position < tagBeanList.size()
                    && TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, tagBeanList.get(position).getId())
                    && has_tag_id;
            boolean has_column_id = !Util.isEmpty(Variable.MAGENT_RECOMMENT_ID) && !Util.isEmpty(column_id);
            boolean is_column_id = TextUtils.equals(Variable.MAGENT_RECOMMENT_ID, column_id) && has_column_id;
            // Example: with MAGENT_RECOMMENT_ID "5", a tab with id "5", or a link "x?column_id=5",
            // opens the MAgent screen.
            if (is_tag_id || is_column_id) {
                Class<? extends Activity> clazz = (Class<? extends Activity>) ReflectUtil.getClass(Go2Util.getActivityName("MAgent"));
                // If the class can't be resolved the method returns here, with no jump back and
                // lastPosition left unchanged.
                if(clazz ==null){
                    return;
                }
                Intent intent = new Intent(mContext, clazz);
                Bundle bundle = new Bundle();
                bundle.putString("title", tagBeanList.get(position).getName());
                // The title travels inside a nested Bundle stored under the "extra" key, not as a
                // top-level extra.
                intent.putExtra("extra", bundle);
                mContext.startActivity(intent);

                // After one second the pager returns to the last real page, so the tab that
                // launched the activity does not stay selected.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCurrentIndex(lastPosition);
                    }
                },1000);
                return;
            }
        } catch (Exception e) {
            // Any exception in the redirect checks is printed and the code falls through to the
            // link handling below.
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(bean.getLinkUrl()) && !bean.getLinkUrl().startsWith("mxuinner://")) {
            Go2Util.goTo(mContext, "", bean.getLinkUrl(), "", null);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCurrentIndex(lastPosition);
                }
            },1000);
        } else {
            // The visible hint is sent again only when the fragment already reports it as true.
            if (fragment != null && fragment.getUserVisibleHint()) {
                fragment.setUserVisibleHint(true);
            }
            // lastPosition changes only here, when the tab stays on its own page.
            this.lastPosition = position;
        }
    }

    @Override
    public void enableTabBar(boolean flag){
        // Sets visibility directly on the column bar, where the parent's version goes through
        // Util.setVisibility.
        mCompColumnBarBase.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    /**
     * 设置滑动开关
     */
    public void setCanScroll(boolean canScroll){
        mViewPager.setCanScroll(canScroll);
    }

    /**
     * 设置page页数据
     */
    public void setViews(List<Fragment> views){
        // Replaces only the list that onPageSelected reads; the adapter keeps its own reference
        // until setViewPagerAdapter passes a new one.
        this.views = views;
    }

    public MyViewPager getViewPager(){
        return mViewPager;
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase(){
        return mCompColumnBarBase;
    }

    /**
     * The first call creates the adapter, using fm, and binds it to the pager; later calls ignore
     * fm, update the column bar with justAddData and give the new lists to the existing adapter.
     */
    public void setViewPagerAdapter(List<Fragment> viewList, List<TagBean> data, boolean justAddData, FragmentManager fm){
        this.views = viewList;
        tagBeanList = data;
        // Updates the parent's tag list and tab count and passes the data on to the column bar.
        setTagBeans(tagBeanList);

        if(mPagerAdapter==null){
            mPagerAdapter = new SimpleFragmentPagerAdapter(fm, views, data);
            ((SimpleFragmentPagerAdapter)mPagerAdapter).openColumnSort(openColumnSort);
            setViewPagerAdapter(mPagerAdapter);
        }else{
            updateViewPagerAdapter(justAddData);
            ((SimpleFragmentPagerAdapter)mPagerAdapter).updateViews(viewList, tagBeanList);
        }
    }
}
