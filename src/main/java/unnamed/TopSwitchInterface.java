package unnamed;

/** Told the tab a top switch bar moved to (the same as SwitchInterface). */
public interface TopSwitchInterface extends SwitchInterface {
}
