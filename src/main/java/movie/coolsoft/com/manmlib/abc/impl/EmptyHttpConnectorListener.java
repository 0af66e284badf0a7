/*
 * A listener that discards every HTTP result, for calls whose response is not needed.
 */
package movie.coolsoft.com.manmlib.abc.impl;

import movie.coolsoft.com.manmlib.net.TicketHttpConnector;

class EmptyHttpConnectorListener implements TicketHttpConnector.OnHttpConnectorListener {
    @Override
    public void onDataResult(int statusCode, Object content) {}
}
