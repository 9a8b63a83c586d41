// Stands in for the ksoap2-android library (org.ksoap2), which no registry here serves.
// Only the members the app calls are here.
package org.ksoap2;

/**
 * A SOAP envelope; bodyIn holds the parsed body of the answer.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;

    /** The response element, or a SoapFault when the answer is a fault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
