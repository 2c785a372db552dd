/*
 * Holds one advertisement record's fields as plain get/set pairs with no validation and no derived
 * values. Instances are filled through the setters and read back through the getters, for example
 * in the AdvCallback declared in SGHwCallback. No field has an initializer, so until set code
 * reads 0 and every reference reads null.
 */
package com.welrevio.client.sdk.bean;

import java.util.List;

import org.json.JSONArray;

public class AdvInfo {
    private int code;// 返回的状态码
    private String href_type;
    private String href_url;
    private String id;//唯一id
    /**
     * Holds whatever list the caller passes to setIdList; the getter hands back that same
     * reference.
     */
    private List<String> idList;
    private JSONArray jsonArray;
    private String resource_url;
    private String type;//广告的类型

    public AdvInfo(){

    }

    /**
     * Nulls only jsonArray and leaves the other fields as they were, so code, id and the URLs stay
     * readable after the call.
     */
    public void clrea(){
        jsonArray=null;
    }

    public int getCode() {
        return code;
    }

    public String getHref_type() {
        return href_type;
    }

    public String getHref_url() {
        return href_url;
    }

    public String getId() {
        return id;
    }

    public List<String> getIdList() {
        return idList;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public String getResource_url() {
        return resource_url;
    }

    public String getType() {
        return type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHref_type(String href_type) {
        this.href_type = href_type;
    }

    public void setHref_url(String href_url) {
        this.href_url = href_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
