package unnamed;

import com.evtanix.android.bank.manager.FundInfo;

import java.util.Comparator;

/**
 * Orders watch-list funds by a column of the list's header ("nav", "rate", "gz", "gzrate",
 * "month", "tmonth", "hyear", "year"; any other: as saved) as numbers, "desc" or "asc"; a fund
 * without a number for the column goes last.
 */
public class FundInfoComparator implements Comparator<FundInfo> {
    private final String field;
    private final boolean descending;

    public FundInfoComparator(String field, String order) {
        this.field = field;
        this.descending = "desc".equals(order);
    }

    @Override
    public int compare(FundInfo a, FundInfo b) {
        Double x = value(a);
        Double y = value(b);
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : 1) : -1;
        }
        return descending ? Double.compare(y, x) : Double.compare(x, y);
    }

    private Double value(FundInfo fund) {
        String text;
        if ("nav".equals(field)) {
            text = fund.getNav();
        } else if ("rate".equals(field)) {
            text = fund.getRate();
        } else if ("gz".equals(field)) {
            text = fund.getGz();
        } else if ("gzrate".equals(field)) {
            text = fund.getGzrate();
        } else if ("month".equals(field)) {
            text = fund.getMonth();
        } else if ("tmonth".equals(field)) {
            text = fund.getTmonth();
        } else if ("hyear".equals(field)) {
            text = fund.getHyear();
        } else if ("year".equals(field)) {
            text = fund.getYear();
        } else {
            return (double) fund.getSaveTime();
        }
        if (text == null) {
            return null;
        }
        try {
            return Double.parseDouble(text.replace("%", "").replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
