/*
 * Plain holder of one city's id, name, ordering key, group heading and a location flag, each
 * stored as given through its setter.
 */
package com.zenbefen.android.factory.bean;

/**
 * 城市。由 FinalDb 存为历史城市，字段只用 String / boolean。
 */
public class Mix10CityBean {
    private String id;
    private String name;
    private String order_id;
    private String group_name;
    /**
     * Defaults to false until set; order_id, by contrast, is kept as text rather than as a number.
     */
    private boolean is_no_open_location;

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

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public boolean isIs_no_open_location() {
        return is_no_open_location;
    }

    public void setIs_no_open_location(boolean is_no_open_location) {
        this.is_no_open_location = is_no_open_location;
    }
}
