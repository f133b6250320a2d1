/*
 * Maps one "rubrica" podcast episode element onto public fields. Only ID and ORIGINAL_DATA are
 * required. getOriginalDate parses the stored date text on every call and returns null when it
 * cannot.
 */
package com.lanrero.smoothfm.api;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@Root(name = "rubrica")
public class ApiPodcastEpisodeFromAppWebService {

    @Element(name = "ID")
    public int id;
    public int getId() {
        return id;
    }

    @Element(name = "TITULO", required = false)
    public String titulo;
    public String getTitulo() {
        return titulo;
    }

    @Element(name = "TEXTO", required = false)
    public String texto;
    public String getTexto() {
        return texto;
    }

    @Element(name = "ORIGINAL_DATA")
    public String originalData;
    /**
     * A new SimpleDateFormat is built on each call. The pattern needs a literal T between date and
     * time, so text with a space there throws ParseException, which is printed and gives null.
     */
    public Date getOriginalDate() {
        if (originalData == null || originalData.equals(""))
            return null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            return simpleDateFormat.parse(originalData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Element(name = "IMAGE_FILENAME", required = false)
    public String imageFilename;
    public String getImageFilename() {
        return imageFilename;
    }

    @Element(name = "SOUND_FILE", required = false)
    public String soundFilename;
    public String getSoundFilename() {
        return soundFilename;
    }

    @Element(name = "AUTOR", required = false)
    public String autor;

    @Element(name = "SINOPSE", required = false)
    public String sinopse;
    public String getSinopse() {
        return sinopse;
    }

    /**
     * Read through getDuration. A missing element leaves it at 0.
     */
    @Element(name = "DURATION_AUX", required = false)
    public int durationAux;
    public int getDuration() {
        return durationAux;
    }

    @Override
    public String toString() {
        // Calls getOriginalDate, so each toString parses the date again and may print a stack
        // trace for bad text.
        return "ApiPodcastEpisodeFromAppWebService{" +
                "id=" + id +
                ", titulo='" + titulo + '\'' +
                ", texto='" + texto + '\'' +
                ", originalData=" + getOriginalDate() +
                ", imageUrl='" + imageFilename + '\'' +
                ", soundFilename='" + soundFilename + '\'' +
                ", autor='" + autor + '\'' +
                ", sinopse='" + sinopse + '\'' +
                ", duration=" + durationAux +
                '}';
    }

}
