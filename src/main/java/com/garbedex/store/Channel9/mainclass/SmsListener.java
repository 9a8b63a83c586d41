/*
 * Callback contract that delivers a received one-time-password text.
 */
package com.garbedex.store.Channel9.mainclass;

public interface SmsListener {
     
	  public void messageReceived(String otptext);
	  
	  }
