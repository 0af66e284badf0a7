package unnamed;

import java.io.Serializable;

/**
 * The marked parts of a post's or a news item's text. In the text as the server sends it, a part
 * is written {{type|data|text}} (for example {{fund|000001|华夏成长}}); the text shown holds only
 * "text", and a Segment records its place, its type and its data.
 */
public class PostContent {

    /** A marked part: shown from start to end (exclusive), with its type, data and action. */
    public static class Segment implements Serializable {
        private static final long serialVersionUID = 1L;
        private final int start;
        private final int end;
        private final String type;
        private final String data;
        private final String action;

        public Segment(int start, int end, String type, String data, String action) {
            this.start = start;
            this.end = end;
            this.type = type;
            this.data = data;
            this.action = action;
        }

        /** The start of the part in the text shown. */
        public int choiceDialog() {
            return start;
        }

        /** The end of the part in the text shown (exclusive). */
        public int groupInfo() {
            return end;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }

        public String getAction() {
            return action;
        }
    }
}
