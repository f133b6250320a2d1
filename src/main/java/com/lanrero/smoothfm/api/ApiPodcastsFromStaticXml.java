/*
 * Maps a "Podcasts" document onto a list of entries, each read from an inline "Podcast" element
 * with required Position, Id and Name values.
 */
package com.lanrero.smoothfm.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "Podcasts")
public class ApiPodcastsFromStaticXml {

    @ElementList(inline = true)
    public List<ApiPodcastFromStaticXml> apiPodcastFromStaticXmlList;

    @Override
    public String toString() {
        return "ApiPodcasts{" +
                "podcastsList=" + apiPodcastFromStaticXmlList +
                '}';
    }

    /**
     * All three elements are required, and the serializer rejects a Podcast element that lacks any
     * of them.
     */
    @Root(name = "Podcast")
    public static class ApiPodcastFromStaticXml {

        @Element(name = "Position")
        public int position;

        @Element(name = "Id")
        public int id;

        @Element(name = "Name")
        public String name;

        @Override
        public String toString() {
            return "ApiPodcast{" +
                    "position=" + position +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }

    }

}
