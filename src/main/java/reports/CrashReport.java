package reports;

import java.io.File;

/**
 * A crash report written to a file, waiting to be sent; the file is deleted once the report has
 * been handed to the transport.
 */
public final class CrashReport {
    /**
     * Names the report apart from its file, which does not outlive the hand-over.
     */
    private final String reportId;
    private final File file;

    /**
     * Neither argument is checked; a null is stored as given.
     */
    public CrashReport(String reportId, File file) {
        this.reportId = reportId;
        this.file = file;
    }

    public String getReportId() {
        return reportId;
    }

    public File getFile() {
        return file;
    }
}
