/*
 * Holds the login reply's status, message and the signed-in user's account fields, exposed through
 * getters only; unfilled values read back as null.
 */
package com.pelvenor.model;

/**
 * Response of the login call: status, message and the user's data.
 */
public class LoginDataSet {
    private String status;
    private String message;
    private UserData userData;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * AppTestBase.storeSession copies all six of these fields into preferences under keys spelled
     * like the fields (userid, username, email, role, first_name, last_name), so renaming a field
     * changes which JSON key fills it.
     */
    public static class UserData {
        private String userid;
        private String username;
        private String email;
        private String role;
        private String first_name;
        private String last_name;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getRole() {
            return role;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }
    }
}
