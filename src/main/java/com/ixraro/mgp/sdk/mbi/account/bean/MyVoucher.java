/*
 * Holds the data for one voucher in the user's list, filled through setters because the class has
 * no constructor of its own. It keeps the batch, code and validity window, the threshold amount
 * and the discount amount, plus display tags and usage notes. Until a setter runs, every field is
 * null, 0 or false.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

/**
 * 我的代金券
 */

public class MyVoucher {

    /**
     * The class does not compute this from endTime; it holds whatever value the caller sets.
     */
    private boolean aboutTo;            //即将过期
    /**
     * This tag and valueTag are separate display strings kept beside aboutTo and value, and the
     * class does nothing to keep each pair consistent.
     */
    private String aboutToTag;
    private String appkey;
    private String batchName;
    /**
     * This type code and disabledType are plain ints with no checks in this class, so any int is
     * stored as given.
     */
    private int batchType;
    private String code;
    /**
     * The threshold and the discount amount are doubles, so an amount such as 0.1 may not be exact
     * when it is compared or added.
     */
    private double confine;             //满额
    private String description;         //标签
    private int disabledType;
    /**
     * The start and end times are kept as raw strings, and nothing here parses them or checks that
     * the start comes before the end.
     */
    private String endTime;             //有效期结束时间
    private String explain;             //使用说明
    private String startTime;           //有效期开始时间
    private double value;               //抵额
    private String valueTag;

    public boolean isAboutTo() {
        return aboutTo;
    }

    public void setAboutTo(boolean aboutTo) {
        this.aboutTo = aboutTo;
    }

    public String getAboutToTag() {
        return aboutToTag;
    }

    public void setAboutToTag(String aboutToTag) {
        this.aboutToTag = aboutToTag;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public int getBatchType() {
        return batchType;
    }

    public void setBatchType(int batchType) {
        this.batchType = batchType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getConfine() {
        return confine;
    }

    public void setConfine(double confine) {
        this.confine = confine;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDisabledType() {
        return disabledType;
    }

    public void setDisabledType(int disabledType) {
        this.disabledType = disabledType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String getValueTag() {
        return valueTag;
    }

    public void setValueTag(String valueTag) {
        this.valueTag = valueTag;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * The fields are printed in declaration order except explain, which is moved to the end.
     */
    @Override
    public String toString() {
        return "MyVoucher{" +
                "aboutTo=" + aboutTo +
                ", aboutToTag='" + aboutToTag + '\'' +
                ", appkey='" + appkey + '\'' +
                ", batchName='" + batchName + '\'' +
                ", batchType=" + batchType +
                ", code='" + code + '\'' +
                ", confine=" + confine +
                ", description='" + description + '\'' +
                ", disabledType=" + disabledType +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", value=" + value +
                ", valueTag='" + valueTag + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }
}
