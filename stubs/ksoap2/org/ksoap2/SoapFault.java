// Stands in for the ksoap2-android library (org.ksoap2), which no registry here serves.
// Only the members the app calls are here.
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP fault received from the server.
 */
public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
