// Stand-in for Google's consent SDK: an error of the update request or the form load.
package consent;

public final class ConsentFormError {
    public final String message;
    public final int errorCode;

    public ConsentFormError(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }
}
