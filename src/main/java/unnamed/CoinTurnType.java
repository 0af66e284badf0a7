package unnamed;

/** Which super-coin page opens: turning money in, turning it out, or turning in to top up a buy. */
public enum CoinTurnType {
    TYPE_TURN_IN, TYPE_TURN_OUT, TYPE_TURN_IN_RECHARGE
}
