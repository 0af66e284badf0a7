package unnamed;

/** The SMS-code step of a payment: the code typed, and whether the check passed. */
public interface SmsVerificationCallback {
    String getCode();

    void onSuccess();

    void onFailure(String message);
}
