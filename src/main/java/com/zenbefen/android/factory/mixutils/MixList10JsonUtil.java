/*
 * Turns server JSON into lists of Mix10ItemBean for a sectioned list, plus flat lists of city and
 * harvest beans. getItemBeanList is the shared converter that every item-list method feeds its
 * JSON array through. The callers then add section header beans (cssid "21") with a string and a
 * drawable resource, plus footer beans (cssid "22"), and stamp a cssid on wrappers or children to
 * pick how each entry is shown. getHeaderPagerList calls getLiveList, so live items come after the
 * focus and recommend sections. Exceptions are caught and printed, so each method returns an empty
 * or partly filled result rather than throwing.
 */
package com.zenbefen.android.factory.mixutils;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Mix10CityBean;
import com.zenbefen.android.factory.bean.Mix10HarvestBean;
import com.zenbefen.android.factory.bean.Mix10ItemBean;
import com.zenbefen.android.factory.modmixliststyle10.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; every method is static and builds fresh beans on each call.
 */
public class MixList10JsonUtil {

    /**
     * cssid given to section header beans, which carry a group name and an icon resource.
     */
    public static final String header_cssid = "21";
    /**
     * cssid given to the footer bean, which carries only an icon resource.
     */
    public static final String footer_cssid = "22";

