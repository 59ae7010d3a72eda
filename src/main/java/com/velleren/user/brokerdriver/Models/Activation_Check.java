package com.velleren.user.brokerdriver.Models;

/**
 * Plain reply of the calls that change something: success is 1 when the server did it, and
 * message says why when it did not.
 */
public class Activation_Check {
    int success;
    String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
