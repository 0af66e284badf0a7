package unnamed;

/** Checks the SMS code of a payment, or has it sent again; the callback hears the result. */
public interface SmsRequestListener {
    void onVerifyCode(SmsVerificationCallback callback);

    void onResendCode(SmsVerificationCallback callback);
}
