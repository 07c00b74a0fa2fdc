/*
 * Times and reports two flows: sending a verification code and associating an email. A start
 * method stamps the wall-clock time into that flow's field. The matching success or fail method
 * reports the elapsed milliseconds and then resets the field to 0. Successes go to the flow's _all
 * service with category 0. Failures go to both its _error and _all services with category 1, and
 * both report helpers catch every exception so monitoring never throws into the caller.
 */
package gsdk.library.tt_sdk_account_impl;

import org.json.JSONObject;

/*
 * @description: 关联邮箱监控上报
 */
public class AccountMonitorReporter {
    public static final String ASSOCIATE_EMAIL_STATUS_ALL = "associate_email_status_all";
    public static final String ASSOCIATE_EMAIL_STATUS_ERROR = "associate_email_status_error";
    public static final String ASSOCIATE_EMAIL_SENDCODE_STATUS_ALL = "associate_email_sendcode_status_all";
    public static final String ASSOCIATE_EMAIL_SENDCODE_STATUS_ERROR = "associate_email_sendcode_status_error";

    /**
     * Start stamps in epoch milliseconds, one per flow; 0 means no pending measurement, since each
     * report clears it.
     */
    private long mSendCodeStartTime;
    private long mAssociateEmailStartTime;

    //=====================verify code monitor===========================
    public void startSendCode(){
        mSendCodeStartTime = System.currentTimeMillis();
    }

    public void startAssociateEmail(){
        mAssociateEmailStartTime = System.currentTimeMillis();
    }

    public void sendCodeSuccessMonitor(long userId){
        reportSuccessMonitor(ASSOCIATE_EMAIL_SENDCODE_STATUS_ALL,userId, mSendCodeStartTime);
        // Cleared after reporting, so one stamp is consumed by one outcome report.
        mSendCodeStartTime = 0;
    }

    public void sendCodeFailMonitor(long userId, int errorCode, String errorMsg){
        // A failure is counted twice, once in the error-only service and once in the all-outcomes
        // service, with the same code, message and start stamp.
        reportFailMonitor(ASSOCIATE_EMAIL_SENDCODE_STATUS_ERROR, userId,errorCode, errorMsg, mSendCodeStartTime);
        reportFailMonitor(ASSOCIATE_EMAIL_SENDCODE_STATUS_ALL, userId, errorCode, errorMsg, mSendCodeStartTime);
        mSendCodeStartTime = 0;
    }

    public void associateEmailSuccessMonitor(long userId){
        reportSuccessMonitor(ASSOCIATE_EMAIL_STATUS_ALL, userId, mAssociateEmailStartTime);
        mAssociateEmailStartTime = 0;
    }

    public void associateEmailFailMonitor(long userId, int errorCode, String errorMsg){
        reportFailMonitor(ASSOCIATE_EMAIL_STATUS_ALL,userId, errorCode, errorMsg, mAssociateEmailStartTime);
        reportFailMonitor(ASSOCIATE_EMAIL_STATUS_ERROR, userId,errorCode, errorMsg, mAssociateEmailStartTime);
        mAssociateEmailStartTime = 0;
    }


    //===========================General method===========================
    private void reportSuccessMonitor(String serviceName, long userId, long startTime) {
        try {
            // Duration is finish minus the stored start; for example, start 1000 and finish 1350
            // give a metric of 350 ms.
            long finishTime = System.currentTimeMillis();
            AccountMonitorReporter2.reportMonitor(
                    serviceName,
                    AccountMonitorReporter2.categoryObject(0),
                    AccountMonitorReporter2.metricObject(finishTime - startTime),
                    AccountMonitorReporter2.successExtraObject(userId)
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void reportFailMonitor(String serviceName, long userId, int failErrorCode, String failErrorMsg, long startTime) {
        try {
            long finishTime = System.currentTimeMillis();
            // The fail extra is built from the code and message with an empty third field, then
            // user_id is put into it so failure reports can be tied to the user.
            JSONObject extraObject = AccountMonitorReporter2.failExtraObject(failErrorCode, failErrorMsg, "");
            extraObject.put("user_id", userId);
            AccountMonitorReporter2.reportMonitor(
                    serviceName,
                    AccountMonitorReporter2.categoryObject(1),
                    AccountMonitorReporter2.metricObject(finishTime - startTime),
                    extraObject
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
