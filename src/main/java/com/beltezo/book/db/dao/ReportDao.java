/*
 * Declares report queries returning ReportRow lists or briefing and comparison objects, plus a
 * total, an amount and an id merge. Eleven methods take two longs, six long arrays and three
 * strings; the rest take a settingCycle and at most two further values. Because the six arrays
 * share one type and the three strings another, reordering any of them compiles, so each call must
 * follow the declared names.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.CategoryBriefingVo;
import com.beltezo.book.db.model.MemberBriefingVo;
import com.beltezo.book.db.model.MemberVsVo;
import com.beltezo.book.db.model.ReportRow;

import java.util.List;

public interface ReportDao {
   public double getReportTotal(long settingCycle, long templateId);

   public double getReportAmount(long startTime, long endTime);

   public long[] mergeIds(long[] projectIds, long[] tagIds);

   public List<ReportRow> getExpenseReport(long settingCycle, int reservedStatus);

   /**
    * Same types as the eleven-parameter reports, but the arrays here are ids, classIds,
    * accountIds, corporationIds, projectIds and memberIds, and the strings template, charteredText
    * and transactionTypes.
    */
   public List<ReportRow> getDetailedReport(long startTime, long endTime, long[] ids, long[] classIds, 
         long[] accountIds, long[] corporationIds, long[] projectIds, long[] memberIds, String template,
         String charteredText, String transactionTypes);

   /**
    * The first long is settingCycle and the second startTime, unlike the siblings taking startTime
    * then endTime; both are long, so a call in the sibling order compiles but fills settingCycle
    * with a start time.
    */
   public List<ReportRow> getSummaryReport(long settingCycle, long startTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);

   /**
    * This array order repeats in every report below with the same list: the fifth array is
    * usernames and the sixth codes, both long arrays.
    */
   public List<ReportRow> getSpendingReport(long startTime, long endTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);

   /**
    * The boolean timePeriod is positional after typeId; a swap of settingCycle and typeId, both
    * long, compiles.
    */
   public List<ReportRow> getIncomeReport(long settingCycle, long typeId, boolean timePeriod);

   public List<ReportRow> getMonthlyReport(long settingCycle);

   public List<ReportRow> getYearlyReport(long settingCycle);

   /**
    * The trailing boolean classification sits after two longs that are easy to transpose.
    */
   public List<ReportRow> getPeriodReport(long settingCycle, long templateId, boolean classification);

   public List<CategoryBriefingVo> getCategoryBriefings(long settingCycle, int reservedStatus);

   public List<MemberBriefingVo> getMemberBriefings(long settingCycle);

   public List<MemberVsVo> getMemberVsReport(long settingCycle, long memberId);

   public List<ReportRow> getRefundReport(long startTime, long endTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);

   public List<ReportRow> getTransferReport(long startTime, long endTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);
   
   public List<ReportRow> getCategoryReport(long settingCycle, int reservedStatus);

   public List<ReportRow> getCorporationReport(long startTime, long endTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);
   
   public List<ReportRow> getProjectReport(long startTime, long endTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);

   public List<ReportRow> getTagReport(long startTime, long endTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);
   
   public List<ReportRow> getCurrencyReport(long startTime, long endTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);

   public List<ReportRow> getBookReport(long startTime, long endTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);

   public List<ReportRow> getTradeReport(long startTime, long endTime, long[] userIds, long[] regionalIds, long[] offlineIds, 
         long[] addressIds, long[] usernames, long[] codes, String projectId, String identifiers, String deviceId);
}
