// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (the SOAP client library is not served): the SOAP 1.1
// envelope written around the outgoing body and read back into the incoming body or its fault.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public Object bodyIn;
    public Object bodyOut;

    /**
     * The version is ignored, so the envelope always uses the SOAP 1.1 namespace, whereas ksoap2
     * switches to the SOAP 1.2 namespaces when given its 1.2 version.
     */
    public SoapEnvelope(int version) {
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("c", ENC);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Header").endTag(ENV, "Header");
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("Header")) {
            // The header is skipped and dropped, whereas ksoap2 keeps its elements in headerIn.
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if (ENV.equals(parser.getNamespace()) && parser.getName().equals("Fault")) {
            SoapFault fault = new SoapFault();
            fault.parse(parser);
            bodyIn = fault;
        } else {
            parseBody(parser);
        }
    }

    public abstract void writeBody(XmlSerializer writer) throws IOException;

    public abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

    static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        for (int depth = 1; depth > 0; ) {
            int type = parser.next();
            depth += type == XmlPullParser.START_TAG ? 1 : type == XmlPullParser.END_TAG ? -1 : 0;
        }
    }
}
