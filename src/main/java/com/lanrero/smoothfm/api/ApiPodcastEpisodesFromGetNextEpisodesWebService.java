/*
 * Wraps a "ListaRubricas" response whose rubrica children are read inline into a list of episode
 * objects, which getEpisodes returns as is.
 */
package com.lanrero.smoothfm.api;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "ListaRubricas")
public class ApiPodcastEpisodesFromGetNextEpisodesWebService {

    /**
     * Inline means each entry sits directly under the root with no wrapping list element.
     */
    @ElementList(inline = true)
    public List<ApiPodcastEpisodeFromAppWebService> apiPodcastEpisodeFromAppWebServiceList;
    public List<ApiPodcastEpisodeFromAppWebService> getEpisodes() {
        return apiPodcastEpisodeFromAppWebServiceList;
    }

    @Override
    public String toString() {
        return "ApiPodcastEpisodesFromGetNextEpisodesWebService{" +
                "apiPodcastEpisodeFromAppWebServiceList=" + apiPodcastEpisodeFromAppWebServiceList +
                '}';
    }
}
