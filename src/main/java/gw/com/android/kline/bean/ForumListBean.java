/*
 * Serializable value holder for one forum list row, with title, image resource, time, description,
 * agree and disagree counts and two flags. There is no constructor, so each new instance starts
 * from the field values below until setters change them.
 */
package gw.com.android.kline.bean;

import com.bt.kx.R;

import java.io.Serializable;

public final class ForumListBean implements Serializable {
    private String title = "牛魔王战熊";
    /**
     * Boxed, so setImageResId(null) is accepted; getImageResId then returns null, and unboxing
     * that into an int throws NullPointerException.
     */
    private Integer imageResId = R.mipmap.icon_forum_list_title;
    private String time = "10:50";
    private String description = "";
    private int agreeNum = 15;
    private int disAgreeNum = 3;
    private boolean vote = false;

    /**
     * The field and its getter share the name isAgree; setAgree is the setter for it.
     */
    private boolean isAgree = false;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Integer getImageResId() {
        return this.imageResId;
    }

    public final void setImageResId(Integer imageResId) {
        this.imageResId = imageResId;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final int getAgreeNum() {
        return this.agreeNum;
    }

    public final void setAgreeNum(int agreeNum) {
        this.agreeNum = agreeNum;
    }

    public final int getDisAgreeNum() {
        return this.disAgreeNum;
    }

    public final void setDisAgreeNum(int disAgreeNum) {
        this.disAgreeNum = disAgreeNum;
    }

    public final boolean getVote() {
        return this.vote;
    }

    public final void setVote(boolean vote) {
        this.vote = vote;
    }

    public final boolean isAgree() {
        return isAgree;
    }

    public final void setAgree(boolean agree) {
        isAgree = agree;
    }
}
