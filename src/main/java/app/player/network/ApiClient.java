/*
 * Lazily builds a single Retrofit instance over an OkHttp client with fixed timeouts and one
 * interceptor. The interceptor adds a User-Agent header to requests that go to the network. For
 * one local path it builds the response itself from the request's xml query value, so no network
 * call is made.
 */
package app.player.network;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import timber.log.Timber;

public class ApiClient {

    /**
     * Sits in the OkHttp chain for every call made through the client below.
     */
    public static class MockInterceptor implements Interceptor {

        public MockInterceptor() {
            Timber.d("Mock Created");
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            //Build new request
            Request.Builder builder = chain.request().newBuilder();
            // The header goes only on the request that is passed on to the network. The local
            // branch builds its response from the original request.
            Request request = builder.header("User-Agent", "Andruid App RADIOAPP/2.0.2").build();

            //check if we have the webservice you want to mock
            if(chain.request().url().encodedPath().equals("/player/localNowplaying")) {
                String responseString = chain.request().url().queryParameter("xml");

                // Returns code 200 with the xml value as both the status message and a text/xml
                // body. Retrofit's XML converter then parses that body like a server answer.
                return new Response.Builder()
                        .code(200)
                        .message(responseString)
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .body(ResponseBody.create(MediaType.parse("text/xml"), responseString.getBytes()))
                        .addHeader("content-type", "text/xml")
                        .build();
            } else {
                return chain.proceed(request); //Proceed with the actual request
            }
        }
    };


    private static final String BASE_URL = "https://radio.example";

    public static Retrofit retrofit = null;

    /**
     * Builds the client on the first call and returns the stored instance afterwards. Setting the
     * public field back to null makes the next call rebuild it.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {

            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            // A connection attempt fails after 10 seconds, and each read after 30.
            clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
            clientBuilder.readTimeout(30, TimeUnit.SECONDS);


            //add our mock interceptor
            clientBuilder.addInterceptor(new MockInterceptor());

            OkHttpClient client = clientBuilder.build();

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(BASE_URL);
            builder.client(client);
            // The version and vote answers are plain strings; every other answer is XML.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            // Added after the scalar converter on purpose. Retrofit tries factories in the order
            // they were added, so the scalar converter claims String types before the XML
            // converter sees them.
            builder.addConverterFactory(SimpleXmlConverterFactory.create());

            retrofit = builder.build();
        }
        return retrofit;
    }


}
