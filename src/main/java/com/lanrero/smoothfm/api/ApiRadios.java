/*
 * Maps a "Radios" document onto a list of radio entries read inline from its Radio elements. Each
 * entry requires Position, Name and Image; its stream URL, inner name, now-playing file names and
 * description are optional and may be null. Every field has a getter that returns it unchanged.
 */
package com.lanrero.smoothfm.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "Radios")
public class ApiRadios {

    /**
     * Inline means the Radio elements sit directly under the root with no wrapping list element.
     */
    @ElementList(inline = true)
    public List<ApiRadio> radios;
    public List<ApiRadio> getRadios() {
        return radios;
    }

    @Override
    public String toString() {
        return "ApiRadios{" +
                "radioList=" + radios +
                '}';
    }

    /**
     * Position stays as read from the XML; nothing here sorts the list by it.
     */
    @Root(name = "Radio")
    public static class ApiRadio {

        @Element(name = "Position")
        public int position;
        public int getPosition() {
            return position;
        }

        @Element(name = "Name")
        public String name;
        public String getName() {
            return name;
        }

        @Element(name = "Image")
        public String image;
        public String getImage() {
            return image;
        }

        /**
         * Optional, so a radio without a StreamUrl element has a null stream URL.
         */
        @Element(name = "StreamUrl", required = false)
        public String streamUrl;
        public String getStreamUrl() {
            return streamUrl;
        }

        @Element(name = "InnerName", required = false)
        public String innerName;
        public String getInnerName() {
            return innerName;
        }

        /**
         * Both now-playing file names are optional and returned as raw text, with no encoding or
         * path handling here.
         */
        @Element(name = "NowPlayingFile", required = false)
        public String nowPlayingFile;
        public String getNowPlayingFile() {
            return nowPlayingFile;
        }

        @Element(name = "NowPlayingLogFile", required = false)
        public String nowPlayingLogFile;
        public String getNowPlayingLogFile() {
            return nowPlayingLogFile;
        }

        /**
         * Optional, so a missing RadioDescription element leaves this null.
         */
        @Element(name = "RadioDescription", required = false)
        public String radioDescription;
        public String getRadioDescription() {
            return radioDescription;
        }

        @Override
        public String toString() {
            return "ApiRadio{" +
                    "position=" + position +
                    ", radioName='" + name + '\'' +
                    ", image='" + image + '\'' +
                    ", streamUrl='" + streamUrl + '\'' +
                    ", innerName='" + innerName + '\'' +
                    ", nowPlayingFile='" + nowPlayingFile + '\'' +
                    ", nowPlayingLogFile='" + nowPlayingLogFile + '\'' +
                    ", radioDescription='" + radioDescription + '\'' +
                    '}';
        }

    }

}
