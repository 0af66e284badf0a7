/*
 * The class initializer declares, as local variables, the two URL schemes, a list of service base
 * addresses and a list of link addresses.
 */
package movie.coolsoft.com.manmlib.utils;

public class SafeSite {

    static {
        String[] siteHeads = {"http://", "https://"};
        String[] siteAddresses = {"webapi.example/LightAppSystem/", "203.0.113.10:8080/LightAppSystem/",
                "webapi2.example/ManmanInterface/", "203.0.113.10/ManmanInterface/",
                "203.0.113.10/ManmanInterface/", "203.0.113.10/manman/index.php/",
                "192.168.1.108/~dev/manman/index.php/", "webapi2.example/manman/index.php/"};
        String[] hrefSites = {"webapi2.example/manman/index.php/actives/", "203.0.113.10/manman/index.php/actives"};
    }
}
