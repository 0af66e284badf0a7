package com.valdavel.dit.beans;

/** A report of a moment: who reported it, the kind of report and the note. */
public class JuBaoBean {
    private String reportUserNickname;
    private String reportType;
    private String reportNote;

    public String getReportUserNickname() {
        return reportUserNickname;
    }

    public void setReportUserNickname(String reportUserNickname) {
        this.reportUserNickname = reportUserNickname;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportNote() {
        return reportNote;
    }

    public void setReportNote(String reportNote) {
        this.reportNote = reportNote;
    }
}
