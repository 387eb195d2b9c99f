/*
 * Pairs an agent list with an agentCount that is set on its own; nothing here derives the count
 * from the list's size or keeps the two in step.
 */
package com.example.jereh.model;

import java.util.List;

public class PhoneParentAgentEnitity {

    private int agentCount;
    private List<PhoneAgentListEntity> agentList;

    public int getAgentCount() {
        return agentCount;
    }

    public void setAgentCount(int agentCount) {
        this.agentCount = agentCount;
    }

    public List<PhoneAgentListEntity> getAgentList() {
        return agentList;
    }

    public void setAgentList(List<PhoneAgentListEntity> agentList) {
        this.agentList = agentList;
    }

}
