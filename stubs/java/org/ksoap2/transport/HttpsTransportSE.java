// Stand-in for ksoap2's org.ksoap2.transport.HttpsTransportSE (the SOAP client library is not
// served): the HTTP transport to https://host:port/file (HttpsURLConnection, the JVM trust store).
package org.ksoap2.transport;

public class HttpsTransportSE extends HttpTransportSE {
    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
    }
}
