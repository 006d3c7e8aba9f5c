/*
 * Serializable holder of one image path, so a list of items can travel as an Intent extra.
 */
package com.zt.baseapp.rxpicture.bean;

import java.io.Serializable;

/**
 * One picked, taken or cropped image, by file path.
 */
public class ImageItem implements Serializable {

    /**
     * There is no equals override, so list contains, remove and indexOf match only the same
     * instance.
     */
    private String path;

    public ImageItem() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
