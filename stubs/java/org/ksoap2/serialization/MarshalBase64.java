// Stand-in for ksoap2's org.ksoap2.serialization.MarshalBase64 (the SOAP client library is not
// served): lets an envelope write byte[] values as xsd:base64Binary.
package org.ksoap2.serialization;

public class MarshalBase64 {
    public void register(SoapSerializationEnvelope cm) {
        cm.base64 = true;
    }
}
