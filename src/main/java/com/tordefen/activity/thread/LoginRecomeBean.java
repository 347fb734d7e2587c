/*
 * Carries the four strings of one LoginRecomeTask request: uf_mob, uf_from, ver_no and is_model.
 * The task reads them through the getters once, in its constructor, so setting a field afterwards
 * does not change a task already built.
 */
package com.tordefen.activity.thread;

/**
 * 构造器方法传入
 */
public class LoginRecomeBean {
    private String ver_no;
    private String uf_mob;
    private String uf_from;
    private String is_model;

    /**
     * Arguments go in as uf_mob, uf_from, ver_no, is_model, which is not the field order.
     */
    public LoginRecomeBean(String uf_mob, String uf_from, String ver_no, String is_model) {
        super();
        this.uf_mob = uf_mob;
        this.uf_from = uf_from;
        this.ver_no = ver_no;
        this.is_model = is_model;
    }

    public String getUf_mob() {
        return uf_mob;
    }

    public void setUf_mob(String uf_mob) {
        this.uf_mob = uf_mob;
    }

    public String getUf_from() {
        return uf_from;
    }

    public void setUf_from(String uf_from) {
        this.uf_from = uf_from;
    }

    public String getVer_no() {
        return ver_no;
    }

    public void setVer_no(String ver_no) {
        this.ver_no = ver_no;
    }

    public String getIs_model() {
        return is_model;
    }

    public void setIs_model(String is_model) {
        this.is_model = is_model;
    }
}
