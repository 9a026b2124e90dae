// Stand-in for org.gmarz.googleplaces' Result (not served): the status of a places answer.
package org.gmarz.googleplaces.models;

public class Result {

    /** The status values of a places answer. */
    public enum StatusCode {
        OK, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST, UNKNOWN_ERROR
    }

    private final StatusCode statusCode;

    Result(String status) {
        StatusCode code;
        try {
            code = StatusCode.valueOf(status);
        } catch (IllegalArgumentException | NullPointerException e) {
            code = StatusCode.UNKNOWN_ERROR;
        }
        statusCode = code;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }
}
