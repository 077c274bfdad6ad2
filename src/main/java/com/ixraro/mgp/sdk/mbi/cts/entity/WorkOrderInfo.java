/*
 * Holds one work-order entry built from a JSON object by json2Entity. Every field is a String,
 * status and paging values included, so code comparing them with the int codes in Contants must
 * convert them first. Unlike OrderInfo, the class is not Parcelable, so it cannot be put into an
 * Intent or Bundle as a Parcelable extra.
 */
package com.ixraro.mgp.sdk.mbi.cts.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单实体类
 */
public class WorkOrderInfo {

    private String issue_id;// 反馈id
    private String issue_type;// 反馈类型ID
    private String issue_type_name;// 反馈类型名称
    private String issue_desc;// 反馈标题
    private String create_time;// 创建日期
    private String feed_back_time;// 反馈日期
    /**
     * Expected as "1", "2" or "3", matching WORKORDER_STATE_NOT, WORKORDER_STATE_YET and
     * WORKORDER_STATE_OVER.
     */
    private String process_status;// 工单状态：1 提交，2 受理，3 完结
    /**
     * Paging values are read from the same JSON object as the issue fields, so each entry carries
     * its own copy of them.
     */
    private String current_page;// 当前第几页
    private String total_number;// 分页总页数
    /**
     * Expected as "0" or "1", matching the WORKORDER_EVALUATE_STATE codes.
     */
    private String evaluate_status;// 评价状态：0为未评价；1为已评价
    private String form_name;
    private String form_id;

    public String getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public String getIssue_type() {
        return issue_type;
    }

    public void setIssue_type(String issue_type) {
        this.issue_type = issue_type;
    }

    public String getIssue_desc() {
        return issue_desc;
    }

    public void setIssue_desc(String issue_desc) {
        this.issue_desc = issue_desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFeed_back_time() {
        return feed_back_time;
    }

    public void setFeed_back_time(String feed_back_time) {
        this.feed_back_time = feed_back_time;
    }

    public String getProcess_status() {
        return process_status;
    }

    public void setProcess_status(String process_status) {
        this.process_status = process_status;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public String getTotal_number() {
        return total_number;
    }

    public void setTotal_number(String total_number) {
        this.total_number = total_number;
    }

    public String getEvaluate_status() {
        return evaluate_status;
    }

    public void setEvaluate_status(String evaluate_status) {
        this.evaluate_status = evaluate_status;
    }

    public String getIssue_type_name() {
        return issue_type_name;
    }

    public void setIssue_type_name(String issue_type_name) {
        this.issue_type_name = issue_type_name;
    }
    
    public String getForm_id() {
    		return form_id;
    }
        
    public void setForm_id(String form_id) {
    		this.form_id = form_id;
    }
    
    public String getForm_name() {
    		return form_name;
    }
    
    public void setForm_name(String form_name) {
    		this.form_name = form_name;
    }
    
    /**
     * json转换为实体类
     * @throws JSONException 缺少字段或格式错误时抛出
     */
    public static WorkOrderInfo json2Entity(String work_order_info)
            throws JSONException {
        // All twelve keys are required; a missing key, a null value or malformed input throws
        // JSONException, and nothing is returned. getString turns numeric JSON into text, so
        // "process_status":2 is stored as "2". Stored values therefore have the same string form
        // whether the server sends numbers or strings.
        WorkOrderInfo workOrderInfo = new WorkOrderInfo();
        JSONObject obj = new JSONObject(work_order_info);
        workOrderInfo.setIssue_id(obj.getString("issue_id"));
        workOrderInfo.setIssue_type(obj.getString("issue_type"));
        workOrderInfo.setIssue_desc(obj.getString("issue_desc"));
        workOrderInfo.setCreate_time(obj.getString("create_time"));
        workOrderInfo.setFeed_back_time(obj.getString("feed_back_time"));
        workOrderInfo.setProcess_status(obj.getString("process_status"));
        workOrderInfo.setCurrent_page(obj.getString("current_page"));
        workOrderInfo.setTotal_number(obj.getString("total_number"));
        workOrderInfo.setEvaluate_status(obj.getString("evaluate_status"));
        workOrderInfo.setIssue_type_name(obj.getString("issue_type_name"));
        // The form_id key is the same string as Contants.Params.FROM_ID.
        workOrderInfo.setForm_id(obj.getString("form_id"));
        workOrderInfo.setForm_name(obj.getString("form_name"));
        return workOrderInfo;
    }
}
