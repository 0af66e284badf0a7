package com.evtanix.android.fundtrade.obj;

import java.util.HashMap;

/**
 * A page event that a web page asks the app to record: the action's name and type ("0" a page
 * count), when it opened, the target and page it leads to, where it came from, and the extra
 * "logmap." values.
 */
public class AnalysisDataInfo {
    private String actionName;
    private String actionType;
    private String openTime;
    private String targId;
    private String fromAction;
    private String toPage;
    private HashMap<String, String> logmapParam;

    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getOpenTime() { return openTime; }
    public void setOpenTime(String openTime) { this.openTime = openTime; }
    public String getTargId() { return targId; }
    public void setTargId(String targId) { this.targId = targId; }
    public String getFromAction() { return fromAction; }
    public void setFromAction(String fromAction) { this.fromAction = fromAction; }
    public String getToPage() { return toPage; }
    public void setToPage(String toPage) { this.toPage = toPage; }
    public HashMap<String, String> getLogmapParam() { return logmapParam; }
    public void setLogmapParam(HashMap<String, String> logmapParam) { this.logmapParam = logmapParam; }
}
