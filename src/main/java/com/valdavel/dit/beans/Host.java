/*
 * Holds three lists of domain strings, for gateway, app and image hosts, with plain accessors and
 * a toString that prints all three.
 */
package com.valdavel.dit.beans;

import java.util.List;

public class Host {

    private List<String> gatewayDomains;
    private List<String> appDomains;
    private List<String> imgDomains;

    public List<String> getGatewayDomains() {
        return gatewayDomains;
    }

    /**
     * Setters keep the caller's list reference, so later changes to that list show through the
     * getters, and the other two setters behave the same way.
     */
    public void setGatewayDomains(List<String> gatewayDomains) {
        this.gatewayDomains = gatewayDomains;
    }


    public List<String> getAppDomains() {
        return appDomains;
    }

    public void setAppDomains(List<String> appDomains) {
        this.appDomains = appDomains;
    }

    public List<String> getImgDomains() {
        return imgDomains;
    }

    public void setImgDomains(List<String> imgDomains) {
        this.imgDomains = imgDomains;
    }

    @Override
    public String toString() {
        // Prints imgDomains first, the reverse of field order.
        return "Host{" +
                "imgDomains=" + imgDomains +
                ", appDomains=" + appDomains +
                ", gatewayDomains=" + gatewayDomains +
                '}';
    }
}
