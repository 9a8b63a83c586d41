// Stands in for the ksoap2-android library (org.ksoap2), which no registry here serves.
// Only the members the app calls are here, plus write/parse for HttpTransportSE.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Writes the request object as a SOAP 1.1 envelope and reads the answer into bodyIn.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET style: the properties are in the method's namespace. */
    public boolean dotNet;

    private SoapObject bodyOut;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the response; throws the fault when the answer is one. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        return response == null || response.values.isEmpty() ? null : response.getProperty(0);
    }

    public void write(OutputStream out) throws IOException {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV)
                .append("\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
        String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(bodyOut.namespace)).append("\">");
        for (int i = 0; i < bodyOut.names.size(); i++) {
            String name = bodyOut.names.get(i);
            Object value = bodyOut.values.get(i);
            if (value == null) {
                xml.append('<').append(name).append(" xsi:nil=\"true\"/>");
            } else {
                xml.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</").append(tag).append("></soap:Body></soap:Envelope>");
        out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void parse(InputStream in) throws IOException, XmlPullParserException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = child(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new XmlPullParserException(e.toString());
        }
        Element element = body == null ? null : child(body, null);
        if (element == null) {
            throw new XmlPullParserException("no SOAP body in the answer");
        }
        if ("Fault".equals(element.getLocalName())) {
            bodyIn = new SoapFault(text(child(element, "faultcode")), text(child(element, "faultstring")));
            return;
        }
        SoapObject response = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                response.addProperty(n.getLocalName(), n.getTextContent());
            }
        }
        bodyIn = response;
    }

    /** The first child element with the given local name, or the first of any name when null. */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
