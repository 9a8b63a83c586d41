// Stands in for the ksoap2-android library (org.ksoap2), which no registry here serves.
// Only the members the app calls are here.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a SOAP envelope to a URL over HttpURLConnection and parses the answer into it.
 */
public class HttpTransportSE {

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** timeout in milliseconds, for connecting and for reading. */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            OutputStream out = connection.getOutputStream();
            try {
                envelope.write(out);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            // A fault comes with status 500; any other failure status has no envelope to read.
            InputStream in = status == 200 ? connection.getInputStream()
                    : status == 500 ? connection.getErrorStream() : null;
            if (in == null) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            try {
                envelope.parse(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
