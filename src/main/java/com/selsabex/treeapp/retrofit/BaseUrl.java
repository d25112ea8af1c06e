/*
 * Holds the backend's HTTP base address and its Socket.IO endpoint address.
 */
package com.selsabex.treeapp.retrofit;

public interface BaseUrl {

    String BASE_URL = "https://canvashub.example/";
    String BASE_URL_SOCKET = "http://canvashub.example/socket.io/";


}
