// Stand-in for the Polyv live SDK's play error (outside code; not served by any registry here).
package com.easefun.polyvsdk.live.video;

public class PolyvLivePlayErrorReason {

    public enum ErrorType {
        NETWORK_DENIED(1), START_ERROR(2), CHANNEL_NULL(3), LIVE_UID_NOT_EQUAL(4), LIVE_CID_NOT_EQUAL(5),
        LIVE_PLAY_ERROR(6), RESTRICT_NULL(7), RESTRICT_ERROR(8);

        private final int code;

        ErrorType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final ErrorType type;
    private final String errorMsg;

    public PolyvLivePlayErrorReason(ErrorType type, String errorMsg) {
        this.type = type;
        this.errorMsg = errorMsg;
    }

    public ErrorType getType() {
        return type;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
