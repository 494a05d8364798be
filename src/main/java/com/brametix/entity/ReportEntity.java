package com.brametix.entity;

/**
 * One row of a library statistic: a value (reportName) and how many files carry it.
 */
public class ReportEntity {

	String reportType = "";
	String reportName = "";
	/**
	 * The count is a long and starts at 0. The two strings start as "" rather than null.
	 */
	long reportCnt = 0;

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public long getReportCnt() {
		return reportCnt;
	}

	public void setReportCnt(long reportCnt) {
		this.reportCnt = reportCnt;
	}

	@Override
	public String toString() {
		return "ReportEntity [reportType=" + reportType + ", reportName=" + reportName + ", reportCnt=" + reportCnt + "]";
	}
}
