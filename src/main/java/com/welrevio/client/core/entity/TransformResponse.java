/*
 * Holds the parsed result of the login exchange that AuthService.transformUid fills field by field
 * from the server JSON. The top level repeats the user ids and certification from the nested
 * result: Long uid and cpUid, plus the same certification string set in ResultBean. ResultBean
 * groups an access-token record and a user-info record. Fields the parser does not set keep Java
 * defaults: null for objects and boxed Longs, 0 for int and long, false for boolean. AuthService
 * never sets code or anticode, so they keep those defaults.
 */
package com.welrevio.client.core.entity;

public class TransformResponse {

  /**
   * A String, while the code field below is an int, so the two can't be compared with equals
   * directly. AuthService checks the raw JSON code against this constant instead.
   */
  public static final String CODE_SUCCESS = "0";

  private String certification;
  /**
   * Stays 0 in objects built by AuthService, which checks the code before building this object and
   * never copies it in.
   */
  private int code;
  /**
   * Boxed, so it stays null until set, unlike the primitive cpUid in UserinfoBean, which defaults
   * to 0.
   */
  private Long cpUid;
  private ResultBean result;
  private Long uid;

  public String getCertification() {
    return certification;
  }

  public int getCode() {
    return code;
  }

  public Long getCpUid() {
    return cpUid;
  }

  public ResultBean getResult() {
    return result;
  }

  public Long getUid() {
    return uid;
  }

  public void setCertification(String certification) {
    this.certification = certification;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setCpUid(Long cpUid) {
    this.cpUid = cpUid;
  }

  public void setResult(ResultBean result) {
    this.result = result;
  }

  public void setUid(Long uid) {
    this.uid = uid;
  }

  public static class ResultBean {

    private AccesstokenBean accesstoken;
    /**
     * AuthService never sets this field, so it stays null in the objects that parser builds.
     */
    private String anticode;
    /**
     * AuthService sets this to the same value as the top-level certification; an absent JSON value
     * arrives as an empty string.
     */
    private String certification;
    private UserinfoBean userinfo;

    public AccesstokenBean getAccesstoken() {
      return accesstoken;
    }

    public String getAnticode() {
      return anticode;
    }

    public String getCertification() {
      return certification;
    }

    public UserinfoBean getUserinfo() {
      return userinfo;
    }

    public void setAccesstoken(AccesstokenBean accesstoken) {
      this.accesstoken = accesstoken;
    }

    public void setAnticode(String anticode) {
      this.anticode = anticode;
    }

    public void setCertification(String certification) {
      this.certification = certification;
    }

    public void setUserinfo(UserinfoBean userinfo) {
      this.userinfo = userinfo;
    }


    /**
     * cpUid and uid are primitives, so an unset value reads as 0, not null. showName stays null
     * when the JSON lacks it.
     */
    public static class UserinfoBean {

      private long cpUid;
      private String showName;
      private long uid;

      public long getCpUid() {
        return cpUid;
      }

      public String getShowName() {
        return showName;
      }

      public long getUid() {
        return uid;
      }

      public void setCpUid(long cpUid) {
        this.cpUid = cpUid;
      }

      public void setShowName(String showName) {
        this.showName = showName;
      }

      public void setUid(long uid) {
        this.uid = uid;
      }
    }

    /**
     * appId, createTime and expireTime are int, because AuthService reads them with getInt.
     * newUser stays false when the JSON omits it, because it is only set if present.
     */
    public static class AccesstokenBean {

      private int appId;
      private int createTime;
      private String deviceId;
      private int expireTime;
      private String id;
      private boolean newUser;
      private long uid;

      public int getAppId() {
        return appId;
      }

      public int getCreateTime() {
        return createTime;
      }

      public String getDeviceId() {
        return deviceId;
      }

      public int getExpireTime() {
        return expireTime;
      }

      public String getId() {
        return id;
      }

      public long getUid() {
        return uid;
      }

      public boolean isNewUser() {
        return newUser;
      }

      public void setAppId(int appId) {
        this.appId = appId;
      }

      public void setCreateTime(int createTime) {
        this.createTime = createTime;
      }

      public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
      }

      public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
      }

      public void setId(String id) {
        this.id = id;
      }

      public void setNewUser(boolean newUser) {
        this.newUser = newUser;
      }

      public void setUid(long uid) {
        this.uid = uid;
      }
    }
  }
}
