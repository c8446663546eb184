package com.pelvenor.model;

/**
 * Plain response of the calls that return only a status and a message.
 */
public class RqsDataSet {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
