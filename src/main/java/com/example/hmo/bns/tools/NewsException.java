/*
 * Checked exception carrying a displayable error: a title, a description and an int icon, each
 * readable and replaceable through getters and setters.
 */
package com.example.hmo.bns.tools;

public class NewsException extends Exception {

    private String errorTitle;
    private String errorDescription;
    private int errorIcon;

    /**
     * No message is passed to Exception, so getMessage() returns null; the details live only in
     * these three fields.
     */
    public NewsException( String errorTitle, String errorDescription,  int errorIcon) {
        this.errorTitle = errorTitle;
        this.errorDescription = errorDescription;
        this.errorIcon = errorIcon;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public int getErrorIcon() {
        return errorIcon;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setErrorIcon(int errorIcon) {
        this.errorIcon = errorIcon;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }
}
