package com.garbedex.store.Channel9.mainclass;

import com.garbedex.store.Channel9.constants.Constants;

/**
 * ACCESSORIES listing (from Get_Categories): the products of LatestAccessories in Refurbished_phones'
 * grid; a tap opens ProductDetails.
 */
public class Dummyitems extends Refurbished_phones {

    public Dummyitems() {
        method = Constants.Latest_Accessories;
        action = Constants.SOAP_ACTION39;
    }
}
