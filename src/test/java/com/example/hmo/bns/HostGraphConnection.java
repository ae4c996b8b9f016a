/*
 * Robolectric shadow of the Graph request companion's createConnection. It calls the SDK's own
 * method through a @Direct reflector to get the connection the SDK sets up, then opens a fresh
 * connection to the same URL and copies only the request headers onto it; the SDK's other settings
 * stay on the discarded one.
 */
package com.example.hmo.bns;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host stand-in (robolectric.properties): the connection that the Facebook SDK opens for a Graph request, taken as
 * Android's HttpURLConnection takes it. The SDK puts every connection in chunked streaming mode; Android still sends a
 * GET without a body, but this host's (the JDK's) HttpURLConnection then refuses to send the GET at all. The connection
 * is made as the SDK makes it, with its headers, only without that mode (the JDK sends a POST's body with its length).
 */
@Implements(className = "com.facebook.GraphRequest$Companion", isInAndroidSdk = false)
public class HostGraphConnection {

    @RealObject
    private Object sdk;

    @Implementation
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // @Direct runs the SDK's real method rather than this shadow again, which would recurse.
        HttpURLConnection made = reflector(Sdk.class, sdk).createConnection(url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Several values of one header are joined with commas into a single value;
        // setRequestProperty replaces, so each name is set once.
        made.getRequestProperties().forEach((name, values) -> connection.setRequestProperty(name, String.join(",", values)));
        return connection;
    }

    @ForType(className = "com.facebook.GraphRequest$Companion")
    interface Sdk {
        @Direct
        HttpURLConnection createConnection(URL url);
    }
}
