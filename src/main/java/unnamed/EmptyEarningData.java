package unnamed;

import java.util.List;

/** The earnings page before its first answer: the placeholder total and no rows. */
public class EmptyEarningData extends EarningData {
    public EmptyEarningData(String addUpEarning, List<EarningItem> items, String income) {
        super(addUpEarning, items, income);
    }
}
