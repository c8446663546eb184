/*
 * Holds the booking reply's status, message and driver details in private fields with getters
 * only; no setters exist, so anything left unfilled reads back as null.
 */
package com.pelvenor.model;

/**
 * Response of the booking call: status, message and the booked truck's driver.
 */
public class BookVehicleDataSet {
    private String status;
    private String message;
    private PostData postData;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public PostData getPostData() {
        return postData;
    }

    /**
     * Field names are snake_case and must match the reply's keys exactly, including the drive_
     * spelling.
     */
    public static class PostData {
        private String drive_name;
        private String drive_contact_number;

        public String getDrive_name() {
            return drive_name;
        }

        public String getDrive_contact_number() {
            return drive_contact_number;
        }
    }
}
