/*
 * Holds one friend's id, nickname, image address and two int sizes, set only through setters.
 * Nothing parses or checks them, so width and height stay 0 until set.
 */
package com.welrevio.client.api.entity;

public class SgFriendInfo {

    private String id;
    private String nickName;
    private String imageUrl;
    /**
     * width and height are plain ints with no unit given in this class, and no code here relates
     * them to imageUrl.
     */
    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "SgFriendInfo{" +
                "id='" + id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
