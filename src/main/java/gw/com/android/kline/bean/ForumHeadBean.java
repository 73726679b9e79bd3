/*
 * Serializable value holder for a forum header: a title, an image resource id, details text and a
 * time string, all set by the constructor and changeable through plain getters and setters.
 */
package gw.com.android.kline.bean;

import java.io.Serializable;

public final class ForumHeadBean implements Serializable {
    private String title;
    private int imageResId;
    /**
     * The empty-string defaults never survive construction, since the only constructor assigns
     * every field; passing null leaves null.
     */
    private String details = "";
    private String time = "";


    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getImageResId() {
        return this.imageResId;
    }

    public final void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public final String getDetails() {
        return this.details;
    }

    public final void setDetails(String details) {
        this.details = details;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public ForumHeadBean(String title, int imageResId, String details, String time) {

        this.title = title;
        this.imageResId = imageResId;
        this.details = details;
        this.time = time;

    }

}
