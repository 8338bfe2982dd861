// Stand-in for ksoap2's org.ksoap2.transport.Transport (the SOAP client library is not served): the
// base of the transports.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public abstract class Transport {
    public abstract void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException;
}
