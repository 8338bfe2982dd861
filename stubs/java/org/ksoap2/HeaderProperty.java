// Stand-in for ksoap2's org.ksoap2.HeaderProperty (the SOAP client library is not served): an HTTP
// header name and value.
package org.ksoap2;

public class HeaderProperty {
    public HeaderProperty(String key, String value) {
    }
}
