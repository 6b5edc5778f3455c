/*
 * A plain record of one item's praise and collect state. CommomLocalPraiseUtil looks records up
 * and replaces them by id together with module_id.
 */
package com.zenbefen.android.factory.util.praise;

/**
 * The local praise and collect record of one item of one module.
 */
public class DBPraiseBean {

    private String id;
    private String module_id;
    /**
     * The praise count is kept as text, as stored.
     */
    private String praiseNum;
    /**
     * Both flags default to false on a new record until they are set.
     */
    private boolean praise;
    private boolean collect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
