package unnamed;

/** The SMS-code step of a payment: the code typed, and whether the check passed. */
public abstract class SmsVerificationCallback {
    public abstract String getCode();

    public void onSuccess() {
    }

    public void onFailure(String message) {
    }
}
