// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (the SOAP client library is not
// served): a named element with its properties in order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name).append("{");
        for (int i = 0; i < names.size(); i++) {
            buf.append(names.get(i)).append("=").append(values.get(i)).append("; ");
        }
        return buf.append("}").toString();
    }
}
