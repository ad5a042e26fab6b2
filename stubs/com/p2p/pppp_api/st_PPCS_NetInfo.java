package com.p2p.pppp_api;

/**
 * Stand-in for the P2P library's network probe result (PPCS). The stand-in network is
 * in-process: it is always reachable and sits on this machine.
 */
public class st_PPCS_NetInfo {
    String myWanIP = "";
    String myLanIP = "";
    int flagInternet = 0;
    int flagHostResolved = 0;
    int flagServerHello = 0;
    int natType = 0;

    public String getMyWanIP() {
        return myWanIP;
    }

    public String getMyLanIP() {
        return myLanIP;
    }

    public int getbFlagInternet() {
        return flagInternet;
    }

    public int getbFlagHostResolved() {
        return flagHostResolved;
    }

    public int getbFlagServerHello() {
        return flagServerHello;
    }

    public int getNAT_Type() {
        return natType;
    }
}
