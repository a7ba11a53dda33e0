/*
 * Holds a video's title and link as a serializable value; the constructor accepts id and flag
 * arguments but keeps neither.
 */
package com.LanleLix.TiengNhatCanBan.LanleLixQuaVideo;

import java.io.Serializable;

public class VideoItem implements Serializable {


    private String title;
    private String link;

    public VideoItem( int id, String title ,String link ,String flag) {

        this.title = title;
        this.link = link;

    }


    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
