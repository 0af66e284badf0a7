package unnamed;

/** Both halves of the super-coin home page: the quote server's content and the user's wallet. */
public class SuperCoinHomeResult {
    private final SuperCoinHomeData homeData;
    private final SubAccountData subAccountData;

    public SuperCoinHomeResult(SuperCoinHomeData homeData, SubAccountData subAccountData) {
        this.homeData = homeData;
        this.subAccountData = subAccountData;
    }

    public SuperCoinHomeData getHomeData() {
        return homeData;
    }

    public SubAccountData getSubAccountData() {
        return subAccountData;
    }
}
