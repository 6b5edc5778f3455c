/*
 * Holds seven String fields, each with a plain getter and setter, and does no parsing or checking;
 * every field stays null until its setter runs, and unlike Mix10ItemBean the class is not
 * Serializable.
 */
package com.zenbefen.android.factory.bean;

public class Mix10HarvestBean {
   private String name;
    private String id;
    /**
     * Kept as text even though it names a count, so a caller that needs a number must parse it and
     * handle null or non-numeric text itself.
     */
    private String current_num;
    private String indexpic;
    private String app_uuid;
    private String mcrosite_url;
    /**
     * A String rather than a boolean, so any flag test is a string comparison made by the caller.
     */
    private String is_outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public String getMcrosite_url() {
        return mcrosite_url;
    }

    public void setMcrosite_url(String mcrosite_url) {
        this.mcrosite_url = mcrosite_url;
    }

    public String getIs_outlink() {
        return is_outlink;
    }

    public void setIs_outlink(String is_outlink) {
        this.is_outlink = is_outlink;
    }
}
