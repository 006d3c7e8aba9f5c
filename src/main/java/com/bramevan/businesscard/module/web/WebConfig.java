/*
 * Serializable settings for a web screen, so that a WebConfig can travel in a Bundle or intent
 * extra.
 */
package com.bramevan.businesscard.module.web;

import java.io.Serializable;

/**
 * What a web screen shows: the page address and the title-bar text.
 */
public class WebConfig implements Serializable {
    public String url;
    public String title;
    public boolean fromLink;

    public WebConfig(String url, String title, boolean fromLink) {
        this.url = url;
        this.title = title;
        this.fromLink = fromLink;
    }
}
