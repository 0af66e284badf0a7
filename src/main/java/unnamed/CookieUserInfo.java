package unnamed;

/** The user of the web login cookie: the nickname, customer id and user id it carries. */
public class CookieUserInfo {
    private final String nickName;
    private final String custId;
    private final String userId;

    public CookieUserInfo(String nickName, String custId, String userId) {
        this.nickName = nickName;
        this.custId = custId;
        this.userId = userId;
    }

    public String getNickName() { return nickName; }
    public String getCustId() { return custId; }
    public String getUserId() { return userId; }
}
