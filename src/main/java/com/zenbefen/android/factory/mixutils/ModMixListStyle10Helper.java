/*
 * Builds the slide carousel shown as the header of a mixed-list RecyclerView from a JSON payload
 * and an optional ad item. The constructor reads title visibility and aspect ratio from the module
 * config map. adapterData parses the JSON and hands it to adapterSliderData, which collects slides
 * and titles, creates the slider through getSlideImage and attaches it as the header.
 * initImageView is then called back per page to load the image and wire its click handling. The
 * config map, context and list view are shared by all steps.
 */
package com.zenbefen.android.factory.mixutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModMixListStyle10Helper {

    /**
     * Module configuration; read with "attrs/..." paths both here and in
     * CompUtil.getSliderImage/setAttr.
     */
    private Map<String, String> module_data;
    /**
     * Height used to request sized images; stays 0 when the ratio is empty or "0".
     */
    private int slideHeight;
    private Context mContext;
    private RecyclerViewLayout mRecyclerView;
    /**
     * Kept as a config string (default "1") and converted with ConvertUtils.toBoolean only when
     * the slider is shown.
     */
    private String shouldShowSlideTitle;


    public ModMixListStyle10Helper(Context mContext, Map<String, String> module_data, RecyclerViewLayout mRecyclerView){

        this.mContext = mContext;
        this.module_data = module_data;
        this.mRecyclerView = mRecyclerView;
        shouldShowSlideTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle","1");
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if(!TextUtils.isEmpty(ratio) && !"0".equals(ratio)){
            // The height is the screen width times the ratio, e.g. WIDTH 1080 and ratio 0.563
            // gives (int) 608.04 = 608. A non-numeric ratio makes Float.parseFloat throw
            // NumberFormatException out of the constructor.
            slideHeight = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(ratio));
        }
    }

    public void adapterData(String data, Mix10ItemBean slideAdBean){
        // Invalid JSON only prints the stack trace, so the header is left as it was.
        try {
            JSONObject json = new JSONObject(data);
            adapterSliderData(json,slideAdBean);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    private void adapterSliderData(JSONObject json, Mix10ItemBean slideAdBean){
        final List<Mix10ItemBean> slideList = MixList10JsonUtil.getSlideList(json);
        ArrayList<String> titleList = new ArrayList<>();
        // A null or empty slide list removes any existing header instead of showing an empty
        // slider.
        if(listIsEmpty(slideList)){
            mRecyclerView.removeHeaderView();
        }else {
             // Titles are collected in slide order so that title index i matches slide index i.
             for (int i=0;i<slideList.size();i++){
                 titleList.add(slideList.get(i).getTitle());
             }
            // The ad goes after every regular slide in both lists, which keeps the two lists
            // aligned.
            if (slideAdBean!=null){
                slideList.add(slideAdBean);
                titleList.add(slideAdBean.getTitle());
            }
            SliderImageViewBase sliderImageView = null;
            if(null == sliderImageView) {
                sliderImageView = getSlideImage();
                // Without a slider view from CompUtil nothing is attached and the method stops
                // here.
                if(null == sliderImageView)
                    return;

                mRecyclerView.setHeaderView(sliderImageView);
            }

            sliderImageView.setVisibility(View.VISIBLE);
            sliderImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
            sliderImageView.setTitles(titleList);

            if (Variable.IS_OPEN_ADHUB)
            {
                // Ad data is only passed to the slider when AdHub is on and an ad item was
                // supplied. Each slide becomes a SliderDataBean carrying its ad flag, title and
                // response, in the same order as slideList.
                if (slideAdBean!=null)
                {
                    List<SliderDataBean> sliderDataBeanList = new ArrayList<>();
                    for (int i=0;i<slideList.size();i++){
                        Mix10ItemBean itemBean = slideList.get(i);
                        SliderDataBean bean = new SliderDataBean();
                        bean.setAd(itemBean.isAd());
                        bean.setTitle(itemBean.getTitle());
                        bean.setResponse(itemBean.getResponse());
                        sliderDataBeanList.add(bean);
                    }

                    if (sliderDataBeanList.size()>0){
                        sliderImageView.setSliderData( sliderDataBeanList,null);
                    }
                }
            }

            sliderImageView.setHeadItems(slideList);

            sliderImageView.setImages(slideList.size() - 2, new LoadImageCallback() {
                @Override
                public void loadImage(int pos, SliderImageViewItem slideItem) {
                    // The slider calls back per page; the position indexes slideList, which is
                    // final so the anonymous callback can read it.
                    initImageView(slideList, pos, slideItem);
                }
            });

            sliderImageView.show(mContext);

        }
    }

    /**
     * Any exception is caught and printed, so a failure before the listener is set leaves that
     * page without click handling.
     */
    private void initImageView(List headerItems, int pos, SliderImageViewItem slideItem) {
        final Mix10ItemBean bean = (Mix10ItemBean) headerItems.get(pos);
        try {
            ImageView imageView = slideItem.getImageView();
            if(!TextUtils.isEmpty(bean.getImgUrl())){
                // Asks for an image sized to screen width by slideHeight; with no URL a
                // placeholder resource is shown instead.
                String url = Util.getImageUrlByWidthHeight(bean.getImgUrl(), Variable.WIDTH, slideHeight);
                ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
            }else {
                ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    // The AdHub click event is reported only for ad items with AdHub enabled and a
                    // non-null response.
                    if(bean.isAd() && Variable.IS_OPEN_ADHUB && bean.getResponse()!=null)
                    {
                        Util.AdHubClickEvent(bean.getResponse());
                    }
                    // Statistics are sent only for items with an outlink.
                    if(!TextUtils.isEmpty(bean.getOutlink())){
                        NewsJsonUtil.onNewsStatiticsAction(mContext, bean);
                    }
                    map.put("id", bean.getId());
                    map.put("title", bean.getTitle());
                    map.put("content_fromid",bean.getContent_fromid());
                    // Navigation uses the item's module id joined with id, title and
                    // content_fromid, plus the outlink. The visit is then saved to browse history.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                    BrowseHistoryDBUtil.save(Util.getFinalDb(), bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private SliderImageViewBase getSlideImage() {
        int width = Variable.WIDTH;

        // The default height comes from "attrs/slideHeight" (200 when absent) scaled by
        // parseSize320. A non-empty, non-"0" aspect ratio replaces it with width times ratio, as
        // in the constructor.
        int height =  Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if(!TextUtils.isEmpty(ratio) && !"0".equals(ratio)){
            height = (int) (Variable.WIDTH * Float.parseFloat(ratio));
        }

        SliderImageViewBase slideImageView = CompUtil.getSliderImage(mContext, module_data);
        if(null != slideImageView){
            slideImageView.setAttr(mContext, module_data, width, height);
            // Starts the indicator at the first page before the slider is shown.
            slideImageView.setPageIndicator(0);
            slideImageView.setVisibility(View.VISIBLE);
        }else{
            return null;
        }
        return slideImageView;
    }

    private boolean listIsEmpty(List list) {
        if(null == list || list.size() == 0){
            return true;
        }
        return false;
    }
}
