package com.zennovel.live.inter;

/**
 * A live room message as the message list shows it.
 */
public interface IPopMessage {

    String getTextMessage();

    String getRank();

    String getUserImage();
}
