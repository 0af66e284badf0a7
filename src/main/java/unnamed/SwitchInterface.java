package unnamed;

/** Told the index of the tab a switch bar moved to. */
public interface SwitchInterface {
    void onSwitch(int index);
}
