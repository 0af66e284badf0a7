/*
 * Receives latitude, longitude and city name, all as strings.
 */
package movie.coolsoft.com.manmlib.callback;

public interface OnPiaoFerLocationNotifyListener {
    public void setLocationData(String lat, String lng, String  localCity);
}
