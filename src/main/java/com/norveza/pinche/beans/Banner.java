/*
 * Holds a banner: the title it shows and the page a tap opens.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;

/**
 * A banner: a title and the page it opens.
 */
public class Banner implements Serializable {
    private String title;
    /**
     * Address of the page to open; it can be null if the server leaves it out.
     */
    private String hrefUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public void setHrefUrl(String hrefUrl) {
        this.hrefUrl = hrefUrl;
    }
}
