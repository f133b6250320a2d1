/*
 * Maps an "ARTICLES" response onto a list of articles read inline from ARTICLE elements. DATE_IN,
 * IMAGE_TOP_FILENAME, ID and TITLE are required, and SMALLTEXT is optional. getDate parses the
 * stored DATE_IN text on every call.
 */
package com.lanrero.smoothfm.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Root(name = "ARTICLES")
public class ApiTemDeVerFromWebService {

    /**
     * Inline means the ARTICLE elements are direct children of the root, returned unchanged by
     * getArticles.
     */
    @ElementList(inline = true)
    public List<ApiTemDeVerVideo> apiTemDeVerVideoList;
    public List<ApiTemDeVerVideo> getArticles() {
        return apiTemDeVerVideoList;
    }

    @Override
    public String toString() {
        return "ApiTemDeVerFromWebService{" +
                "apiTemDeVerVideoList=" + apiTemDeVerVideoList +
                '}';
    }

    @Root(name = "ARTICLE")
    public static class ApiTemDeVerVideo {

        @Element(name = "DATE_IN")
        public String dateIn;

        public Date getDate() {
            // Empty text returns null before any parsing is tried.
            if (dateIn == null || dateIn.equals(""))
                return null;
            // The pattern needs a literal T, so text with a space there throws ParseException,
            // which is printed and gives null.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                return simpleDateFormat.parse(dateIn);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Element(name = "IMAGE_TOP_FILENAME")
        public String imageTopFilename;
        public String getImageTopFilename() {
            return imageTopFilename;
        }

        @Element(name = "ID")
        public int id;
        public int getId() {
            return id;
        }

        /**
         * The only optional element of an article, so getSmallText may return null.
         */
        @Element(name = "SMALLTEXT", required = false)
        public String smallText;
        public String getSmallText() {
            return smallText;
        }

        @Element(name = "TITLE")
        public String title;
        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            // Calls getDate, so printing parses the date again, and the Date's own string form
            // appears inside the quotes.
            return "ApiTemDeVerVideo{" +
                    "Date='" + getDate() + '\'' +
                    ", imageUrl='" + imageTopFilename + '\'' +
                    ", id=" + id +
                    ", smallText='" + smallText + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }

    }

}
