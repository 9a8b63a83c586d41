package com.garbedex.store.Channel9.pushnotification;

/**
 * Every field here is implicitly public, static and final.
 */
public interface Config {

    // used to share GCM regId with application server
    String APP_SERVER_URL = System.getProperty("store.push.url", "http://store-server.example/admin/send_gcm_b2c_notification.aspx?shareRegId=1");

    // Google Project Number
    String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    String MESSAGE_KEY = "message";

}
