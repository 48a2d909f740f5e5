package com.anchorfree.partner.api;

import java.util.ArrayList;
import java.util.List;

/** Replaces the partner API's client info: the carrier id and the base URLs of the partner API. */
public class ClientInfo {

    private final String carrierId;
    private final List<String> urls;

    ClientInfo(String carrierId, List<String> urls) {
        this.carrierId = carrierId;
        this.urls = urls;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCarrierId() {
        return carrierId;
    }

    /** The first base URL. */
    public String getBaseUrl() {
        return urls.isEmpty() ? null : urls.get(0);
    }

    public List<String> getUrls() {
        return urls;
    }

    /** Builder: aux is the carrier id, Aux the base URLs. */
    public static class Builder {
        public String aux;
        public final List<String> Aux = new ArrayList<>();

        public ClientInfo aux() {
            return new ClientInfo(aux, new ArrayList<>(Aux));
        }
    }
}
