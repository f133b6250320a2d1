/*
 * Maps a "ListaRubricasCategorias" response onto a list of podcast programs, each holding its own
 * inline list of episodes of the shared episode type. A program's LAST_UPDATED_CHILD text is
 * parsed on demand into a Date.
 */
package com.lanrero.smoothfm.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Root(name = "ListaRubricasCategorias")
public class ApiPodcastsFromAppWebService {

    @ElementList(inline = true)
    public List<ApiPodcastFromAppWebService> apiPodcastFromAppWebServiceList;

    @Override
    public String toString() {
        return "ApiPodcastsFromAppWebService{" +
                "apiPodcastFromAppWebServiceList=" + apiPodcastFromAppWebServiceList +
                '}';
    }

    /**
     * ID, NAME and LAST_UPDATED_CHILD are required, and the other text elements may be null.
     */
    @Root(name = "Programas")
    public static class ApiPodcastFromAppWebService {

        @Element(name = "ID")
        public int id;

        @Element(name = "NAME")
        public String name;

        @Element(name = "MESSAGE", required = false)
        public String message;

        @Element(name = "TEXT", required = false)
        public String text;

        @Element(name = "IMAGE_FILENAME", required = false)
        public String imageFilename;

        @Element(name = "LAST_UPDATED_CHILD")
        public String lastUpdatedChild;
        /**
         * A new SimpleDateFormat is built on every call. Empty text gives null, and text without
         * the literal T, such as a space-separated value, fails to parse and also gives null.
         */
        public Date getDateOfMostRecentEpisode() {
            if (lastUpdatedChild == null || lastUpdatedChild.equals(""))
                return null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                return simpleDateFormat.parse(lastUpdatedChild);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Episodes appear inline as direct children of the program element.
         */
        @ElementList(inline = true)
        public List<ApiPodcastEpisodeFromAppWebService> apiPodcastEpisodeFromAppWebServiceList;

        @Override
        public String toString() {
            // Calls getDateOfMostRecentEpisode, so printing re-parses the date and prints every
            // episode in the list.
            return "ApiPodcastFromAppWebService{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", message='" + message + '\'' +
                    ", text='" + text + '\'' +
                    ", imageUrl='" + imageFilename + '\'' +
                    ", dateOfMostRecentEpisode=" + getDateOfMostRecentEpisode() +
                    ", apiPodcastEpisodeFromAppWebServiceList=" + apiPodcastEpisodeFromAppWebServiceList +
                    '}';
        }

    }

}
