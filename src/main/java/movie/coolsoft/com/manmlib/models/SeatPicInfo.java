package movie.coolsoft.com.manmlib.models;

import java.io.Serializable;

/** One seat of the seat map: where it is, its id and name, and whether it is free. */
public class SeatPicInfo implements Serializable {
    public int rowIndex;
    public int columnIndex;
    public String seatId;
    public String name;
    /** A lovers' seat (one of a pair). */
    public int loveFlag;
    public int status;
    public int seatmaptype;
}
