package com.valdavel.framework.widgets;

/**
 * A line of a colour and height under each item of a list, edge to edge, except the items the
 * skip rule names (LineItemDecoration without indent).
 */
public class DividerDecoration extends LineItemDecoration {
    /** Says which adapter positions get no line. */
    public interface SkipRule {
        boolean shouldSkip(int position);
    }

    public DividerDecoration(int color, int height) {
        super(color, height, 0, 0);
    }

    public void setSkipRule(final SkipRule skipRule) {
        setExcludeFilter(skipRule == null ? null : new ExcludeFilter() {
            @Override
            public boolean isExcluded(int requestPosition) {
                return skipRule.shouldSkip(requestPosition);
            }
        });
    }
}
