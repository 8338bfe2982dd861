// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (the SOAP client library
// is not served): writes a SoapObject body with typed properties and reads the reply's body back
// into SoapObjects (leaf elements as their text).
package org.ksoap2.serialization;

import android.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    boolean base64;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        writer.setPrefix(dotNet ? "" : "n0", body.namespace);
        writer.startTag(body.namespace, body.name);
        String ns = dotNet ? body.namespace : "";
        for (int i = 0; i < body.names.size(); i++) {
            Object value = body.values.get(i);
            writer.startTag(ns, body.names.get(i));
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else if (value instanceof byte[] && base64) {
                writer.attribute(XSI, "type", "d:base64Binary").text(Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
            } else if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean) {
                String type = value instanceof String ? "string" : value instanceof Integer ? "int" : value instanceof Long ? "long" : "boolean";
                writer.attribute(XSI, "type", "d:" + type).text(value.toString());
            } else {
                throw new RuntimeException("Cannot serialize: " + value);
            }
            writer.endTag(ns, body.names.get(i));
        }
        writer.endTag(body.namespace, body.name);
    }

    @Override
    public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = read(parser, true);
    }

    private static Object read(XmlPullParser parser, boolean object) throws IOException, XmlPullParserException {
        SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                result.addProperty(name, read(parser, false));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return object || !result.names.isEmpty() ? result : text.toString();
    }
}
