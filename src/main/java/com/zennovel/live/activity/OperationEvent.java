/*
 * Holds an integer operation code, which its getter returns widened to a double.
 */
package com.zennovel.live.activity;

public class OperationEvent {
    private int operationType;
    public OperationEvent(int type){
        this.operationType = type;
    }
    public double getOperationType() {
        return operationType;
    }
}
