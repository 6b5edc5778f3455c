/*
 * Holds the shared fields of one list item, nearly all as plain strings that setters store and
 * getters return without any check or conversion. Because the class implements Serializable, an
 * item and all its non-transient fields, including the child_datas list, can be written and read
 * back by Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表项的公共字段（Mix10ItemBean 的父类）；response（广告应答）不参与序列化。
 */
public class ItemBaseBean implements Serializable {
    /**
     * The item id as text; like every setter here, setId stores null or empty values as given.
     */
    private String id;
    private String site_id;
    private String title;
    private String brief;
    private String module_id;
    private String content_id;
    private String outlink;
    /**
     * Kept as raw text; nothing in this class parses it as a time.
     */
    private String publish_time;
    private String source;
    private String cssid;
    private String content_fromid;
    private String column_name;
    private String column_id;
    private String bundle_id;
    private String author;
    /**
     * Counts are strings too, so any caller that needs a number must parse them and handle empty
     * or non-numeric text.
     */
    private String comment_num;
    private String click_num;
    private String keywords;
    /**
     * A string flag, not a boolean, so any test of it compares text.
     */
    private String isTop;
    private String content_type_info_name;
    private String column_info_name;
    private String imgUrl;
    private String video;
    /**
     * Serialized with the item, so the list set here must itself be serializable, or writing the
     * item fails with NotSerializableException.
     */
    private List<String> child_datas;
    private String content_url;
    private boolean isAd;
    /**
     * Because the field is transient, an item read back by Java deserialization returns null from
     * getResponse.
     */
    private transient Object response;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getContent_type_info_name() {
        return content_type_info_name;
    }

    public void setContent_type_info_name(String content_type_info_name) {
        this.content_type_info_name = content_type_info_name;
    }

    public String getColumn_info_name() {
        return column_info_name;
    }

    public void setColumn_info_name(String column_info_name) {
        this.column_info_name = column_info_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public String getContent_url() {
        return content_url;
    }

    public boolean isAd() {
        return isAd;
    }

    public Object getResponse() {
        return response;
    }
}
