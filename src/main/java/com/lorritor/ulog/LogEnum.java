/*
 * Groups three enums that carry string labels for log fields: the SDK stage, the level and the
 * action. Each one returns its stored label through getLabel.
 */
package com.lorritor.ulog;

public class LogEnum {

    /**
     * getLabel returns the label, not the constant name; for example, OCR_F gives sdk_ocr_front.
     */
    public enum LogStage {
        OCR_F("sdk_ocr_front"),
        OCR_B("sdk_ocr_back"),
        OCR_C("sdk_ocr_confirm"),
        LIVE("sdk_liveness"),
        ON_RESULT("sdk_result"),
        MANUAL("sdk_ocr_manual");

        String label;

        LogStage(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    public enum LogLevel {
        D("debug"),
        I("info"),
        W("warn"),
        E("error");

        String label;

        LogLevel(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Labels are returned exactly as stored; for example, EOOR gives ee.
     */
    public enum LogAction {
        INIT("init"),
        INIT_FAILED("init_failed"),
        HAS_EDGE("hase_edge"),
        ALL_EDGE("all_edge"),
        EOOR("ee");

        String label;

        LogAction(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }
}
