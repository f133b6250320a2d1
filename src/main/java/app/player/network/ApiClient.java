package app.player.network;

import h.a0;
import h.c0;
import h.d0;
import h.u;
import h.v;
import h.x;
import h.y;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import k.m;

public class ApiClient {

    /**
     * Adds a User-Agent header to every forwarded request.
     */
    public static class MockInterceptor implements u {

        public MockInterceptor() {
            l.a.a.a("Mock Created");
        }

        @Override
        public c0 a(u.a chain) throws IOException {
            //Build new request
            a0.a builder = chain.e().h();
            a0 request = builder.d("User-Agent", "Andruid App RADIOAPP/2.0.2").b();

            //check if we have the webservice you want to mock
            if(chain.e().i().h().equals("/player/localNowplaying")) {
                String responseString = chain.e().i().A("xml");

                return new c0.a()
                        .g(200)
                        .j(responseString)
                        .o(chain.e())
                        .m(y.HTTP_1_1)
                        .b(d0.h(v.b("text/xml"), responseString.getBytes()))
                        .a("content-type", "text/xml")
                        .c();
            } else {
                return chain.c(request); //Proceed with the actual request
            }
        }
    };


    private static final String BASE_URL = "https://radio.example";

    public static m retrofit = null;

    /**
     * Built lazily and without synchronization. Concurrent first calls may each build a client.
     */
    public static m getRetrofit() {
        if (retrofit == null) {

            x.b_2 s = new x().s();
            // The connect timeout is 10 s and the read timeout is 30 s.
            s.d(10, TimeUnit.SECONDS);
            s.e(30, TimeUnit.SECONDS);


            //add our mock interceptor
            s.a(new MockInterceptor());

            x client = s.b();

            m.b_2 b = new m.b_2();
            b.b(BASE_URL);
            b.f(client);
            b.a(k.p.a.a.d());

            retrofit = b.d();
        }
        return retrofit;
    }


}
