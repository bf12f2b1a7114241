/*
 * Serializable holder of five String fields, each with a plain getter and setter and no
 * validation. Implementing Serializable lets instances travel where Java serialization is used,
 * such as Intent extras or Bundles.
 */
package com.example.luneng.base;

import java.io.Serializable;

//小区返回参数
public class XiaoQu_B implements Serializable{
    /**
     * All fields start null until their setters run.
     */
    private String cityid ;
    private String communityid ;
    /**
     * Kept as text, so callers must parse it before doing arithmetic.
     */
    private String count ;
    private String community;
    private String location;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
