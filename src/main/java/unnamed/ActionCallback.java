package unnamed;

/** An action confirmed by the user; a caller overrides the name it uses (onConfirm, onAction or call). */
public abstract class ActionCallback {
    public void onConfirm() {
        onAction();
    }

    public void onAction() {
        call();
    }

    public void call() {
    }
}
