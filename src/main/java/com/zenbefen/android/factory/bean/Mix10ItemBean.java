/*
 * Holds one list entry's display fields on top of those inherited from ItemBaseBean, and can nest
 * entries of its own type through child_item_beans to form a tree. It only stores and returns
 * values and checks nothing.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime derives one from the class shape, so adding or
 * removing a field makes earlier serialized copies unreadable.
 */
public class Mix10ItemBean extends ItemBaseBean implements Serializable {
	private String group_index_pic;
	private String cid;
	/**
	 * Reads 0 when never set, whereas the String fields read null.
	 */
	private int resource_id;
	private String column_info_index_pic;
	private String time_status_text;
	private String content_type_info_name_color;
	private String group_name;
	/**
	 * Children are Mix10ItemBean too, so serializing an entry writes its whole subtree, and the
	 * list object itself must be serializable for that to succeed.
	 */
	private List<Mix10ItemBean> child_item_beans;
	
	public String getGroup_index_pic() {
		return group_index_pic;
	}
	public void setGroup_index_pic(String group_index_pic) {
		this.group_index_pic = group_index_pic;
	}
	
	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}
	/**
	 * @param cid the cid to set
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}
	public int getResource_id() {
		return resource_id;
	}
	public void setResource_id(int resource_id) {
		this.resource_id = resource_id;
	}
	public String getColumn_info_index_pic() {
		return column_info_index_pic;
	}
	public void setColumn_info_index_pic(String column_info_index_pic) {
		this.column_info_index_pic = column_info_index_pic;
	}
	public String getTime_status_text() {
		return time_status_text;
	}
	public void setTime_status_text(String time_status_text) {
		this.time_status_text = time_status_text;
	}
	public String getContent_type_info_name_color() {
		return content_type_info_name_color;
	}
	public void setContent_type_info_name_color(String content_type_info_name_color) {
		this.content_type_info_name_color = content_type_info_name_color;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits made through it change this bean.
	 */
	public List<Mix10ItemBean> getChild_item_beans() {
		return child_item_beans;
	}
	public void setChild_item_beans(List<Mix10ItemBean> child_item_beans) {
		this.child_item_beans = child_item_beans;
	}
	
	
}
