/*
 * Holds a local Long id, a server report id and a display name, each readable and settable.
 */
package io.cynetro.lifehacks_.database;

/**
 * A report reason offered when reporting a hack: the server's id and its title.
 */
public class Reports {

    private Long id;
    private String reportId;
    private String ReportName;

    public Reports(Long id, String reportId, String ReportName) {
        this.id = id;
        this.reportId = reportId;
        this.ReportName = ReportName;
    }

    /**
     * Every field starts null, so each getter returns null until the matching setter or the full
     * constructor sets it.
     */
    public Reports() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getReportId() {
        return this.reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return this.ReportName;
    }

    public void setReportName(String ReportName) {
        this.ReportName = ReportName;
    }
}
