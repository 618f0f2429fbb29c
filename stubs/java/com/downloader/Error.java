// Replacement written for this project for PRDownloader (com.mindorks.android:prdownloader, not
// served by the registry): why a download failed, a non-2xx answer (server error) or an I/O failure (connection error).
package com.downloader;

/**
 * Unlike the library's own Error, this one holds no response header fields, so it has no
 * getHeaderFields().
 */
public class Error {
    private boolean serverError;
    private boolean connectionError;
    private String serverErrorMessage;
    private int responseCode;
    private Throwable connectionException;

    public boolean isServerError() {
        return serverError;
    }

    public void setServerError(boolean serverError) {
        this.serverError = serverError;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public void setConnectionError(boolean connectionError) {
        this.connectionError = connectionError;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    public void setServerErrorMessage(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Throwable getConnectionException() {
        return connectionException;
    }

    public void setConnectionException(Throwable connectionException) {
        this.connectionException = connectionException;
    }

    @Override
    public String toString() {
        return "Error{serverError=" + serverError + ", connectionError=" + connectionError + ", responseCode="
                + responseCode + ", serverErrorMessage=" + serverErrorMessage + ", connectionException="
                + connectionException + '}';
    }
}
