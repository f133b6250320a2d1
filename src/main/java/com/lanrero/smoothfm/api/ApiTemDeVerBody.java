package com.lanrero.smoothfm.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * Model of one video article with its videos. The site answers an unknown article with its ID
 * alone, which leaves the detail null.
 */
@Root(name = "ARTICLE")
public class ApiTemDeVerBody {

    @Element(name = "ID")
    public int id;
    public int getId() {
        return id;
    }

    /**
     * Optional, like TEXT and ITEMS, so an unknown article, answered with its ID alone, still
     * parses and leaves these fields null.
     */
    @Element(name = "TITLE", required = false)
    public String title;
    public String getTitle() {
        return title;
    }

    @Element(name = "TEXT", required = false)
    public String videoDetail;
    public String getVideoDetail() {
        return videoDetail;
    }

    @ElementList(name = "ITEMS", required = false)
    public List<ApiVideoItem> videos;
    public List<ApiVideoItem> getVideos() {
        return videos;
    }

    /**
     * VIDEO_ID is a YouTube id; "" and "0" mean the item has no video.
     */
    @Root(name = "ITEM")
    public static class ApiVideoItem {

        /**
         * Absent gives null, besides the "" and "0" that also mean no video.
         */
        @Element(name = "VIDEO_ID", required = false)
        public String videoId;
        public String getVideoId() {
            return videoId;
        }
    }
}
