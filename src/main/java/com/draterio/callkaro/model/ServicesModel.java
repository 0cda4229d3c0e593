package com.draterio.callkaro.model;

public class ServicesModel {
    private String serviceName;
    // Field name is the JSON key when Gson deserializes this model
    private int n;

    /**
     * Gson does not call this constructor when parsing, so fields missing from the JSON keep their
     * defaults (0, null).
     */
    public ServicesModel(int n) {
        this.n = n;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }
}