    public static List<Mix10ItemBean> getHomePagerList(String response) {

        // Stays empty unless at least one item is parsed, so callers get either no entries or
        // exactly three: header, wrapper and footer.
        List<Mix10ItemBean> allItemBeanList = new ArrayList<>();
        JSONArray dataArray = null;
        try {
            // Accepts an object whose "list" holds the items, or a bare array. A null response
            // throws here, dataArray stays null, and getItemBeanList(null) then returns an empty
            // list, so the result is empty.
            if (response.trim().startsWith("{")) {
                // getJSONArray throws when "list" is missing or is not an array. The catch leaves
                // dataArray null, which again yields an empty result.
                dataArray = new JSONObject(response).getJSONArray("list");
            } else {
                dataArray = new JSONArray(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<Mix10ItemBean> itemBeanList = getItemBeanList(dataArray);
            // The size check is what keeps the header and footer out when there are no items.
            if (itemBeanList != null && itemBeanList.size() > 0) {
                Mix10ItemBean headerItemBean = new Mix10ItemBean();
                headerItemBean.setGroup_name(ResourceUtils.getString(R.string.mix_love));
                headerItemBean.setResource_id(R.drawable.icon_title_cainixihuan);
                headerItemBean.setCssid(header_cssid);
                allItemBeanList.add(headerItemBean);
                Mix10ItemBean itemBean = new Mix10ItemBean();
                // Only the wrapper is set to "5"; its children keep the cssid they got from the
                // JSON.
                itemBean.setCssid("5");
                itemBean.setChild_item_beans(itemBeanList);
                allItemBeanList.add(itemBean);
                Mix10ItemBean footerItemBean = new Mix10ItemBean();
                footerItemBean.setResource_id(R.drawable.icon_title_change);
                footerItemBean.setCssid(footer_cssid);
                allItemBeanList.add(footerItemBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allItemBeanList;
    }

    public static Mix10ItemBean getXiStudyList(String response) {
        Mix10ItemBean itemBeans = new Mix10ItemBean();
        try {
            // Unlike the home-page parser, this one needs an object at the root. If that fails,
            // the catch returns a bean with nothing set.
            JSONObject rootObject = new JSONObject(response);
            // optJSONArray gives null when "list" is absent, and getItemBeanList turns that into
            // an empty child list.
            JSONArray dataArray = rootObject.optJSONArray("list");
            List<Mix10ItemBean> itemBeansList = getItemBeanList(dataArray);
            itemBeans.setGroup_name(JsonUtil.parseJsonBykey(rootObject, "title"));
            try {
                // title_icon is read as text and parsed again. When it can't be parsed as an
                // object, the exception is swallowed and the group picture stays unset. The URL is
                // host, dir, filepath and filename joined with no separators.
                JSONObject title_icon = new JSONObject(JsonUtil.parseJsonBykey(rootObject, "title_icon"));
                itemBeans.setGroup_index_pic(
                        JsonUtil.parseJsonBykey(title_icon, "host") + JsonUtil.parseJsonBykey(title_icon, "dir")
                                + JsonUtil.parseJsonBykey(title_icon, "filepath")
                                + JsonUtil.parseJsonBykey(title_icon, "filename"));
            } catch (Exception e) {
                // 标题图标可选，解析失败时忽略
            }
            if (itemBeansList != null && itemBeansList.size() > 0) {
                for (Mix10ItemBean mItemBean : itemBeansList) {
                    // Overwrites the cssid that came from each item's JSON, so every child in this
                    // group is shown with style "7".
                    mItemBean.setCssid("7");
                }
            }
            itemBeans.setChild_item_beans(itemBeansList);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemBeans;
    }

    /**
     * Same input forms as getHomePagerList, but returns only a bean shaped like that method's
     * middle "5" entry, with no header or footer. It is returned even when the child list is
     * empty.
     */
    public static Mix10ItemBean getNotifyItemChangedList(String response) {
        Mix10ItemBean changedItemBean = new Mix10ItemBean();
        JSONArray dataArrays = null;
        try {
            if (response.trim().startsWith("{")) {
                dataArrays = new JSONObject(response).getJSONArray("list");
            } else {
                dataArrays = new JSONArray(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<Mix10ItemBean> itemBeansList = getItemBeanList(dataArrays);
            changedItemBean.setChild_item_beans(itemBeansList);
            changedItemBean.setCssid("5");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return changedItemBean;
    }


    public static List<Mix10ItemBean> getHeaderPagerList(String result) {
        List<Mix10ItemBean> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            JSONArray jsonArray;
            try {
                // The key is checked for non-empty text first. If "focus" holds something other
                // than an array, optJSONArray returns null, no items are parsed, and the section
                // is skipped.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "focus"))) {
                    jsonArray = json.optJSONArray("focus");
                    List<Mix10ItemBean> headerPagerLists = getItemBeanList(jsonArray);
                    if (headerPagerLists != null && headerPagerLists.size() > 0) {
                        Mix10ItemBean headerItemBean = new Mix10ItemBean();
                        headerItemBean.setGroup_name(ResourceUtils.getString(R.string.mix_rongmei_focus));
                        headerItemBean.setResource_id(R.drawable.icon_title_rongmei_focus);
                        headerItemBean.setCssid(header_cssid);
                        items.add(headerItemBean);
                        // Caps the carousel at six. For example, 9 focus items give i = 0..5
                        // added, each as its own cssid "8" entry, and the last 3 are dropped.
                        int iSlide = headerPagerLists.size() > 6 ? 6 : headerPagerLists.size();

                        for (int i = 0; i < iSlide; i++) {
                            Mix10ItemBean itemBean = headerPagerLists.get(i);
                            itemBean.setCssid("8");
                            items.add(itemBean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "recommend"))) {
                    jsonArray = json.optJSONArray("recommend");
                    List<Mix10ItemBean> recomList = getItemBeanList(jsonArray);
                    if (recomList != null && recomList.size() > 0) {
                        Mix10ItemBean headerItemBean = new Mix10ItemBean();
                        headerItemBean.setGroup_name(ResourceUtils.getString(R.string.mix_rongmei_recommend));
                        headerItemBean.setResource_id(R.drawable.icon_title_rongmei_recommend);
                        headerItemBean.setCssid(header_cssid);
                        items.add(headerItemBean);

                        // With more than five items, the first five go into one cssid "2" wrapper
                        // and the rest are added one by one as cssid "3". For example, 8 items
                        // give a wrapper of 5 plus 3 single entries. With five or fewer, all go
                        // into one "2" wrapper, and only that branch sets a group name on the
                        // wrapper.
                        if (recomList.size() > 5) {
                            List<Mix10ItemBean> recommendBean = recomList.subList(0, 5);
                            if (recommendBean != null && recommendBean.size() > 0) {

                                Mix10ItemBean itemBean = new Mix10ItemBean();
                                itemBean.setChild_item_beans(recommendBean);
                                itemBean.setCssid("2");
                                items.add(itemBean);
                            }
                            // subList returns a view backed by recomList, so setting cssid below
                            // changes the same bean objects that the wrapper's list holds.
                            List<Mix10ItemBean> commendList = recomList.subList(5, recomList.size());

                            if (commendList != null && commendList.size() > 0) {
                                for (int i = 0; i < commendList.size(); i++) {
                                    Mix10ItemBean itemBean = commendList.get(i);
                                    itemBean.setCssid("3");
                                }
                                items.addAll(commendList);
                            }
                        } else {
                            Mix10ItemBean itemBean = new Mix10ItemBean();
                            itemBean.setChild_item_beans(recomList);
                            itemBean.setCssid("2");
                            itemBean.setGroup_name("融媒推荐");
                            items.add(itemBean);
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getLiveList parses result again from the raw string, so the live section is always
            // appended after focus and recommend.
            items.addAll(getLiveList(result));


        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }


    /**
     * Can be called alone or through getHeaderPagerList. It gives a header plus one cssid "4"
     * wrapper holding all live items, or an empty list when "live" is blank, is not an array, or
     * the JSON fails to parse.
     */
    public static List<Mix10ItemBean> getLiveList(String result) {
        List<Mix10ItemBean> items = new ArrayList<>();
        JSONArray jsonArray;
        try {
            JSONObject json = new JSONObject(result);
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "live"))) {
                jsonArray = json.optJSONArray("live");
                List<Mix10ItemBean> liveLists = getItemBeanList(jsonArray);

                if (liveLists != null && liveLists.size() > 0) {
                    Mix10ItemBean headerItemBean = new Mix10ItemBean();
                    headerItemBean.setGroup_name(ResourceUtils.getString(R.string.mix_xianchang_live));
                    headerItemBean.setResource_id(R.drawable.icon_title_xianchang_live);
                    headerItemBean.setCssid(header_cssid);
                    items.add(headerItemBean);
                    Mix10ItemBean itemBean = new Mix10ItemBean();
                    itemBean.setChild_item_beans(liveLists);
                    itemBean.setCssid("4");
                    itemBean.setGroup_name("现场直播");
                    items.add(itemBean);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Takes an already parsed object. It returns an empty list when "slide" is blank, and also
     * when it is not an array, because optJSONArray then gives null.
     */
    public static List<Mix10ItemBean> getSlideList(JSONObject json) {
        List<Mix10ItemBean> slideLists = new ArrayList<>();
        JSONArray jsonArray;
        try {
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "slide"))) {
                jsonArray = json.optJSONArray("slide");
                // Items keep the cssid from their JSON; no wrapper or header is added.
                slideLists = getItemBeanList(jsonArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slideLists;
    }


    /**
     * 获取ItemBean列表
     */
    public static List<Mix10ItemBean> getItemBeanList(JSONArray jsonArray) {
        // Maps each array element to one bean, in order. A null array throws at length() and gives
        // an empty list. A failure outside the inner try blocks ends the loop early, returning the
        // beans built so far.
        List<Mix10ItemBean> slideLists = new ArrayList<>();
        try {

            int size = jsonArray.length();
            JSONObject jsonObject;
            Mix10ItemBean itemBean;

            for (int i = 0; i < size; i++) {
                itemBean = new Mix10ItemBean();
                // optJSONObject yields null for an element that is not an object; the key lookups
                // below then run against that null.
                jsonObject = jsonArray.optJSONObject(i);
                itemBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                itemBean.setSite_id(JsonUtil.parseJsonBykey(jsonObject, "site_id"));
                itemBean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                itemBean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                itemBean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                itemBean.setContent_id(JsonUtil.parseJsonBykey(jsonObject, "content_id"));
                itemBean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                itemBean.setPublish_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time"));
                itemBean.setSource(JsonUtil.parseJsonBykey(jsonObject, "source"));
                // Stored as sent by the server; some callers overwrite it afterwards to force a
                // layout.
                itemBean.setCssid(JsonUtil.parseJsonBykey(jsonObject, "cssid"));
                itemBean.setContent_fromid(JsonUtil.parseJsonBykey(jsonObject, "content_fromid"));
                itemBean.setColumn_name(JsonUtil.parseJsonBykey(jsonObject, "column_name"));
                itemBean.setColumn_id(JsonUtil.parseJsonBykey(jsonObject, "column_id"));
                itemBean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
                itemBean.setAuthor(JsonUtil.parseJsonBykey(jsonObject, "author"));
                itemBean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "comment_num"));
                itemBean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
                itemBean.setTime_status_text(JsonUtil.parseJsonBykey(jsonObject, "time_status_text"));
                itemBean.setKeywords(JsonUtil.parseJsonBykey(jsonObject, "keywords"));
                itemBean.setCid(JsonUtil.parseJsonBykey(jsonObject, "cid"));
                itemBean.setIsTop(JsonUtil.parseJsonBykey(jsonObject, "is_top"));

                try {
                    // The type label's name and color come from a nested object; any failure here
                    // is caught, so the rest of the item is still parsed.
                    JSONObject content_type_info_object = jsonObject.optJSONObject("content_type_info");
                    itemBean.setContent_type_info_name(JsonUtil.parseJsonBykey(content_type_info_object, "name"));
                    itemBean.setContent_type_info_name_color(
                            JsonUtil.parseJsonBykey(content_type_info_object, "color"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject column_info_object = jsonObject.optJSONObject("column_info");
                    itemBean.setColumn_info_name(JsonUtil.parseJsonBykey(column_info_object, "name"));
                    // When column_info is absent, column_info_object is null and this call throws
                    // NullPointerException. The catch leaves the column picture unset.
                    JSONObject indexpic_column_info_object = column_info_object.optJSONObject("indexpic");
                    itemBean.setColumn_info_index_pic(
                            JsonUtil.parseJsonBykey(indexpic_column_info_object, "host")
                                    + JsonUtil.parseJsonBykey(indexpic_column_info_object, "dir")
                                    + JsonUtil.parseJsonBykey(indexpic_column_info_object, "filepath")
                                    + JsonUtil.parseJsonBykey(indexpic_column_info_object, "filename"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject jsonImage = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "indexpic"));
                    itemBean.setImgUrl(
                            JsonUtil.parseJsonBykey(jsonImage, "host") + JsonUtil.parseJsonBykey(jsonImage, "dir")
                                    + JsonUtil.parseJsonBykey(jsonImage, "filepath")
                                    + JsonUtil.parseJsonBykey(jsonImage, "filename"));

                } catch (Exception e) {
                    // 没有索引图时忽略
                }

                try {
                    //视频获取路径
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "video"))) {
                        // Unlike the picture URLs, a "/" is put between dir and filepath. For
                        // example, host "h/", dir "v", filepath "f/" and filename "m.mp4" give
                        // "h/v/f/m.mp4".
                        JSONObject videoObject = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "video"));
                        itemBean.setVideo(
                                JsonUtil.parseJsonBykey(videoObject, "host")
                                        + JsonUtil.parseJsonBykey(videoObject, "dir")
                                        + "/" + JsonUtil.parseJsonBykey(videoObject, "filepath")
                                        + JsonUtil.parseJsonBykey(videoObject, "filename"));
                    }
                } catch (Exception e) {
                    // 视频数据无效时忽略
                }

                try {
                    List<String> imgs = new ArrayList<>();

                    // Each childs_data entry with a non-empty host adds one image URL, and entries
                    // without a host are skipped. getJSONObject throws on a non-object entry,
                    // which drops the whole gallery because setChild_datas is then never reached.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "childs_data"))) {
                        JSONArray slidearray = new JSONArray(JsonUtil.parseJsonBykey(jsonObject, "childs_data"));
                        int length = slidearray.length();
                        for (int ii = 0; ii < length; ii++) {
                            JSONObject indexpicObject = slidearray.getJSONObject(ii);
                            String host = JsonUtil.parseJsonBykey(indexpicObject, "host");
                            if (!TextUtils.isEmpty(host)) {
                                //遍历出每一个图片来
                                String imgurl = JsonUtil.parseJsonBykey(indexpicObject, "host")
                                        + JsonUtil.parseJsonBykey(indexpicObject, "dir")
                                        + JsonUtil.parseJsonBykey(indexpicObject, "filepath")
                                        + JsonUtil.parseJsonBykey(indexpicObject, "filename");
                                imgs.add(imgurl);
                            }
                        }
                        // Only set when childs_data has content, so items without a gallery keep
                        // whatever default the bean holds.
                        itemBean.setChild_datas(imgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Added even when some optional parts failed above, so the output has one bean per
                // array element that gets this far.
                slideLists.add(itemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slideLists;
    }

    /**
     * 城市列表
     */
    public static ArrayList<Mix10CityBean> getCityBeanList(String result) {
        // Reads the "data" array; a missing key, an empty array or JSON that fails to parse gives
        // an empty list.
        ArrayList<Mix10CityBean> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            JSONArray dataArray = json.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.optJSONObject(i);
                    Mix10CityBean mix10CityBean = new Mix10CityBean();
                    mix10CityBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    // The display name comes from the "city" key, not "name".
                    mix10CityBean.setName(JsonUtil.parseJsonBykey(obj, "city"));
                    mix10CityBean.setOrder_id(JsonUtil.parseJsonBykey(obj, "order_id"));
                    // Every city gets the same group name from the string resource, so all of them
                    // fall into one group.
                    mix10CityBean.setGroup_name(ResourceUtils.getString(R.string.mix_all_city));
                    items.add(mix10CityBean);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Same shape as getCityBeanList but for harvest entries: it reads the "data" array and returns
     * an empty list on a missing key or a parse failure.
     */
    public static ArrayList<Mix10HarvestBean> getHarvestBeanList(String result) {
        ArrayList<Mix10HarvestBean> items = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            JSONArray dataArray = json.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.optJSONObject(i);
                    Mix10HarvestBean mix10HarvestBean = new Mix10HarvestBean();
                    mix10HarvestBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    mix10HarvestBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                    mix10HarvestBean.setApp_uuid(JsonUtil.parseJsonBykey(obj, "app_uuid"));
                    mix10HarvestBean.setCurrent_num(JsonUtil.parseJsonBykey(obj, "current_num"));
                    mix10HarvestBean.setMcrosite_url(JsonUtil.parseJsonBykey(obj, "mcrosite_url"));
                    mix10HarvestBean.setIs_outlink(JsonUtil.parseJsonBykey(obj, "is_outlink"));
                    try {
                        // The picture is optional; a missing or unparsable indexpic leaves it
                        // unset. The URL parts are joined the same way as for item pictures.
                        JSONObject jsonImage = new JSONObject(JsonUtil.parseJsonBykey(obj, "indexpic"));
                        mix10HarvestBean.setIndexpic(
                                JsonUtil.parseJsonBykey(jsonImage, "host") + JsonUtil.parseJsonBykey(jsonImage, "dir")
                                        + JsonUtil.parseJsonBykey(jsonImage, "filepath")
                                        + JsonUtil.parseJsonBykey(jsonImage, "filename"));
                    } catch (Exception e) {
                        // 没有索引图时忽略
                    }
                    // Added whether or not the picture was found, so each object in "data" gives
                    // one bean.
                    items.add(mix10HarvestBean);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
