/*
 * Asks the host for a location update, delivered through the notify listener.
 */
package movie.coolsoft.com.manmlib.callback;

public interface OnPiaoFerLocationListener {
    public void updateLocation(OnPiaoFerLocationNotifyListener onPiaoFerLocationNotifyListener);
}
