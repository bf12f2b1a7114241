/*
 * Plain data holder for one record made of eleven String fields, each exposed by a matching getter
 * and setter. No constructor is declared, so the default one leaves every field null until its
 * setter runs. Setters store the given reference as is, with no checks, and getters return it
 * unchanged.
 */
package com.example.luneng.base;

public class GuanJia_P {
    private String managerCode ;
    private String level;// 等级
    private String stewardname;// 管家名字
    private String suggestion;// 建议
    /**
     * Points are kept as text, so any arithmetic needs the caller to parse this string first.
     */
    private String golden;// 积分
    private String stewardvalue;
    /**
     * Stored as a raw string; no date parsing or formatting happens here.
     */
    private String createtime;
    private String id;
    private String myType;
    /**
     * A count kept as a String like the other fields, not as a number.
     */
    private String servicecount;
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }
    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getServicecount() {
        return servicecount;
    }

    public void setServicecount(String servicecount) {
        this.servicecount = servicecount;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getStewardname() {
        return stewardname;
    }
    public void setStewardname(String stewardname) {
        this.stewardname = stewardname;
    }
    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public String getStewardvalue() {
        return stewardvalue;
    }
    public void setStewardvalue(String stewardvalue) {
        this.stewardvalue = stewardvalue;
    }
    public String getSuggestion() {
        return suggestion;
    }
    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
    public String getGolden() {
        return golden;
    }
    public void setGolden(String golden) {
        this.golden = golden;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getMyType() {
        return myType;
    }

    public void setMyType(String myType) {
        this.myType = myType;
    }

    public String getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }
}
