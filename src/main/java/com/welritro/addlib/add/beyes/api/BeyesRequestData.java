/*
 * Request body posted to the ad endpoint. BeyesLoader fills it through Gson from the JSON built by
 * BeyesParamsUtils, so field names must match that JSON's keys to be filled.
 */
package com.welritro.addlib.add.beyes.api;

public class BeyesRequestData {


    /**
     * Lists every field for logging, with string fields quoted and int fields unquoted.
     */
    @Override
    public String toString() {
        return "BeyesRequestData{" +
                "version='" + version + '\'' +
                ", time='" + time + '\'' +
                ", token='" + token + '\'' +
                ", reqid='" + reqid + '\'' +
                ", appid='" + appid + '\'' +
                ", adspotid='" + adspotid + '\'' +
                ", appver='" + appver + '\'' +
                ", impsize=" + impsize +
                ", ip='" + ip + '\'' +
                ", ua='" + ua + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", sw=" + sw +
                ", sh=" + sh +
                ", ppi=" + ppi +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", os=" + os +
                ", osv='" + osv + '\'' +
                ", imei='" + imei + '\'' +
                ", mac='" + mac + '\'' +
                ", androidid='" + androidid + '\'' +
                ", carrier='" + carrier + '\'' +
                ", network=" + network +
                ", devicetype=" + devicetype +
                '}';
    }

    /**
     * The fields are private and have no setters, so they are filled by reflection, as Gson does
     * in BeyesLoader.
     */
    private String version;
    private String time;
    private String token;
    private String reqid;
    private String appid;
    private String adspotid;
    private String appver;
    /**
     * Gson leaves int fields at 0 when their key is absent or null in the source JSON.
     */
    private int impsize;
    private String ip;
    private String ua;
    private int lat;
    private int lon;
    private int sw;
    private int sh;
    private int ppi;
    private String make;
    private String model;
    private int os;
    private String osv;
    private String imei;
    private String mac;
    private String androidid;
    private String carrier;
    private int network;
    private int devicetype;


}
